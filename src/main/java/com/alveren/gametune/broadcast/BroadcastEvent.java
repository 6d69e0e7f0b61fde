/*
 * Event kinds for broadcast handling; only an action event is defined.
 */
package com.alveren.gametune.broadcast;

public enum BroadcastEvent
{
    ACTION
}
