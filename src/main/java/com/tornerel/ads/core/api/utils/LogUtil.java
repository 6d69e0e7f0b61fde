/*
 * The ad core's log lines, written to android.util.Log under the caller's tag.
 */
package com.tornerel.ads.core.api.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
