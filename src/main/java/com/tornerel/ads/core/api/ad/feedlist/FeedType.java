/*
 * Layouts a feed ad can be shown in.
 */
package com.tornerel.ads.core.api.ad.feedlist;

public enum FeedType {
    LARGE_IMAGE
}
