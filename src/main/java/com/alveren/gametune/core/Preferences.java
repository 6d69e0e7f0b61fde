/*
 * Web app API class for shared preferences; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class Preferences
{
}
