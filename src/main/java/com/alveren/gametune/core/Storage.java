/*
 * Web app API class for stored data; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class Storage
{
}
