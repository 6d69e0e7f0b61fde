/*
 * Checks that this device has what the decision SDK's web app needs: the WebView and its
 * JavaScript interface. What is missing goes to the error log.
 */
package com.alveren.gametune.configuration;

import com.alveren.gametune.log.DeviceLog;

public class EnvironmentCheck
{
    public static boolean isEnvironmentOk()
    {
        return hasClass("android.webkit.WebView") && hasClass("android.webkit.JavascriptInterface");
    }

    private static boolean hasClass(String className)
    {
        try
        {
            Class.forName(className);
            return true;
        }
        catch (ClassNotFoundException e)
        {
            DeviceLog.error("Unity GameTune environment check: " + className + " is missing");
            return false;
        }
    }
}
