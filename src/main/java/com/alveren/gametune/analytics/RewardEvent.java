/*
 * Value object for a reward event carrying project id, name and an attribute map, all fixed at
 * construction.
 */
package com.alveren.gametune.analytics;

import java.util.Map;

public class RewardEvent
{
    private String _unityProjectId;

    private String _name;

    private Map<String, Object> _attributes;


    public RewardEvent(String gametuneProjectId, String name, Map<String, Object> attributes)
    {
        _unityProjectId = gametuneProjectId;
        _name = name;
        _attributes = attributes;
    }

    public String getUnityProjectId()
    {
        return _unityProjectId;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Returns the stored map itself, so changes made by a caller show up in this event.
     */
    public Map<String, Object> getAttributes()
    {
        return _attributes;
    }
}
