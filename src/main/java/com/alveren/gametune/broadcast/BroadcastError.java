/*
 * Error kinds for broadcast handling; only a JSON error is defined.
 */
package com.alveren.gametune.broadcast;

public enum BroadcastError
{
    JSON_ERROR
}
