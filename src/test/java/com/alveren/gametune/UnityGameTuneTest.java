/*
 * Robolectric tests that drive the static UnityGameTune API against a WebViewApp whose web view is
 * shadowed by StandInWebApp, which records what reaches it (uses, rewards, user attributes,
 * consent, project and user id) and answers questions. Each test first resets the SDK's static
 * state, then starts it with a fresh Activity and polls the main looper until an expected state or
 * count appears, because initialization, answers and web-app calls arrive asynchronously. The
 * cases cover questions queued before start, default answers when start fails or is switched off,
 * replies the web app garbles, bridge calls, and the analytics listener.
 */
package com.alveren.gametune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alveren.gametune.analytics.AppStartEvent;
import com.alveren.gametune.analytics.IUnityGameTuneEventListener;
import com.alveren.gametune.analytics.QuestionEvent;
import com.alveren.gametune.analytics.RewardEvent;
import com.alveren.gametune.analytics.UseEvent;
import com.alveren.gametune.properties.SdkProperties;
import com.alveren.gametune.webview.WebViewApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import standin.StandInWebApp;

/**
 * The Robolectric runner supplies the main Looper shadow that idleUntil drives and the Activity
 * that initialize needs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameTuneTest {
    /**
     * Default answers in these tests are always "red", the first entry, and the event test reads
     * "blue" at index 2, so the order here matters.
     */
    private static final String[] COLORS = {"red", "green", "blue"};

    private Activity activity;
    /**
     * Every answer from any question built with collect lands here; resetSdk clears it so counts
     * start from zero in each test.
     */
    private final List<Answer> answers = new ArrayList<>();
    private final IUnityGameTuneAnswerListener collect = answers::add;

    @Before
    public void resetSdk() {
        // The SDK's state is static: a failed start switches it back on and drains old questions.
        UnityGameTune.initialize(null, null, new InitializeOptions());
        // The failed start above leaves the state at FAILED, as failedStartGivesDefaultAnswers
        // shows for a null activity, so it is set back before each test.
        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        // The attribute map lives in static SDK state and would otherwise carry entries from an
        // earlier test into the size checks.
        UnityGameTune.getUserAttributes().clear();
        answers.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper, checks the condition, then sleeps 10 ms so background work can post;
     * after 500 rounds, roughly five seconds of sleeping, the test fails.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Blocks until the SDK reports INITIALIZED, so callers can use webApp() straight after.
     */
    private void initialize(IUnityGameTuneEventListener listener) {
        UnityGameTune.initialize(activity, "project-1", new InitializeOptions(), listener);
        idleUntil(() -> SdkProperties.getInitState() == SdkInitState.INITIALIZED);
    }

    /**
     * Only valid once a start has created the current WebViewApp.
     */
    private static StandInWebApp webApp() {
        return Shadow.extract(WebViewApp.getCurrentApp().getWebView());
    }

    private Question colorQuestion(AnswerType type) {
        return UnityGameTune.createQuestion("color", COLORS, type, collect);
    }

    /**
     * Checks the fields only a web-app answer fills: model name, a numeric model version and
     * non-empty id and treatment group; default answers have an empty id, so they fail here.
     */
    private void assertAnsweredByWebApp(Answer answer) {
        assertTrue(Arrays.asList(COLORS).contains(answer.getValue()));
        assertEquals("color", answer.getName());
        assertEquals("standin_model", answer.getModelName());
        assertTrue(answer.getModelVersion().matches("[0-9]+"));
        assertTrue(!answer.getId().isEmpty() && !answer.getTreatmentGroup().isEmpty());
    }

    /**
     * A question asked before start is held: no answer arrives and the state stays NOT_INITIALIZED
     * until initialize runs, then it is answered.
     */
    @Test
    public void initializeReachesInitializedAndAnswersStackedQuestions() {
        UnityGameTune.askQuestions(colorQuestion(AnswerType.NEW_UNTIL_USED));
        assertEquals(SdkInitState.NOT_INITIALIZED, SdkProperties.getInitState());
        assertTrue(answers.isEmpty());

        initialize(null);
        idleUntil(() -> answers.size() == 1);
        assertAnsweredByWebApp(answers.get(0));
    }

    @Test
    public void questionsAskedWhenInitializedGoToTheWebApp() {
        initialize(null);
        // One alternative carries an attribute, which must still pass through to the web app.
        Question built = Question.newBuilder().withName("color").withAnswerType(AnswerType.ALWAYS_NEW)
                .withAlternatives(new Alternative[]{
                        Alternative.newBuilder().withName("red").withAttribute("hex", "f00").build(),
                        new Alternative("green"), new Alternative("blue")})
                .withAnswerListener(collect).build();
        // A question without an answer type still builds and is answered like the others.
        Question withoutAnswerType = Question.newBuilder().withName("color").withAnswerListener(collect)
                .withAlternatives(new Alternative[]{new Alternative("red"), new Alternative("blue")}).build();
        // Four arguments including a null; the null is passed over, so exactly three answers are
        // expected.
        UnityGameTune.askQuestions(built, null, colorQuestion(AnswerType.NEW_UNTIL_USED), withoutAnswerType);
        // Answers come from the web app asynchronously, never inside askQuestions.
        assertTrue("answers come later", answers.isEmpty());
        idleUntil(() -> answers.size() == 3);
        for (Answer answer : answers) {
            assertAnsweredByWebApp(answer);
        }
    }

    @Test
    public void invalidQuestionsAreNull() {
        // Each of these returns null instead of throwing: a single alternative, an empty name, no
        // listener, a null alternative, and an alternative built without a name.
        assertNull(UnityGameTune.createQuestion("color", new String[]{"red"}, collect));
        assertNull(UnityGameTune.createQuestion("", COLORS, collect));
        assertNull(UnityGameTune.createQuestion("color", COLORS, null));
        assertNull(UnityGameTune.createQuestion("color", new Alternative[]{new Alternative("red"), null}, collect));
        assertNull(Question.newBuilder().withName("color").withAnswerListener(collect)
                .withAlternatives(new Alternative[]{new Alternative("red"), Alternative.newBuilder().build()}).build());
        assertNotNull(UnityGameTune.createQuestion("color", COLORS, collect));
    }

    @Test
    public void failedStartGivesDefaultAnswers() {
        UnityGameTune.askQuestions(colorQuestion(AnswerType.NEW_UNTIL_USED));
        // An empty project id fails synchronously; the queued question is answered at once with
        // the first alternative and an empty id.
        UnityGameTune.initialize(activity, "");
        assertEquals(SdkInitState.FAILED, SdkProperties.getInitState());
        assertEquals("red", answers.get(0).getValue());
        assertEquals("", answers.get(0).getId());

        // After a failed start, new questions skip the queue and get the default answer
        // immediately.
        UnityGameTune.askQuestions(colorQuestion(AnswerType.NEW_UNTIL_USED));
        assertEquals(2, answers.size());
        assertEquals("red", answers.get(1).getValue());

        // A null activity also ends in FAILED even with a valid project id.
        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        UnityGameTune.initialize(null, "project-1");
        assertEquals(SdkInitState.FAILED, SdkProperties.getInitState());
    }

    @Test
    public void errorStatusOrBadPayloadFromTheWebAppGivesDefaultAnswers() throws Exception {
        initialize(null);
        // "ERROR" tests a failing status; "OK" with an unreadable payload tests a garbled reply;
        // both must fall back to the default answer.
        for (String reply : new String[]{"ERROR", "OK"}) {
            UnityGameTune.askQuestions(colorQuestion(AnswerType.ALWAYS_NEW));
            // Answer before the stand-in does, as a failing or garbled web app would.
            JSONArray call = new JSONArray(webApp().getLastEvaluatedJavascript().replaceAll("^[^(]*\\(|\\);$", ""));
            String requestId = call.getJSONArray(2).getString(2);
            WebViewApp.getCurrentApp().handleCallback(call.getString(3), reply,
                    new JSONArray().put(requestId).put("{not a list").toString());
        }
        // One default answer per loop round, each with the first alternative and an empty
        // treatment group.
        assertEquals(2, answers.size());
        for (Answer answer : answers) {
            assertEquals("red", answer.getValue());
            assertEquals("", answer.getTreatmentGroup());
        }
    }

    @Test
    public void useReachesTheWebApp() {
        initialize(null);
        Question question = colorQuestion(AnswerType.NEW_UNTIL_USED);
        UnityGameTune.askQuestions(question);
        idleUntil(() -> answers.size() == 1);
        // Answer.use sends the answer's own value, while Question.use sends the given one; both
        // arrive as "name=value".
        answers.get(0).use();
        question.use("blue");
        idleUntil(() -> webApp().getUses().size() == 2);
        assertEquals(Arrays.asList("color=" + answers.get(0).getValue(), "color=blue"), webApp().getUses());
    }

    @Test
    public void attributesAreKeptThenSentOnceInitialized() {
        UnityGameTune.setUserAttribute("level", 3);
        // An empty-string value is dropped, so only level and the supplier's tier reach the web
        // app, giving a count of 2; the int 3 arrives as the string "3".
        UnityGameTune.setUserAttribute("empty", "");
        UnityGameTune.initialize(activity, "project-1", new InitializeOptions(), null,
                () -> Collections.singletonMap("tier", "gold"));
        idleUntil(() -> SdkProperties.getInitState() == SdkInitState.INITIALIZED);
        idleUntil(() -> webApp().getUserAttributes().size() == 2);
        assertEquals("3", webApp().getUserAttributes().get("level"));
        assertEquals("gold", webApp().getUserAttributes().get("tier"));

        // Attributes set after start are forwarded straight away, bringing the web app's count to
        // 3.
        UnityGameTune.setUserAttributes(Collections.singletonMap("coins", 10));
        idleUntil(() -> webApp().getUserAttributes().size() == 3);
        assertEquals("10", UnityGameTune.getUserAttributes().get("coins"));
        assertTrue(!UnityGameTune.getUserAttributes().containsKey("empty"));
    }

    @Test
    public void rewardEventsAreQueuedThenSent() throws Exception {
        // A reward sent before start is queued and delivered once the SDK is INITIALIZED.
        UnityGameTune.rewardEvent("first");
        initialize(null);
        idleUntil(() -> webApp().getRewards().size() == 1);
        // The null value drops its attribute, so the JSON holds only level.
        UnityGameTune.rewardEventByArrays("buy", new String[]{"level", "note"}, new String[]{"3", null});
        idleUntil(() -> webApp().getRewards().size() == 2);
        assertEquals("first", new org.json.JSONObject(webApp().getRewards().get(0)).getString("name"));
        assertEquals("{\"name\":\"buy\",\"attributes\":[{\"name\":\"level\",\"value\":\"3\"}]}", webApp().getRewards().get(1));
    }

    @Test
    public void privacyConsentReachesTheWebAppOnceInitialized() {
        InitializeOptions options = new InitializeOptions();
        options.setPrivacyConsent(true);
        options.setUserId("u-7");
        UnityGameTune.initialize(activity, "project-1", options);
        idleUntil(() -> SdkProperties.getInitState() == SdkInitState.INITIALIZED);
        assertEquals("project-1", webApp().getProjectId());
        assertEquals("u-7", webApp().getUserId());
        // Consent is reported as "given" or "denied", and a change after start is forwarded.
        assertEquals("given", webApp().getConsent());

        UnityGameTune.setPrivacyConsent(false);
        idleUntil(() -> "denied".equals(webApp().getConsent()));
    }

    @Test
    public void eventListenerGetsEachKindOfAnalyticsEvent() throws Exception {
        final List<Object> events = new ArrayList<>();
        // The listener gets events in call order: app start, question, use, reward, which the
        // index casts below depend on.
        initialize(new IUnityGameTuneEventListener() {
            public void onAppStartEvent(AppStartEvent event) { events.add(event); }
            public void onUseEvent(UseEvent event) { events.add(event); }
            public void onRewardEvent(RewardEvent event) { events.add(event); }
            public void onQuestionEvent(QuestionEvent event) { events.add(event); }
        });
        UnityGameTune.askQuestions(colorQuestion(AnswerType.ALWAYS_NEW));
        idleUntil(() -> answers.size() == 1);
        answers.get(0).use();
        UnityGameTune.rewardEvent("buy", Collections.singletonMap("level", 3));
        idleUntil(() -> events.size() == 4);

        assertEquals("project-1", ((AppStartEvent) events.get(0)).getUnityProjectId());
        QuestionEvent question = (QuestionEvent) events.get(1);
        assertEquals("color", question.getName());
        assertEquals(AnswerType.ALWAYS_NEW, question.getAnswerType());
        assertEquals("blue", question.getAlternatives()[2].getName());
        UseEvent use = (UseEvent) events.get(2);
        assertEquals(answers.get(0).getId(), use.getAnswerId());
        assertEquals(answers.get(0).getTreatmentGroup(), use.getTreatmentGroup());
        assertEquals(answers.get(0).getValue(), use.getChosenAlternative());
        RewardEvent reward = (RewardEvent) events.get(3);
        assertEquals("buy", reward.getName());
        assertEquals("3", reward.getAttributes().get("level"));

        // A question event the SDK can't read is still answered OK and reaches no listener.
        String callId = webApp().callNative("com.alveren.gametune.analytics.Analytics", "questionEvent",
                colorQuestion(AnswerType.ALWAYS_NEW).getJSON().put("answer_type", "SOMETIMES").toString());
        // The callback id showing up in evaluated JavaScript means the SDK has replied to that
        // call.
        idleUntil(() -> webApp().getLastEvaluatedJavascript().contains(callId));
        assertTrue(webApp().getLastEvaluatedJavascript().contains("\"OK\""));
        // The unreadable question event added nothing to the four earlier events.
        assertEquals(4, events.size());
    }

    @Test
    public void switchedOffAnswersDefaultsAndClearsQueues() {
        UnityGameTune.setUserAttribute("level", "3");
        UnityGameTune.askQuestions(colorQuestion(AnswerType.NEW_UNTIL_USED));
        InitializeOptions options = new InitializeOptions();
        options.setGameTuneOff(true);
        // With GameTune switched off, the queued question is answered synchronously with "red",
        // attributes are cleared and the state never leaves NOT_INITIALIZED.
        UnityGameTune.initialize(activity, "project-1", options);

        assertEquals("red", answers.get(0).getValue());
        assertTrue(UnityGameTune.getUserAttributes().isEmpty());
        assertEquals(SdkInitState.NOT_INITIALIZED, SdkProperties.getInitState());
        // Later questions are answered with the default straight away.
        UnityGameTune.askQuestions(colorQuestion(AnswerType.NEW_UNTIL_USED));
        assertEquals("red", answers.get(1).getValue());
    }

    @Test
    public void bridgeRefusesAClassOutsideTheApiList() {
        initialize(null);
        // The test process carries on past this call, so System.exit was not run.
        webApp().callNative("java.lang.System", "exit", 0);
        webApp().callNative("com.alveren.gametune.UnityGameTune", "resolveQueues");
        // The reply to the second call names the method it answers, which is how the wait finds
        // it.
        idleUntil(() -> webApp().getLastEvaluatedJavascript().contains("UnityGameTune.resolveQueues"));
        assertTrue(webApp().getLastEvaluatedJavascript().contains("\"ERROR\""));
    }
}
