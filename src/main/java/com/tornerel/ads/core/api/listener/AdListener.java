/*
 * Callbacks through which a network adapter reports one ad's load, show, click and close.
 */
package com.tornerel.ads.core.api.listener;

public interface AdListener {

    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(AdError error);
}
