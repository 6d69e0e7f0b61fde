/*
 * Web app API class for the device; it exposes no method yet.
 */
package com.alveren.gametune.core;

public class DeviceInfo
{
}
