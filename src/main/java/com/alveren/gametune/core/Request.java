/*
 * Web app API class for web requests; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class Request
{
}
