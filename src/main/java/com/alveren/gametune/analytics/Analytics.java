/*
 * Relays analytics events from the web view to one static listener registered by the host app.
 * Each exposed method parses its JSON payload into a typed event stamped with the client project
 * id and hands it to the listener. It then invokes the web view callback whether or not a listener
 * exists or parsing succeeded. The listener is shared static state, so events that arrive before
 * setEventDelegate is called are dropped.
 */
package com.alveren.gametune.analytics;

import com.alveren.gametune.helpers.EventParser;
import com.alveren.gametune.properties.ClientProperties;
import com.alveren.gametune.webview.bridge.WebViewCallback;
import com.alveren.gametune.webview.bridge.WebViewExposed;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics
{
    /**
     * Shared by every call; while null, no event object is built and nothing is parsed.
     */
    private static IUnityGameTuneEventListener _eventListener;

    public static void setEventDelegate(IUnityGameTuneEventListener listener)
    {
        _eventListener = listener;
    }

    public static boolean isListenerProvided()
    {
        return _eventListener != null;
    }

    @WebViewExposed
    public static void appStartEvent(WebViewCallback callback)
    {
        if(_eventListener != null)
        {
            AppStartEvent event = new AppStartEvent(ClientProperties.getProjectId());
            _eventListener.onAppStartEvent(event);
        }

        // Always invoked, so the web side gets an answer even when no listener is set.
        callback.invoke();
    }

    @WebViewExposed
    public static void useEvent(String eventData, WebViewCallback callback)
    {
        if(_eventListener != null)
        {
            UseEvent event = null;

            // A malformed payload throws JSONException, which is swallowed; event stays null and
            // the listener is skipped.
            try
            {
                event = EventParser.jsonToUseEvent(new JSONObject(eventData), ClientProperties.getProjectId());
            }
            catch (JSONException e)
            {

            }

            if(event != null)
                _eventListener.onUseEvent(event);
        }

        // Reached on every path, including parse failure, so the caller cannot tell whether the
        // event was delivered.
        callback.invoke();
    }

    @WebViewExposed
    public static void rewardEvent(String eventData, WebViewCallback callback)
    {
        if(_eventListener != null)
        {
            RewardEvent event = null;

            try
            {
                event = EventParser.jsonToRewardEvent(new JSONObject(eventData), ClientProperties.getProjectId());
            }
            catch (JSONException e)
            {

            }

            if(event != null)
                _eventListener.onRewardEvent(event);
        }

        callback.invoke();
    }

    @WebViewExposed
    public static void questionEvent(String eventData, WebViewCallback callback)
    {
        if(_eventListener != null)
        {
            QuestionEvent event = null;

            try
            {
                event = EventParser.jsonToQuestionEvent(new JSONObject(eventData), ClientProperties.getProjectId());
            }
            catch (JSONException e)
            {

            }

            if(event != null)
                _eventListener.onQuestionEvent(event);
        }

        callback.invoke();
    }
}
