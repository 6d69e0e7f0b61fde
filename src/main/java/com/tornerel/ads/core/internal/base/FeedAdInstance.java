/*
 * Extends the base ad instance for feed ads that deliver several items per load. A load success
 * from the network refreshes the cached feed list through obtainFeeds, drops items whose FeedData
 * skipAd rejects, renumbers the rest and reports either loaded or a failure naming the skipped
 * interaction types. obtainFeeds is the one path to the cache: it refetches from getFeedList only
 * after a load marks it dirty, and it hands out copies. Show, click and close events are routed
 * per feed into the base notify methods, and repeated closes of the same feed are tracked.
 */
package com.tornerel.ads.core.internal.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.internal.listener.InnerFeedAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FeedAdInstance<T> extends BaseAdInstance {
    /**
     * Requested item count; getCount treats 0 or negatives as 1, so after setCount(0) a load still
     * asks for one item.
     */
    private int count = 1;

    private InnerFeedAdListener feedAdListener;
    private List<Feed<T>> feeds;
    /**
     * Set by each load success and cleared by obtainFeeds, so getFeedList is called once per load
     * rather than on every read.
     */
    private boolean feedsDirty;
    private List<Feed> pendingFeeds;

    private List<Feed> retainedFeeds;

    private List<Feed> closedFeeds; //已发出 closed event 的广告

    private NativeAdLayout adLayout;
    private Map<T, FeedData> feedDataCache = new HashMap<>();

    private FeedAdListener internalFeedListener = new FeedAdListener() {
        @Override
        public void onAdLoaded() {
            // Marks the cache stale before reading it, so this load's items replace those of any
            // earlier load.
            feedsDirty = true;
            obtainFeeds();
            if (feeds != null) {
                List<Feed> skipFeeds = new ArrayList<>();
                String skipActionTypes = "";
                for (Feed<T> feed : feeds) {
                    // innerGetFeedData returns null in this class, and feeds with null data are
                    // kept, so filtering happens only when a subclass supplies FeedData.
                    FeedData feedData = innerGetFeedData(feed.getOriginData());
                    if (feedData != null && skipAd(feedData)) {
                        LogUtil.e(TAG, "skipAd: " + feedData);
                        skipFeeds.add(feed);
                        // Builds a list like "X, Y, " whose trailing separator is trimmed below
                        // when nothing is left.
                        skipActionTypes += feedData.getInteractionType().name() + ", ";
                    }
                }
                // Removes from the cached field, not from a copy, so later obtainFeeds calls see
                // the filtered list until the next load marks it dirty.
                feeds.removeAll(skipFeeds);
                for (Feed feed : feeds) {
                    feed.setFeedIndex(feeds.indexOf(feed));
                }
                // An empty list after filtering, whether items were skipped or none came back, is
                // reported as a failure; one remaining item is enough for loaded.
                if (!feeds.isEmpty()) {
                    LogUtil.d(TAG, "Loaded Ad Count: " + feeds.size());
                    FeedAdInstance.this.notifyAdLoaded();
                } else {
                    if (skipActionTypes.endsWith(", ")) {
                        skipActionTypes = skipActionTypes.substring(0, skipActionTypes.length() - 2);
                    }
                    notifyAdLoadFailed(AdError.INTERNAL_ERROR().appendError(
                            "Skip ad by interaction type: " + skipActionTypes));
                }
            } else {
                // A null list from getFeedList is reported as loaded without any filtering.
                FeedAdInstance.this.notifyAdLoaded();
            }
        }

        @Override
        public void onAdShown(Feed feed) {
            onFeedShown(feed);
        }

        @Override
        public void onAdClicked(Feed feed) {
            onFeedClicked(feed);
        }

        @Override
        public void onAdClosed(Feed feed) {
            onFeedClosed(feed);
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            FeedAdInstance.this.notifyAdLoadFailed(adError);
        }
    };

    public FeedAdInstance(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public FeedAdListener getFeedAdListener() {
        return internalFeedListener;
    }

    public void setFeedAdListener(InnerFeedAdListener listener) {
        this.feedAdListener = listener;
    }

    public int getCount() {
        return count > 0 ? count : 1;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNativeAdLayout(NativeAdLayout adLayout) {
        this.adLayout = adLayout;
    }

    protected abstract View getView(T adData, FeedType feedType, NativeAdLayout adLayout);

    @Override
    public boolean innerLoadAd() {
        LogUtil.d(TAG, "Request Ad Count: " + getCount());
        return super.innerLoadAd();
    }

    public View innerGetView(T adData, NativeAdLayout adLayout) {
        LogUtil.d(TAG,
                "getView() Return Null, Please setNativeAdLayout() Or use getAdView(NativeAdLayout)");
        return null;
    }

    private View getViewForType(T adData, FeedType type, NativeAdLayout adLayout) {
        LogUtil.d(TAG, "FeedType: " + type.name());
        return null;
    }

    public View innerGetView(T adData) {
        return null;
    }

    protected FeedData getFeedData(T adData) {
        return new FeedData();
    }

    public FeedData innerGetFeedData(T adData) {
        return null;
    }

    public abstract List<Feed<T>> getFeedList();

    public List<Feed<T>> innerGetFeedList() {
        // Counts as a consumption on every call, even when the returned list is empty.
        setConsumed();
        return obtainFeeds();
    }

    /**
     * Synchronized on this instance, so the dirty check and the refetch are not interleaved
     * between concurrent readers.
     */
    public synchronized List<Feed<T>> obtainFeeds() {
        if (feedsDirty) {
            feedsDirty = false;
            feeds = getFeedList();
        }
        if (feeds != null) {
            // The index comes from indexOf, which uses equals, so two equal feeds both get the
            // first matching position.
            for (Feed<T> feed : feeds) {
                feed.setFeedIndex(feeds.indexOf(feed));
            }
            // Returns a copy, so callers can reorder or remove items without changing the cache; a
            // null cache yields an empty list, never null.
            return new ArrayList<>(feeds);
        } else {
            return new ArrayList<>();
        }
    }

    public FeedType getFeedType(T adData) {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * May trigger a refetch if a load has marked the cache dirty.
     */
    public int getLoadedFeedListCount() {
        return obtainFeeds().size();
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

    }

    @Override
    public void notifyAdShown() {
        // onFeedShown reaches the base notifyAdShown through super, not this override, so the
        // routing does not recurse.
        onFeedShown(null);

    }

    public void onFeedShown(Feed feed) {
        super.notifyAdShown();
        LogUtil.d(TAG, "# Ad Shown Again");
    }

    private void addAnimationEffect(String animationState, Feed currentFeed) {
        LogUtil.d(TAG, "addAnimationEffect");
        // Needs a cached view on the feed and mContext set, since the wrapper FrameLayout is built
        // with mContext.
        View rootControlView = currentFeed.getCachedView();
        FrameLayout rootView = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        // 保存广告CtrView至RootView.
        ViewGroup parent = (ViewGroup) rootControlView.getParent();
        if (parent != null) {
            LogUtil.d(TAG, "RootView has parent.");
            // Keeps the view's slot: its index and layout params are reused for the wrapper, so
            // sibling order and sizing stay the same.
            int layoutIndex = parent.indexOfChild(rootControlView);
            ViewUtil.removeFromParent(rootControlView);
            attachAnimation(rootView, animationState, rootControlView);
            parent.addView(rootView, layoutIndex, rootControlView.getLayoutParams());
        } else {
            LogUtil.d(TAG, "RootView has't parent.");
            attachAnimation(rootView, animationState, rootControlView);
        }
    }

    public void setAdListener(BaseAdInstance.UiHandler uiHandler) {
    }

    private void clearFeed(Feed feed) {
    }

    @Override
    public void notifyAdClicked() {
        onFeedClicked(null);
    }

    public void onFeedClicked(Feed feed) {
        super.notifyAdClicked();
    }

    @Override
    public void notifyAdClosed() {
        onFeedClosed(null);

    }

    public void onFeedClosed(Feed feed) {
        // The base close notification runs on every call, including repeats; only the log line and
        // the closed list tell first and later closes apart.
        super.notifyAdClosed();
        // A null feed comes from the instance-wide notifyAdClosed and is not recorded.
        if (feed == null) {
            LogUtil.d(TAG, "# Ad Closed");
            return;
        }

        // Created lazily on the first close of a non-null feed.
        if (closedFeeds == null) closedFeeds = new ArrayList<>();
        if (!closedFeeds.contains(feed)) {
            LogUtil.d(TAG, "# Ad Closed");
            closedFeeds.add(feed);
        } else {
            LogUtil.d(TAG, "# Ad Closed Again");
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError adError) {
        super.notifyAdLoadFailed(adError);

    }

    private void attachAnimation(FrameLayout frameLayout, String animationState,
                                 View rootView) {

    }
}
