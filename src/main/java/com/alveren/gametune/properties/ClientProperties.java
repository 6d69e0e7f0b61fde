/*
 * What the app gave the decision SDK at initialize: its project id, context, application, privacy
 * consent and user id, kept for the process.
 */
package com.alveren.gametune.properties;

import android.app.Application;
import android.content.Context;

public class ClientProperties
{
    /**
     * Null until setProjectId runs; Sdk.initComplete passes whatever is here to the web app.
     */
    private static String _projectId;
    private static Context _applicationContext;
    private static Application _application;
    /**
     * Consent "none" and an empty user id stand until their setters run, and reach the web app in
     * initComplete's answer.
     */
    private static String _privacyConsent = "none";
    private static String _userId = "";

    public static String getProjectId()
    {
        return _projectId;
    }

    public static void setProjectId(String projectId)
    {
        _projectId = projectId;
    }

    /**
     * WebViewApp builds its WebView from this context, so it has to be set before
     * WebViewApp.create.
     */
    public static Context getApplicationContext()
    {
        return _applicationContext;
    }

    public static void setApplicationContext(Context context)
    {
        _applicationContext = context;
    }

    public static void setApplication(Application application)
    {
        _application = application;
    }

    public static String getPrivacyConsent()
    {
        return _privacyConsent;
    }

    public static void setPrivacyConsent(String privacyConsent)
    {
        _privacyConsent = privacyConsent;
    }

    public static String getUserId()
    {
        return _userId;
    }

    /**
     * Stored as given with no check, null included.
     */
    public static void setUserId(String userId)
    {
        _userId = userId;
    }
}
