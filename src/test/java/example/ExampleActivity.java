/*
 * What an app does with this library: asks the decision SDK two questions, uses an answer, sets an
 * attribute and sends a reward; reports to the analytics facade; starts the ad core and reads a
 * line item; sets a purchasing adapter. Every step logs under "Example".
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alveren.gametune.Alternative;
import com.alveren.gametune.Answer;
import com.alveren.gametune.AnswerType;
import com.alveren.gametune.IUnityGameTuneAnswerListener;
import com.alveren.gametune.InitializeOptions;
import com.alveren.gametune.Question;
import com.alveren.gametune.UnityGameTune;
import com.alveren.gametune.analytics.AppStartEvent;
import com.alveren.gametune.analytics.IUnityGameTuneEventListener;
import com.alveren.gametune.analytics.QuestionEvent;
import com.alveren.gametune.analytics.RewardEvent;
import com.alveren.gametune.analytics.UseEvent;
import com.alveren.services.purchasing.core.IPurchasingAdapter;
import com.alveren.services.purchasing.core.properties.ClientProperties;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adconfig.model.AdLineItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import we.studio.embed.EmbedSDK;

public class ExampleActivity extends Activity {
    static final String TAG = "Example";

    /**
     * ExampleTest reads this list and waits until it holds two answers, one for each question.
     */
    final List<Answer> answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The event listener only logs each analytics event it is given.
        UnityGameTune.initialize(this, "example-project", new InitializeOptions(), new IUnityGameTuneEventListener() {
            @Override
            public void onAppStartEvent(AppStartEvent event) {
                Log.i(TAG, "analytics: app start of " + event.getUnityProjectId());
            }

            @Override
            public void onUseEvent(UseEvent event) {
                Log.i(TAG, "analytics: use of " + event.getQuestionName() + " = " + event.getChosenAlternative());
            }

            @Override
            public void onRewardEvent(RewardEvent event) {
                Log.i(TAG, "analytics: reward " + event.getName() + " " + event.getAttributes());
            }

            @Override
            public void onQuestionEvent(QuestionEvent event) {
                Log.i(TAG, "analytics: question " + event.getName() + " (" + event.getAnswerType() + ")");
            }
        });

        IUnityGameTuneAnswerListener listener = new IUnityGameTuneAnswerListener() {
            @Override
            public void onAnswerReceived(Answer answer) {
                // Every answer is kept before anything else, so the test's count includes answers
                // that are not used.
                answers.add(answer);
                Log.i(TAG, "answer: " + answer.getName() + " = " + answer.getValue()
                        + " (model " + answer.getModelName() + " version " + answer.getModelVersion() + ")");
                // Only the button_color answer is marked used; price answers never are.
                if (answer.getName().equals("button_color")) {
                    answer.use();
                }
            }
        };
        // A question built from plain string names; price needs the builder because it sets an
        // answer type and attributes on each alternative.
        Question buttonColor = UnityGameTune.createQuestion("button_color", new String[]{"red", "green", "blue"}, listener);
        // ALWAYS_NEW asks for a fresh choice each time the question is asked.
        Question price = Question.newBuilder()
                .withName("price")
                .withAnswerType(AnswerType.ALWAYS_NEW)
                .withAlternatives(new Alternative[]{
                        Alternative.newBuilder().withName("low").withAttribute("usd", "0.99").build(),
                        Alternative.newBuilder().withName("high").withAttribute("usd", "1.99").build()})
                .withAnswerListener(listener)
                .build();
        // Both questions share one listener, which is why the test waits for two answers.
        UnityGameTune.askQuestions(buttonColor, price);
        UnityGameTune.setUserAttribute("level", 3);
        // The reward carries a single attribute, item=gems.
        UnityGameTune.rewardEvent("purchase", Collections.<String, Object>singletonMap("item", "gems"));

        // init is called on the singleton before the static report call that follows.
        EmbedSDK.getInstance().init(this);
        EmbedSDK.reportStartPlay(this, "1");

        TorneRelAds.getDefault().init(this, "example-app-key");
        try {
            // The line item is parsed from a JSON literal whose ecpm is given as a string.
            AdLineItem lineItem = AdLineItem.fromJson(new JSONObject("{\"name\":\"Feed\",\"ad_type\":4,"
                    + "\"network\":{\"id\":2,\"param\":{\"adunit_id\":\"ca-app-pub-1/2\"}},\"ecpm\":\"1.5\",\"priority\":1}"));
            Log.i(TAG, "line item: " + lineItem.getDescription() + "; network ad unit id " + lineItem.getNetworkAdUnitId());
        } catch (JSONException e) {
            // A JSONException is only logged, so the purchasing adapter below is still set.
            Log.e(TAG, "line item: " + e);
        }

        // The empty body compiles only because IPurchasingAdapter leaves no abstract method to
        // implement.
        ClientProperties.setAdapter(new IPurchasingAdapter() {
        });
        // Logs whether getAdapter gives back a non-null adapter after the set.
        Log.i(TAG, "purchasing adapter set: " + (ClientProperties.getAdapter() != null));
    }
}
