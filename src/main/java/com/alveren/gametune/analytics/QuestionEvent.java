/*
 * Value object for a question event: project id, name, answer type and alternatives, all set once
 * in the constructor and exposed only through getters.
 */
package com.alveren.gametune.analytics;

import com.alveren.gametune.Alternative;
import com.alveren.gametune.AnswerType;

public class QuestionEvent
{
    private String _unityProjectId;

    private String _name;

    private AnswerType _answerType;

    private Alternative[] _alternatives;

    public QuestionEvent(String gametuneProjectId, String name, Alternative[] alternatives, AnswerType answerType)
    {
        _unityProjectId = gametuneProjectId;
        _name = name;
        _answerType = answerType;
        // The array reference is stored as given, and getAlternatives returns that same array, so
        // a caller that changes its elements also changes this event.
        _alternatives = alternatives;
    }

    public String getUnityProjectId()
    {
        return _unityProjectId;
    }

    public String getName()
    {
        return _name;
    }

    public AnswerType getAnswerType()
    {
        return _answerType;
    }

    public Alternative[] getAlternatives()
    {
        return _alternatives;
    }
}
