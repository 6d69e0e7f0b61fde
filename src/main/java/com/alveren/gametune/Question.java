/*
 * Describes a decision to ask GameTune: a name, at least two alternatives, an answer type and a
 * listener. Builder checks the input with isQuestionInputValid and yields null instead of throwing
 * when the check fails. Once the question is asked, returnAnswer or returnDefaultAnswer stores the
 * Answer and passes it to the listener. getJSON serializes the question together with every
 * alternative's JSON.
 */
package com.alveren.gametune;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Question {

    /**
     * Stays null until one of the return methods runs; each later call overwrites it.
     */
    private Answer _answer = null;

    private final String _name;
    private final Alternative[] _alternatives;
    private AnswerType _answerType;
    private final IUnityGameTuneAnswerListener _answerListener;

    Question(String name, Alternative[] alternatives, AnswerType answerType, IUnityGameTuneAnswerListener answerListener) {
        _name = name;
        _alternatives = alternatives;
        _answerType = answerType != null ? answerType : AnswerType.NEW_UNTIL_USED;
        _answerListener = answerListener;
    }

    public void returnAnswer(Answer answer) {
        _answer = answer;
        _answerListener.onAnswerReceived(_answer);
    }

    /**
     * Falls back to the first alternative with an empty id and treatment group. Build guarantees
     * at least two alternatives, so index zero exists. With alternatives A and B, the listener
     * gets an answer whose value is A.
     */
    public void returnDefaultAnswer() {
        _answer = new Answer("", _name, "", this._alternatives[0].getName());
        _answerListener.onAnswerReceived(_answer);
    }

    public String getName() {
        return _name;
    }

    public AnswerType getAnswerType() {
        return _answerType;
    }

    public Alternative[] getAlternatives() {
        return _alternatives;
    }

    public JSONObject getJSON() throws JSONException {
        JSONObject questionJson = new JSONObject();
        questionJson.put("decision_name", _name);
        // The answer type goes out as its enum constant name, for example ALWAYS_NEW.
        questionJson.put("answer_type", _answerType.toString());

        JSONArray jsonAlternatives = new JSONArray();
        for (Alternative alternative : this._alternatives) {
            JSONObject jsonAlternative = alternative.getJSON();
            jsonAlternatives.put(jsonAlternative);
        }

        questionJson.put("alternatives", jsonAlternatives);
        return questionJson;
    }

    /**
     * Unlike Answer.use, this sends an empty id and whatever value the caller gives, with no
     * validity check.
     */
    public void use(String value) {
        UnityGameTune.sendUseEvent("", _name, value);
    }

    static boolean isQuestionInputValid(String name, Alternative[] alternatives, IUnityGameTuneAnswerListener answerListener) {
        if (name == null) {
            return false;
        }

        if (name.isEmpty()) {
            return false;
        }

        // Fewer than two alternatives is rejected, as is any null or nameless alternative below.
        // The answer type is never checked; a missing one becomes NEW_UNTIL_USED.
        if (alternatives == null || alternatives.length < 2) {
            return false;
        }

        for (Alternative alternative : alternatives) {
            if (alternative == null) {
                return false;
            }

            if (!alternative.isValid()) {
                return false;
            }
        }

        return answerListener != null;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String name;
        private Alternative[] alternatives;
        private AnswerType answerType;
        private IUnityGameTuneAnswerListener answerListener;

        private Builder() {
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withAlternatives(Alternative[] alternatives) {
            this.alternatives = alternatives;
            return this;
        }

        public Builder withAnswerType(AnswerType answerType) {
            this.answerType = answerType;
            return this;
        }

        public Builder withAnswerListener(IUnityGameTuneAnswerListener answerListener) {
            this.answerListener = answerListener;
            return this;
        }

        /**
         * Returns null rather than throwing on invalid input, so callers must check the result.
         */
        public Question build() {
            if (!Question.isQuestionInputValid(this.name, this.alternatives, this.answerListener)) {
                return null;
            }

            return new Question(this.name, this.alternatives, this.answerType, this.answerListener);
        }
    }
}
