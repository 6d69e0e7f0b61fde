/*
 * The status a call through the web view bridge is answered with.
 */
package com.alveren.gametune.webview.bridge;

public enum CallbackStatus
{
    OK,
    ERROR
}
