/*
 * Value object for a use event, recording which alternative was chosen for a named question, along
 * with the answer id, treatment group and project id, all set at construction and read through
 * getters.
 */
package com.alveren.gametune.analytics;

public class UseEvent
{
    private String _unityProjectId;

    private String _answerId;

    private String _questionName;

    private String _treatmentGroup;

    private String _chosenAlternative;

    /**
     * All five parameters are Strings, so passing two in swapped order still compiles and silently
     * mislabels the event.
     */
    public UseEvent(String gametuneProjectId, String answerId, String questionName, String treatmentGroup, String chosenAlternative)
    {
        _unityProjectId = gametuneProjectId;
        _answerId = answerId;
        _questionName = questionName;
        _treatmentGroup = treatmentGroup;
        _chosenAlternative = chosenAlternative;
    }

    public String getUnityProjectId()
    {
        return _unityProjectId;
    }

    public String getAnswerId()
    {
        return _answerId;
    }

    public String getQuestionName()
    {
        return _questionName;
    }

    public String getTreatmentGroup()
    {
        return _treatmentGroup;
    }

    public String getChosenAlternative()
    {
        return _chosenAlternative;
    }
}
