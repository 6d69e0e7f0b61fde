/*
 * Web app API class for the app's lifecycle; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class Lifecycle
{
}
