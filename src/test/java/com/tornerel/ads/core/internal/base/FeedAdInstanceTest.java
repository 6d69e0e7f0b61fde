/*
 * Tests FeedAdInstance's handling of a network's feed list through an adapter whose ads are plain
 * strings. load replaces the network's feeds and fires the feed listener's onAdLoaded. The base
 * class then builds FeedData for each feed with innerGetFeedData, drops those that skipAd rejects,
 * and renumbers the rest. If every feed is dropped, the load becomes a failure that lists each
 * skipped type. The third test checks that a second close of the same feed is logged differently
 * from the first.
 */
package com.tornerel.ads.core.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo.InteractionType;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FeedAdInstanceTest {

    /** A feed adapter whose network's ads are strings; one that starts with "app" downloads an app. */
    static class FeedAdapter extends FeedAdInstance<String> {
        /**
         * Holds what the network delivered on the latest load; load clears it first.
         */
        List<Feed<String>> networkFeeds = new ArrayList<>();
        final List<String> results = new ArrayList<>();

        FeedAdapter(Context context) {
            super(context, null);
        }

        @Override
        public List<Feed<String>> getFeedList() {
            // Hands the base class a copy, so nothing the base does to the list reaches
            // networkFeeds.
            return new ArrayList<>(networkFeeds);
        }

        @Override
        public FeedData innerGetFeedData(String adData) {
            FeedData feedData = new FeedData();
            // For example "app-1" gives DOWNLOAD and "news-1" gives BROWSER.
            feedData.setInteractionType(adData.startsWith("app") ? InteractionType.DOWNLOAD : InteractionType.BROWSER);
            return feedData;
        }

        @Override
        protected boolean skipAd(AdContentInfo adContentInfo) {
            // Feeds whose FeedData says DOWNLOAD are the ones the base class drops.
            return adContentInfo.getInteractionType() == InteractionType.DOWNLOAD;
        }

        @Override
        public void notifyAdLoaded() {
            super.notifyAdLoaded();
            results.add("loaded");
        }

        @Override
        public void notifyAdLoadFailed(AdError adError) {
            super.notifyAdLoadFailed(adError);
            results.add(adError.toString());
        }

        @Override
        protected View getView(String adData, FeedType feedType, NativeAdLayout adLayout) {
            // No view is built; these tests never render a feed.
            return null;
        }

        @Override
        public InnerAdListener getStatus() {
            return mInnerAdListener;
        }

        @Override
        public int compareTo(AdInstance another) {
            return 0;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected void destroy() {
        }

        /**
         * Each call starts from an empty list, so a later load does not carry over an earlier
         * load's ads.
         */
        void load(String... ads) {
            networkFeeds.clear();
            for (String ad : ads) {
                networkFeeds.add(new Feed<>(ad));
            }
            // Fires the same callback a network would, which starts the base class's
            // filter-and-renumber path.
            getFeedAdListener().onAdLoaded();
        }
    }

    @Test
    public void loadDropsSkippedFeedsAndRenumbersTheRest() {
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication());
        // "app-1" is dropped, so "news-2" moves from position 2 to 1 and is expected to carry feed
        // index 1.
        adapter.load("news-1", "app-1", "news-2");

        assertEquals(Arrays.asList("loaded"), adapter.results);
        List<Feed<String>> feeds = adapter.obtainFeeds();
        assertEquals("news-2", feeds.get(1).getOriginData());
        assertEquals(1, feeds.get(1).getFeedIndex());
        assertEquals(2, feeds.size());

        // Clearing the returned list must leave the adapter's own count at 2, since obtainFeeds
        // gives a new list each time.
        feeds.clear();
        assertEquals("obtainFeeds hands out copies", 2, adapter.getLoadedFeedListCount());
    }

    @Test
    public void loadWithEveryFeedSkippedFails() {
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication());
        // This first load succeeds; the second drops both feeds and lists both types in order,
        // joined by ", ".
        adapter.load("news-1");
        adapter.load("app-1", "app-2");

        assertEquals("loaded", adapter.results.get(0));
        assertEquals("AdError{code=1, message=Internal Error: Skip ad by interaction type: DOWNLOAD, DOWNLOAD}",
                adapter.results.get(1));
        // The failed load leaves no feeds, not even the one from the earlier successful load.
        assertEquals(0, adapter.getLoadedFeedListCount());
    }

    @Test
    public void repeatedCloseOfAFeedIsTracked() {
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication());
        adapter.load("news-1", "news-2");
        List<Feed<String>> feeds = adapter.obtainFeeds();
        // Closes feed 0, then feed 1, then feed 0 again; only the third is a repeat.
        adapter.getFeedAdListener().onAdClosed(feeds.get(0));
        adapter.getFeedAdListener().onAdClosed(feeds.get(1));
        adapter.getFeedAdListener().onAdClosed(feeds.get(0));

        List<String> closes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FeedAdapter")) {
            // The prefix test matches both "# Ad Closed" and "# Ad Closed Again" and skips every
            // other debug line.
            if (item.type == Log.DEBUG && item.msg.startsWith("# Ad Closed")) {
                closes.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("# Ad Closed", "# Ad Closed", "# Ad Closed Again"), closes);
        assertTrue(adapter.results.contains("loaded"));
    }
}
