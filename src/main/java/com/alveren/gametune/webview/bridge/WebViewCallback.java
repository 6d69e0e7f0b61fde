/*
 * Answers one call that the web app made through the bridge, under the id the page gave it.
 */
package com.alveren.gametune.webview.bridge;

import com.alveren.gametune.webview.WebViewApp;

public class WebViewCallback
{
    private final WebViewApp _app;
    private final String _callbackId;

    public WebViewCallback(WebViewApp app, String callbackId)
    {
        _app = app;
        _callbackId = callbackId;
    }

    public void invoke(Object... values)
    {
        _app.sendCallback(_callbackId, CallbackStatus.OK, values);
    }
}
