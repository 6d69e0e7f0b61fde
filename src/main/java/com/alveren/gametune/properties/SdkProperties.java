/*
 * The decision SDK's own state: where initialization stands, when it started, the debug and test
 * modes, its version, and the address of its web app.
 */
package com.alveren.gametune.properties;

import com.alveren.gametune.SdkInitState;

public class SdkProperties
{
    /**
     * The web app's address; the system property gametune.webview.url overrides this default,
     * which points at this machine.
     */
    private static final String WEBVIEW_URL = "http://localhost:8080/gametune/index.html";

    private static volatile SdkInitState _initState = SdkInitState.NOT_INITIALIZED;
    private static long _initializationTime;
    private static boolean _debugMode = false;
    private static boolean _testMode = false;

    public static SdkInitState getInitState()
    {
        return _initState;
    }

    public static void setInitState(SdkInitState initState)
    {
        _initState = initState;
    }

    public static void setInitializationTime(long initializationTime)
    {
        _initializationTime = initializationTime;
    }

    public static boolean getDebugMode()
    {
        return _debugMode;
    }

    public static void setDebugMode(boolean debugMode)
    {
        _debugMode = debugMode;
    }

    public static boolean getTestMode()
    {
        return _testMode;
    }

    public static void setTestMode(boolean testMode)
    {
        _testMode = testMode;
    }

    public static int getVersionCode()
    {
        return 1;
    }

    public static String getVersionName()
    {
        return "1.0.0";
    }

    public static String getWebViewUrl()
    {
        return System.getProperty("gametune.webview.url", WEBVIEW_URL);
    }
}
