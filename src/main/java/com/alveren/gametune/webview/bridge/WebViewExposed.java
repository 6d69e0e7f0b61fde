/*
 * Marks a public static method that the web app may call through the bridge; its last parameter is
 * the WebViewCallback that answers the page.
 */
package com.alveren.gametune.webview.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebViewExposed
{
}
