/*
 * Web app API class for broadcasts; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class Broadcast
{
}
