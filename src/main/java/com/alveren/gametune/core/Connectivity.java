/*
 * Web app API class for the network's state; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class Connectivity
{
}
