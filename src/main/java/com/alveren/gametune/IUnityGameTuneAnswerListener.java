/*
 * Callback through which Question delivers each returned or default Answer.
 */
package com.alveren.gametune;

public interface IUnityGameTuneAnswerListener {
    void onAnswerReceived(Answer answer);
}
