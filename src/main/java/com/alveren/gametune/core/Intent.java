/*
 * Web app API class for intents; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class Intent
{
}
