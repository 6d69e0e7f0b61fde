/*
 * Reads the analytics events the web app reports, in the shapes the SDK itself writes: a use as an
 * answer (decision_id, decision_name, treatment_group, chosen_alternative), a reward as rewardEvent
 * builds it and a question as Question.getJSON writes it. A missing key, or an answer_type that
 * is no AnswerType, throws JSONException.
 */
package com.alveren.gametune.helpers;

import com.alveren.gametune.Alternative;
import com.alveren.gametune.AnswerType;
import com.alveren.gametune.analytics.QuestionEvent;
import com.alveren.gametune.analytics.RewardEvent;
import com.alveren.gametune.analytics.UseEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventParser
{

    public static UseEvent jsonToUseEvent(JSONObject json, String projectId) throws JSONException
    {
        return new UseEvent(projectId,
                json.getString("decision_id"),
                json.getString("decision_name"),
                json.getString("treatment_group"),
                json.getJSONObject("chosen_alternative").getString("name"));
    }

    public static RewardEvent jsonToRewardEvent(JSONObject json, String projectId) throws JSONException
    {
        return new RewardEvent(projectId, json.getString("name"), attributesToMap(json.getJSONArray("attributes")));
    }

    public static QuestionEvent jsonToQuestionEvent(JSONObject json, String projectId) throws JSONException
    {
        JSONArray jsonAlternatives = json.getJSONArray("alternatives");
        Alternative[] alternatives = new Alternative[jsonAlternatives.length()];
        for (int i = 0; i < alternatives.length; i++)
        {
            JSONObject jsonAlternative = jsonAlternatives.getJSONObject(i);
            alternatives[i] = new Alternative(jsonAlternative.getString("name"),
                    attributesToMap(jsonAlternative.getJSONArray("attributes")));
        }
        AnswerType answerType;
        try
        {
            answerType = AnswerType.valueOf(json.getString("answer_type"));
        }
        catch (IllegalArgumentException e)
        {
            throw new JSONException("Unknown answer_type: " + json.getString("answer_type"));
        }
        return new QuestionEvent(projectId, json.getString("decision_name"), alternatives, answerType);
    }

    /**
     * [{"name":"level","value":"3"}] becomes {level=3}.
     */
    private static Map<String, Object> attributesToMap(JSONArray attributes) throws JSONException
    {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < attributes.length(); i++)
        {
            JSONObject attribute = attributes.getJSONObject(i);
            map.put(attribute.getString("name"), attribute.getString("value"));
        }
        return map;
    }
}
