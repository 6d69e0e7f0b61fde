/*
 * The decision SDK's log lines, written to android.util.Log under one tag.
 */
package com.alveren.gametune.log;

import android.util.Log;

public class DeviceLog
{
    private static final String TAG = "gametune";

    public static void error(String message)
    {
        Log.e(TAG, message);
    }

    public static void info(String message)
    {
        Log.i(TAG, message);
    }

    public static void debug(String message)
    {
        Log.d(TAG, message);
    }
}
