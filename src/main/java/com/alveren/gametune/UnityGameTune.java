package com.alveren.gametune;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.alveren.gametune.analytics.Analytics;
import com.alveren.gametune.analytics.IUnityGameTuneEventListener;
import com.alveren.gametune.configuration.Configuration;
import com.alveren.gametune.configuration.EnvironmentCheck;
import com.alveren.gametune.configuration.InitializeThread;
import com.alveren.gametune.log.DeviceLog;
import com.alveren.gametune.properties.ClientProperties;
import com.alveren.gametune.properties.SdkProperties;
import com.alveren.gametune.webview.WebViewApp;
import com.alveren.gametune.webview.bridge.CallbackStatus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityGameTune {
	/**
	 * Set only from the options in initialize. While true, the public entry points return early or
	 * hand back default answers, and any queued attributes or reward events are cleared when a
	 * flush is attempted.
	 */
	private static boolean _switchedOff = false;

	/**
	 * Splits a model_version string into a name and a number. For example, "TF-abc_1-12" gives
	 * group 1 "abc_1" and group 2 "12". A value with any other shape does not match.
	 */
	private static final Pattern _modelPattern = Pattern.compile("^TF-([A-Za-z0-9_]+)-([0-9]+)$");
	/**
	 * Maps a random request id to the questions sent under it, so the asynchronous answer callback
	 * can route answers back. An entry is removed once its answers or default answers are
	 * returned.
	 */
	private static Map<String, Question[]> _askedQuestions = new HashMap<String, Question[]>();
	/**
	 * Holds attributes as strings. Sending does not clear this map, so each send repeats every
	 * attribute stored so far. Only the switched-off path empties it.
	 */
	private static Map<String, String> _userAttributes = new HashMap<String, String>();

	private static IUnityGameTuneUserAttributesProvider _userAttributesProvider = null;

	/**
	 * Passed with every askQuestions webview call. It is replaced by the options value during
	 * initialize.
	 */
	private static int _askQuestionsTimeout = 5000;

	/**
	 * Shared no-op callback for fire-and-forget webview calls. It is looked up by reflection under
	 * this exact name and parameter list, so renaming it makes those calls fall into their
	 * NoSuchMethodException branches.
	 */
	public static void webviewMethodCallback(CallbackStatus status){
		Log.e("yynl","UnityGameTune webviewMethodCallback");
	}

	public static void initialize(Activity activity, String projectId) {
		initialize(activity, projectId, new InitializeOptions(), null);
	}

	public static void initialize(Activity activity, String projectId, InitializeOptions options) {
		initialize(activity, projectId, options, null);
	}

	public static void initialize(Activity activity, String projectId, InitializeOptions options, IUnityGameTuneEventListener eventListener) {
		initialize(activity, projectId, options, eventListener, null);
	}

	/**
	 * Initialization runs in a fixed order: switch-off check, single-run guard, device support,
	 * project id and activity checks, client properties, then the environment check before the
	 * configuration thread starts. Every failure path sets FAILED and answers the stacked
	 * questions with defaults.
	 */
	public static void initialize(Activity activity, String projectId, InitializeOptions options, IUnityGameTuneEventListener eventListener, IUnityGameTuneUserAttributesProvider userAttributesProvider) {
		Log.e("yynl","UnityGameTune initialize called");
		// A null options object keeps whatever switch-off value was already set.
		if (options != null) _switchedOff = options.isGameTuneOff();
		if (_switchedOff) {
			// When switched off, flushing the queues clears the pending attributes and reward
			// events. It also answers stacked questions with defaults, because askQuestions sees
			// the switch-off flag.
			resolveQueues();
			return;
		}
		// Only a call made while the state is NOT_INITIALIZED proceeds. A repeat call during or
		// after initialization, even after FAILED, does nothing.
		if (SdkProperties.getInitState() != SdkInitState.NOT_INITIALIZED){
			return;
		}

		if (!isSupported()) {
			DeviceLog.error("Error while initializing Unity GameTune: device is not supported");
			SdkProperties.setInitState(SdkInitState.FAILED);

			// Callers that asked questions early still get their listeners fired, with default
			// answers.
			resolveQuestionsWithDefaultAnswers();
			return;
		}

		SdkProperties.setInitializationTime(System.currentTimeMillis());
		// The provider is stored before the remaining checks. It is polled by updateUserAttributes
		// on each question batch, reward event and use event.
		_userAttributesProvider = userAttributesProvider;

		if (projectId == null || projectId.isEmpty()) {
			DeviceLog.error("Error while initializing Unity GameTune: empty Unity Project ID, halting Unity GameTune init");
			SdkProperties.setInitState(SdkInitState.FAILED);
			resolveQuestionsWithDefaultAnswers();
			return;
		}

		if (activity == null) {
			DeviceLog.error("Error while initializing Unity GameTune: null activity, halting Unity GameTune init");
			SdkProperties.setInitState(SdkInitState.FAILED);
			
			resolveQuestionsWithDefaultAnswers();
			return;
		}
		ClientProperties.setProjectId(projectId);
		
		SdkProperties.setDebugMode(SdkProperties.getDebugMode());
		
		ClientProperties.setApplicationContext(activity.getApplicationContext());
		ClientProperties.setApplication(activity.getApplication());

		Analytics.setEventDelegate(eventListener);
		
		if (options != null) {
			_askQuestionsTimeout = options.getAskQuestionsTimeout();
			// The value "none" leaves any consent already set through setPrivacyConsent unchanged.
			if (!options.getPrivacyConsent().equals("none")) {
				ClientProperties.setPrivacyConsent(options.getPrivacyConsent());
			}
			ClientProperties.setUserId(options.getUserId());
			SdkProperties.setTestMode(options.getTestMode());
		}
		
		if (EnvironmentCheck.isEnvironmentOk()) {
			DeviceLog.info("Unity GameTune environment check OK");

			// Provider attributes are merged before initialization starts. Because the state is
			// not yet INITIALIZED, they are only stored here and sent later by resolveQueues.
			updateUserAttributes();
			
			Configuration configuration = new Configuration();
			// The state becomes INITIALIZING before the thread starts, so questions asked from now
			// until initialization completes are stacked rather than sent.
			SdkProperties.setInitState(SdkInitState.INITIALIZING);
			InitializeThread.initialize(configuration);
		} else {
			DeviceLog.error("Error during Unity GameTune environment check, halting Unity GameTune init");
			SdkProperties.setInitState(SdkInitState.FAILED);

			resolveQuestionsWithDefaultAnswers();
		}
	}
	
	public static Question createQuestion(String questionName, String[] alternativeNames, IUnityGameTuneAnswerListener answerListener) {
		// NEW_UNTIL_USED is the default answer type for both overload pairs.
		return createQuestion(questionName, alternativeNames, AnswerType.NEW_UNTIL_USED, answerListener);
	}
	
	public static Question createQuestion(String questionName, String[] alternativeNames, AnswerType answerType, IUnityGameTuneAnswerListener answerListener) {
		// Each name becomes one Alternative, keeping the order of the array.
		Alternative[] alternatives = new Alternative[alternativeNames.length];
		
		for (int i = 0; i < alternativeNames.length; i++) {
			alternatives[i] = new Alternative(alternativeNames[i]);
		}
		
		return createQuestion(questionName, alternatives, answerType, answerListener);
	}
	
	public static Question createQuestion(String questionName, Alternative[] defaultAlternatives, IUnityGameTuneAnswerListener answerListener) {
		return createQuestion(questionName, defaultAlternatives, AnswerType.NEW_UNTIL_USED, answerListener);
	}
	
	public static Question createQuestion(String questionName, Alternative[] defaultAlternatives, AnswerType answerType, IUnityGameTuneAnswerListener answerListener){
		// Returns null on invalid input. askQuestions skips null entries, so an invalid question
		// simply never receives an answer.
		if (!Question.isQuestionInputValid(questionName, defaultAlternatives, answerListener))
			return null;
		DeviceLog.info("Created question with default parameters");
		return new Question(questionName, defaultAlternatives, answerType, answerListener);
	}

	// Questions asked before initialization finishes are stacked and sent later.
	public static void askQuestions(Question... questions) {
		if (_switchedOff) {
			returnDefaultAnswers(questions);
			return;
		}

		// Stacked questions are drained either by sendQuestions, through resolveQueues, or by
		// resolveQuestionsWithDefaultAnswers.
		if (SdkProperties.getInitState() == SdkInitState.NOT_INITIALIZED
				|| SdkProperties.getInitState() == SdkInitState.INITIALIZING) {
			DeviceLog.info("Stacking questions for later use");
			
			for (Question question : questions)
				if (question != null)
					_questionsToAsk.add(question);
			
			return;
		}
		
		updateUserAttributes();
		
		// Attributes are still refreshed above even when initialization failed. They are only
		// stored, because sending needs the INITIALIZED state.
		if (SdkProperties.getInitState() == SdkInitState.FAILED) {
			DeviceLog.info("UnityGameTune failed to initialize, returning default answers");
			
			returnDefaultAnswers(questions);
			return;
		}	
		String questionsString = questionsToString(questions);
		if (!questionsString.isEmpty()) {
			// The id is registered before the webview call so that webviewAnswerCallback can
			// always find the batch. The same id travels to the webview as the last argument.
			String requestId = UUID.randomUUID().toString();
			_askedQuestions.put(requestId, questions);
			try {
				// The webview replies through webviewAnswerCallback, passing the status, this
				// request id and the answer payload.
				WebViewApp.getCurrentApp().invokeMethod("webview", "askQuestions", UnityGameTune.class.
						getMethod("webviewAnswerCallback", CallbackStatus.class, String.class, String.class), questionsString, _askQuestionsTimeout, requestId);
			} catch (NoSuchMethodException e) {
				DeviceLog.info("Asking questions failed, returning default answers");

				returnDefaultAnswers(questions);
			}

		}
	}
	

	/**
	 * Stores the given user attributes and sends them once the SDK is initialized.
	 * 
	 * @param userAttributes is a {@link Map <KEY, VALUE>} object, which represents user's attributes
	 */
	public static void setUserAttributes(Map<String, Object> userAttributes) {
		if (_switchedOff) return;
		if (userAttributes != null) {
			for (Map.Entry<String, Object> entry : userAttributes.entrySet()) {
				// Null or empty keys and null values are skipped. Values are stored through
				// toString, and a repeated key overwrites the earlier value.
				if (entry.getKey() == null || entry.getKey().isEmpty() || entry.getValue() == null)
					continue;
				else _userAttributes.put(entry.getKey(), entry.getValue().toString());
			}
		}
		// Before initialization the attributes are only stored. resolveQueues sends them later.
		if (SdkProperties.getInitState() == SdkInitState.INITIALIZED)
			sendUserAttributes();
	}

	/**
	 * Does nothing when no provider was passed to initialize.
	 */
	private static void updateUserAttributes() {
		if (_userAttributesProvider != null)
			setUserAttributes(_userAttributesProvider.getUserAttributes());
	}
	
	
	/**
	 * Sends reward event with one name.
	 * 
	 * @param eventName name of the reward event
	 */

	public static void rewardEvent(String eventName) {
		Log.e("yynl","UnityGameTune rewardEvent 111");
		rewardEvent(eventName, null);
	}	
	
	/**
	 * Sends reward event with one name and map of event parameters.
	 * 
	 * @param eventName name of the reward event
	 * @param eventParameters is a {@link Map <KEY, VALUE>} object, which represents event's parameters
	 */
	public static void rewardEvent(String eventName, Map<String, Object> eventParameters) {
		Log.e("yynl","UnityGameTune rewardEvent 222");
		if (_switchedOff) return;
		updateUserAttributes();

		// Builds, for example, rewardEvent("buy", {level=3}) into
		// {"name":"buy","attributes":[{"name":"level","value":"3"}]}. Attribute values are always
		// strings.
		JSONObject event = new JSONObject();
		try {
			event.put("name", eventName);

			JSONArray attr_array = new JSONArray();
			if (eventParameters != null) {
				Iterator<Map.Entry<String, Object>> it = eventParameters.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Object> attr = it.next();
					// A null value is skipped, as setUserAttributes skips one.
					if (attr.getValue() == null)
						continue;
					JSONObject attr_object = new JSONObject();
					try {
						attr_object.put("name", attr.getKey());
						attr_object.put("value", attr.getValue().toString());
						attr_array.put(attr_object);
					} catch (JSONException e) {
						DeviceLog.info("Unity GameTune Reward Event: failed to parse event attributes.");
						// If one attribute fails, the whole event is dropped and nothing is
						// queued.
						return;
					}
				}
			}
			try {
				event.put("attributes", attr_array);
				// Every event is queued first. It is flushed at once when initialized, otherwise
				// later by resolveQueues.
				_rewardEvents.add(event.toString());
				if (SdkProperties.getInitState() == SdkInitState.INITIALIZED)
					sendRewardEvents();
			} catch (JSONException e) {
				DeviceLog.info("Unity GameTune Reward Event: failed to parse event.");
			}
		} catch (JSONException e) {
			DeviceLog.info("Unity GameTune Reward Event: failed to parse event name.");
		}
	}

	/**
	 * Sends reward event with one name and event parameters given as parallel arrays.
	 *
	 * @param eventName name of the reward event
	 * @param keys is a {@link String} array, which represents event's keys in parameters
	 * @param values is a {@link String} array, which represents event's values in parameters
	 */
	public static void rewardEventByArrays(String eventName, String[] keys, String[] values) {
		Log.e("yynl","UnityGameTune rewardEventByArrays");
		if (_switchedOff) return;
		Map<String, Object> eventParameters = new HashMap<String, Object>();
		// The keys array drives the loop, so values must be at least as long as keys. A duplicate
		// key keeps its last value.
		for (int i = 0; i < keys.length; i++) {
			eventParameters.put(keys[i], values[i]);
		}
		rewardEvent(eventName, eventParameters);
	}
	private static List<String> _rewardEvents = new ArrayList<String>();
	private static void sendRewardEvents() {
		Log.e("yynl","UnityGameTune sendRewardEvents");
		if (_switchedOff) {_rewardEvents.clear(); return;}

		try {
			Method rewardCallback = UnityGameTune.class.getMethod("webviewMethodCallback", CallbackStatus.class);

			// Each queued event is sent as its own webview call. The queue is cleared only after
			// the loop finishes, so a reflection failure keeps the events for the next flush.
			for (String e : _rewardEvents)
				WebViewApp.getCurrentApp().invokeMethod("webview", "reward", rewardCallback, e);
			_rewardEvents.clear();
		} catch (NoSuchMethodException e) {
			DeviceLog.debug("use method failed. Try again.");
		}
	}

	public static Map<String, String> getUserAttributes() {
		// Returns the live internal map rather than a snapshot.
		return _userAttributes;
	}

	public static void setUserAttribute(String key, Object value) {
		if (_switchedOff) return;
		if (key == null || key.isEmpty() || value == null)
			return;
		// The Object overload converts the value with toString, and the String overload then also
		// rejects an empty result.
		setUserAttribute(key, value.toString());
	}

	public static void setUserAttribute(String key, String value) {
		if (_switchedOff) return;
		if (key == null || key.isEmpty() || value == null || value.isEmpty())
			return;
		_userAttributes.put(key, value);

		if (SdkProperties.getInitState() == SdkInitState.INITIALIZED)
			sendUserAttributes();
	}

	private static void sendUserAttributes() {
		// The empty check comes before the switch-off check, so an empty map returns without any
		// clearing.
		if (_userAttributes.isEmpty())
			return;
		if (_switchedOff){_userAttributes.clear(); return;}

		// All stored attributes go out in one JSON object, for example
		// {"level":"3","tier":"gold"}.
		JSONObject values = new JSONObject();
		for (Map.Entry<String, String> entry : _userAttributes.entrySet()) {
			try {
				values.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				// A failing entry aborts the whole send and leaves the stored map unchanged.
				return;
			}
		}
		String datas = values.toString();
		try {
			Method userattributesCallback = UnityGameTune.class.getMethod("webviewMethodCallback", CallbackStatus.class);
			WebViewApp.getCurrentApp().invokeMethod("webview", "setUserAttributes", userattributesCallback, datas);
		} catch (NoSuchMethodException e) {
			DeviceLog.debug("use method failed. Try again.");
		}
	}

	public static void setPrivacyConsent(boolean given){
		if (_switchedOff) return;
		// Consent is stored even before initialization. Then it is kept locally and the webview
		// learns it at start (Sdk.initComplete); it receives it directly only when initialized.
		ClientProperties.setPrivacyConsent(given?"given":"denied");

		if (SdkProperties.getInitState() != SdkInitState.INITIALIZED){
			DeviceLog.info("UnityGameTune not inialized.");
			return;
		}

		try {
			WebViewApp.getCurrentApp().invokeMethod("webview", "setGdprConsent",
					UnityGameTune.class.getMethod("webviewMethodCallback",CallbackStatus.class),
					ClientProperties.getPrivacyConsent());
		} catch (NoSuchMethodException e) {
			DeviceLog.debug("use method failed. Try again.");
		}
	}

	// Forwards a "use" event to the webview.
	static void sendUseEvent(String answerId, String questionName, String value) {
		Log.e("yynl","UnityGameTune sendUseEvent: str: "+answerId+" str2 : "+questionName+" str3 "+value);
		if (_switchedOff) return;
		// Debug mode lets the use event through even before the SDK is ready.
		if (isReady() || SdkProperties.getDebugMode()) {
			updateUserAttributes();
			try {
				Method useCallback = UnityGameTune.class.getMethod("webviewMethodCallback", CallbackStatus.class);
				WebViewApp.getCurrentApp().invokeMethod("webview", "use", useCallback, answerId, questionName, value);
			} catch (NoSuchMethodException e) {
				DeviceLog.debug("use method failed. Try again.");
			}

		} else {
			DeviceLog.error("UnityGameTune not initalized.");
		}
	}

	/**
	 * Flush order: analytics, then attributes, then reward events, then stacked questions.
	 * Initialize also calls this when switched off.
	 */
	public static void resolveQueues() {
		enableAnalytics();
		sendUserAttributes();
		sendRewardEvents();
		sendQuestions();
	}
	
	private static void enableAnalytics() {
		// The webview is asked to enable analytics only when an event listener was provided to
		// initialize.
		if (Analytics.isListenerProvided()) {
			try {
				WebViewApp.getCurrentApp().invokeMethod(
						"webview", 
						"enableAnalytics",  UnityGameTune.class.
						getMethod("webviewMethodCallback", CallbackStatus.class));
				
			} catch (NoSuchMethodException e) {
				DeviceLog.debug("use method failed. Try again.");
			}
		}
	}
	
	private static void sendQuestions() {
		if (!_questionsToAsk.isEmpty()) {
			// The list is copied and cleared before asking. If askQuestions stacks the questions
			// again, they are re-added to the cleared list instead of being lost.
			Question[] arr = _questionsToAsk.toArray(new Question[_questionsToAsk.size()]);
			_questionsToAsk.clear();
			askQuestions(arr);
		}
	}
	
	public static void resolveQuestionsWithDefaultAnswers() {
		// Drains every stacked question and fires each listener with its default answer.
		Question[] arr = _questionsToAsk.toArray(new Question[_questionsToAsk.size()]);
		_questionsToAsk.clear();
		returnDefaultAnswers(arr);
	}

	private static List<Question> _questionsToAsk = new ArrayList<Question>();

	/**
	 * Reached by reflection from the webview. An ERROR status or a payload that cannot be parsed
	 * gives every question in that request its default answer.
	 */
	public static void webviewAnswerCallback(CallbackStatus status, String requestId, String payload) {
		if(status == CallbackStatus.ERROR){
			returnDefaultAnswersForAskedQuestions(requestId);
			return;
		}
		try {
			returnAnswers(payloadToAnswers(payload), requestId);
		} catch (JSONException e) {
			returnDefaultAnswersForAskedQuestions(requestId);
		}
	}
	
	private static void returnAnswers(Map<String, Answer> answersDictionary, String key){
		// A question whose name has no entry in the parsed answers gets its default answer.
		Question[] questions = _askedQuestions.get(key);
		for (Question question : questions) {
			if (question != null) {
				if (answersDictionary.containsKey(question.getName()))
					question.returnAnswer(answersDictionary.get(question.getName()));
				else
					question.returnDefaultAnswer();
			}
		}
		// The entry is removed once all answers are delivered, so a request id is served only
		// once.
		_askedQuestions.remove(key);
	}
	
	private static void returnDefaultAnswers(Question... questions) {
		for (Question question : questions)
			if (question != null)
				question.returnDefaultAnswer();
	}
	
	private static void returnDefaultAnswersForAskedQuestions(String key){
		// Answers every question stored under this request id with its default, then removes the
		// entry.
		Question[] questions = _askedQuestions.get(key);
		for (Question question : questions) {
			if (question != null) {
				question.returnDefaultAnswer();
			}
		}
		_askedQuestions.remove(key);
	}
	
	private static boolean isReady(){
		// Ready means a supported device and a state of INITIALIZED. INITIALIZING or FAILED is not
		// ready.
		return isSupported() && SdkProperties.getInitState() == SdkInitState.INITIALIZED;
	}
	
	private static boolean isSupported() {
		// Devices below API level 16 are reported as unsupported, and initialize marks them
		// FAILED.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
	}
	
	private static Map<String, Answer> payloadToAnswers(String payload) throws JSONException {
		// Expects a JSON array of decision objects. A missing decision_id, decision_name,
		// treatment_group or chosen_alternative name throws, which makes the caller answer the
		// whole request with defaults.
		JSONArray array = new JSONArray(payload);
	    
	    Map<String, Answer> answers = new HashMap<String, Answer>();
	    
	    for (int i = 0, count = array.length(); i< count; i++) {
	    	JSONObject jsonObject = array.getJSONObject(i);
	    	
	    	String decisionId = jsonObject.getString("decision_id");
	    	String decisionName = jsonObject.getString("decision_name");
	    	String treatmentGroup = jsonObject.getString("treatment_group");
	    	
	    	JSONObject chosenAlternative = jsonObject.getJSONObject("chosen_alternative");	    	
	    	String alternativeName = chosenAlternative.getString("name");
	    	
	    	String modelName = "";
	    	String modelVersion = "";
	    	// optString returns an empty string when the key is missing. That fails the match and
	    	// leaves both model fields empty.
	    	String rawModelVersion = jsonObject.optString("model_version");
	    	Matcher matcher = _modelPattern.matcher(rawModelVersion);
	    	if (matcher.matches()) {
	    		modelName = matcher.group(1);
	    		modelVersion = matcher.group(2);
	    	}
	    	
	    	Answer answer = new Answer(decisionId, decisionName, treatmentGroup, alternativeName, modelName, modelVersion);
	    	// Answers are keyed by name and later matched against question names. If two decisions
	    	// share a name, the later one wins.
	    	answers.put(answer.getName(), answer);
	    }
	    
	    return answers;
	}
	
	public static String questionsToString(Question... questions) {
		// Null questions are skipped. With no usable questions the result is "[]".
		JSONArray array = new JSONArray();
		
		for (Question question : questions) {
			if (question == null)
				continue;
			
			try {
				array.put(question.getJSON());
			} catch (JSONException e) {
				// A question that cannot be serialized is answered with its default at once and
				// left out of the sent array.
				question.returnDefaultAnswer();
			}
		}

		return array.toString();
	}
}
