/*
 * Mutable settings read during initialization. They start from defaults: a question timeout of
 * 5000, GameTune on, test mode off, consent none and an empty user id.
 */
package com.alveren.gametune;

@SuppressWarnings("unused")
public class InitializeOptions {
    private String _userId;
    private String _privacyConsent;
    private int _askQuestionsTimeout;
    private boolean _testMode;
    private boolean _gameTuneOff;

    public InitializeOptions() {
        this._askQuestionsTimeout = 5000;
        this._gameTuneOff = false;
        this._privacyConsent = "none";
        this._testMode = false;
        this._userId = "";
    }

    public void setUserId(String userId) {
        // A null id is ignored, so the previous value, which starts out empty, stays.
        if (userId != null) {
            this._userId = userId;
        }
    }

    public String getUserId() {
        return this._userId;
    }

    public void setPrivacyConsent(boolean flag) {
        // Consent holds one of three strings: none until set, then given or denied. Once set, it
        // can never return to none.
        _privacyConsent = flag ? "given" : "denied";
    }

    public String getPrivacyConsent() {
        return this._privacyConsent;
    }

    /**
     * There is no range check, so zero or negative values are stored as given.
     */
    public void setAskQuestionsTimeout(int timeout) {
        this._askQuestionsTimeout = timeout;
    }

    public int getAskQuestionsTimeout() {
        return this._askQuestionsTimeout;
    }

    public void setTestMode(boolean flag) {
        this._testMode = flag;
    }

    public boolean getTestMode() {
        return this._testMode;
    }

    public void setGameTuneOff(boolean off) {
        this._gameTuneOff = off;
    }

    public boolean isGameTuneOff() {
        return this._gameTuneOff;
    }
}
