/*
 * Callbacks through which a feed adapter reports a load and the show, click and close of each feed.
 */
package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;

public interface FeedAdListener {

    void onAdLoaded();

    void onAdShown(Feed feed);

    void onAdClicked(Feed feed);

    void onAdClosed(Feed feed);

    void onAdFailedToLoad(AdError adError);
}
