/*
 * STAND-IN, not the real web app. The decision SDK's web app and the decision server behind it
 * can't be had here, and Robolectric's WebView runs no JavaScript, so this Robolectric shadow of
 * WebView (registered for every test in robolectric.properties) plays the page's part in Java.
 * On loadUrl it tells the SDK it is ready (Sdk.initComplete) and keeps the app's settings from the
 * native answer to that call: project id, user id, privacy consent and test mode; the consent holds
 * from the start until a later setGdprConsent replaces it. It answers askQuestions by choosing
 * among each question's own alternatives: a new choice for ALWAYS_NEW, the same one for
 * NEW_UNTIL_USED until a use names that question, each with a fresh decision id, a treatment group
 * and a model_version of the form TF-name-number. It keeps the attributes, the consent, the uses
 * and the rewards it is sent. After enableAnalytics it reports app start, then each question, use
 * and reward back through Analytics. Every answer comes later, on the main looper.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alveren.gametune.webview.WebViewApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class StandInWebApp extends ShadowWebView {
    private static final String INVOCATION = "window.nativebridge.handleInvocation(";
    private static final String CALLBACK = "window.nativebridge.handleCallback(";
    private static final String SDK_CLASS = "com.alveren.gametune.core.Sdk";
    private static final String ANALYTICS_CLASS = "com.alveren.gametune.analytics.Analytics";
    private static final String[] TREATMENT_GROUPS = {"control", "treatment"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /** NEW_UNTIL_USED decisions by question name, until a use names the question. */
    private final Map<String, JSONObject> keptDecisions = new HashMap<>();
    private final Map<String, JSONObject> decisionsById = new HashMap<>();
    private final Map<String, String> userAttributes = new HashMap<>();
    private final List<String> uses = new ArrayList<>();
    private final List<String> rewards = new ArrayList<>();
    private String initCompleteId;
    private String projectId;
    private String userId;
    private String consent;
    private boolean testMode;
    private boolean analyticsEnabled;
    private int modelNumber;
    private int pageCallId;

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        initCompleteId = callNative(SDK_CLASS, "initComplete");
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        try {
            // Of the answers to the page's own calls, only initComplete's is read.
            if (script.startsWith(CALLBACK)) {
                JSONArray answer = new JSONArray(script.substring(CALLBACK.length(), script.lastIndexOf(')')));
                if (answer.getString(0).equals(initCompleteId)) {
                    JSONArray settings = answer.getJSONArray(2);
                    projectId = settings.getString(0);
                    userId = settings.getString(1);
                    consent = settings.getString(2);
                    testMode = settings.getBoolean(3);
                }
                return;
            }
            if (!script.startsWith(INVOCATION)) {
                return;
            }
            JSONArray invocation = new JSONArray(script.substring(INVOCATION.length(), script.lastIndexOf(')')));
            final String callbackId = invocation.getString(3);
            final JSONArray reply = handle(invocation.getString(1), invocation.getJSONArray(2));
            handler.post(() -> bridge().handleCallback(callbackId, reply != null ? "OK" : "ERROR",
                    reply != null ? reply.toString() : "[]"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad invocation: " + script, e);
        }
    }

    /** The page's reply parameters, or null for a method it does not know. */
    private JSONArray handle(String method, JSONArray params) throws JSONException {
        switch (method) {
            case "askQuestions":
                return new JSONArray().put(params.getString(2)).put(decide(new JSONArray(params.getString(0))).toString());
            case "use":
                use(params.getString(0), params.getString(1), params.getString(2));
                return new JSONArray();
            case "reward":
                rewards.add(params.getString(0));
                report("rewardEvent", params.getString(0));
                return new JSONArray();
            case "setUserAttributes":
                JSONObject attributes = new JSONObject(params.getString(0));
                for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    userAttributes.put(key, attributes.getString(key));
                }
                return new JSONArray();
            case "setGdprConsent":
                consent = params.getString(0);
                return new JSONArray();
            case "enableAnalytics":
                analyticsEnabled = true;
                report("appStartEvent");
                return new JSONArray();
            default:
                return null;
        }
    }

    private JSONArray decide(JSONArray questions) throws JSONException {
        JSONArray decisions = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String name = question.getString("decision_name");
            boolean untilUsed = "NEW_UNTIL_USED".equals(question.getString("answer_type"));
            JSONObject decision = untilUsed ? keptDecisions.get(name) : null;
            if (decision == null) {
                JSONArray alternatives = question.getJSONArray("alternatives");
                String chosen = alternatives.getJSONObject(random.nextInt(alternatives.length())).getString("name");
                decision = new JSONObject()
                        .put("decision_id", UUID.randomUUID().toString())
                        .put("decision_name", name)
                        .put("treatment_group", TREATMENT_GROUPS[random.nextInt(TREATMENT_GROUPS.length)])
                        .put("chosen_alternative", new JSONObject().put("name", chosen))
                        .put("model_version", "TF-standin_model-" + (++modelNumber));
                decisionsById.put(decision.getString("decision_id"), decision);
                if (untilUsed) {
                    keptDecisions.put(name, decision);
                }
            }
            decisions.put(decision);
            report("questionEvent", question.toString());
        }
        return decisions;
    }

    private void use(String decisionId, String name, String value) throws JSONException {
        uses.add(name + "=" + value);
        keptDecisions.remove(name);
        JSONObject decision = decisionsById.get(decisionId);
        report("useEvent", new JSONObject()
                .put("decision_id", decisionId)
                .put("decision_name", name)
                .put("treatment_group", decision != null ? decision.getString("treatment_group") : "")
                .put("chosen_alternative", new JSONObject().put("name", value))
                .toString());
    }

    private void report(String method, Object... params) {
        if (analyticsEnabled) {
            callNative(ANALYTICS_CLASS, method, params);
        }
    }

    /** Calls an exposed native method through the bridge, later, as the page would; gives the call's id. */
    public String callNative(String className, String method, Object... params) {
        JSONArray jsonParams = new JSONArray();
        for (Object param : params) {
            jsonParams.put(param);
        }
        String callId = "page-" + (++pageCallId);
        final String invocation = new JSONArray().put(className).put(method).put(jsonParams).put(callId).toString();
        handler.post(() -> bridge().handleInvocation(invocation));
        return callId;
    }

    private WebViewApp bridge() {
        return (WebViewApp) getJavascriptInterface(WebViewApp.JS_INTERFACE_NAME);
    }

    public Map<String, String> getUserAttributes() {
        return userAttributes;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getUserId() {
        return userId;
    }

    public String getConsent() {
        return consent;
    }

    /** Each use as name=value, in order. */
    public List<String> getUses() {
        return uses;
    }

    /** Each reward event's JSON, in order. */
    public List<String> getRewards() {
        return rewards;
    }
}
