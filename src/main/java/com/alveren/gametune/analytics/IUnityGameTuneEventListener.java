/*
 * Callbacks the host app implements to receive each kind of analytics event from Analytics.
 */
package com.alveren.gametune.analytics;

public interface IUnityGameTuneEventListener
{
    void onAppStartEvent(AppStartEvent event);

    void onUseEvent(UseEvent event);

    void onRewardEvent(RewardEvent event);

    void onQuestionEvent(QuestionEvent event);
}
