/*
 * One item of a feed ad, made by an adapter around its network's ad object; the feed instance
 * numbers it by its place in the loaded list.
 */
package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

public class Feed<T> {
    private final T originData;
    private int feedIndex;
    /**
     * The view an adapter built for this feed, kept so it can be wrapped later.
     */
    protected View cachedView;

    public Feed(T originData) {
        this.originData = originData;
    }

    public T getOriginData() {
        return originData;
    }

    public void setFeedIndex(int feedIndex) {
        this.feedIndex = feedIndex;
    }

    public int getFeedIndex() {
        return feedIndex;
    }

    public View getCachedView() {
        return cachedView;
    }
}
