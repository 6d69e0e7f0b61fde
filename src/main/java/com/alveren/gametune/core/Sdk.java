/*
 * Web app API class for the SDK itself: the page says through it that it is ready, and learns
 * the app's settings in the answer.
 */
package com.alveren.gametune.core;

import com.alveren.gametune.SdkInitState;
import com.alveren.gametune.UnityGameTune;
import com.alveren.gametune.log.DeviceLog;
import com.alveren.gametune.properties.ClientProperties;
import com.alveren.gametune.properties.SdkProperties;
import com.alveren.gametune.webview.bridge.WebViewCallback;
import com.alveren.gametune.webview.bridge.WebViewExposed;

public class Sdk
{

    /**
     * The web app is loaded and ready. It is first answered with the app's settings (project id,
     * user id, privacy consent, test mode), so it holds them before the first question; then
     * initialization is complete and the queues are flushed.
     */
    @WebViewExposed
    public static void initComplete(WebViewCallback callback)
    {
        callback.invoke(ClientProperties.getProjectId(), ClientProperties.getUserId(),
                ClientProperties.getPrivacyConsent(), SdkProperties.getTestMode());
        DeviceLog.info("Unity GameTune initialized");
        SdkProperties.setInitState(SdkInitState.INITIALIZED);
        UnityGameTune.resolveQueues();
    }
}
