/*
 * Carries the result of a Question: an id, the question name, a treatment group, the chosen
 * alternative and an optional model name and version. Question builds one either from a returned
 * answer or as a default and then hands it to its listener. Calling use reports the chosen value
 * through UnityGameTune.sendUseEvent.
 */
package com.alveren.gametune;

@SuppressWarnings("unused")
public class Answer {

    private final String _id;
    private final String _name;
    private final String _treatmentGroup;
    private final Alternative _chosenAlternative;
    private final String _modelName;
    private final String _modelVersion;

    /**
     * Returned when a Question is answered by the GameTune.
     *
     * @param id                 Answer ID
     * @param decisionName       Question that was answered
     * @param treatmentGroupSlug Treatment group of this sample
     * @param chosenAlternative  Actual answer (as a string)
     */
    public Answer(String id, String decisionName, String treatmentGroupSlug, String chosenAlternative) {
        _id = id;
        _name = decisionName;
        _treatmentGroup = treatmentGroupSlug;
        // Only the name of the alternative is kept, with no attributes, and getValue reads it
        // back.
        _chosenAlternative = new Alternative(chosenAlternative);
        // The short constructor leaves the model name and version empty rather than null.
        _modelName = "";
        _modelVersion = "";
    }

    public Answer(String id, String decisionName, String treatmentGroupSlug, String chosenAlternative, String modelName, String modelVersion) {
        _id = id;
        _name = decisionName;
        _treatmentGroup = treatmentGroupSlug;
        _chosenAlternative = new Alternative(chosenAlternative);
        _modelName = modelName;
        _modelVersion = modelVersion;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _chosenAlternative.getName();
    }

    public String getTreatmentGroup() {
        return _treatmentGroup;
    }

    public String getId() {
        return _id;
    }

    public String getModelName() {
        return _modelName;
    }

    public String getModelVersion() {
        return _modelVersion;
    }

    /**
     * Nothing is sent when the name or the value is null or empty, so use on an incomplete answer
     * is silently dropped.
     */
    public void use() {
        if (isValid()) {
            UnityGameTune.sendUseEvent(_id, _name, _chosenAlternative.getName());
        }
    }

    public boolean isValid() {
        return isNotNullOrEmpty(_name)
                && isNotNullOrEmpty(getValue());
    }

    private boolean isNotNullOrEmpty(String value) {
        if (value == null) {
            return false;
        }

        return !value.isEmpty();
    }
}
