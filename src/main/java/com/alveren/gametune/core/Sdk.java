/*
 * Web app API class for the SDK itself: the page says through it that it is ready.
 */
package com.alveren.gametune.core;

import com.alveren.gametune.SdkInitState;
import com.alveren.gametune.UnityGameTune;
import com.alveren.gametune.log.DeviceLog;
import com.alveren.gametune.properties.SdkProperties;
import com.alveren.gametune.webview.bridge.WebViewCallback;
import com.alveren.gametune.webview.bridge.WebViewExposed;

public class Sdk {

    /**
     * The web app is loaded and ready: initialization is complete and the queues are flushed.
     */
    @WebViewExposed
    public static void initComplete(WebViewCallback callback) {
        DeviceLog.info("Unity GameTune initialized");
        SdkProperties.setInitState(SdkInitState.INITIALIZED);
        UnityGameTune.resolveQueues();
        callback.invoke();
    }
}
