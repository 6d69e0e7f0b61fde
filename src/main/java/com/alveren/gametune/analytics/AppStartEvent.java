/*
 * Value object holding the project id passed in when the web view reports an app start.
 */
package com.alveren.gametune.analytics;

public class AppStartEvent
{
    private String _unityProjectId;

    public AppStartEvent(String gametuneProjectId)
    {
        _unityProjectId = gametuneProjectId;
    }

    public String getUnityProjectId()
    {
        return _unityProjectId;
    }
}
