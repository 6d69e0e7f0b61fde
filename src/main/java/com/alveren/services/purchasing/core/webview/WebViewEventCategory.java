/*
 * Lists web view event categories; only custom purchasing is defined.
 */
package com.alveren.services.purchasing.core.webview;

public enum WebViewEventCategory {
    CUSTOM_PURCHASING,
}
