/*
 * One configured ad unit as the mediation layer sees it; AdUnitModel implements it.
 */
package com.tornerel.ads.core.api.model;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.segment.Segment;

import java.util.List;

public interface IAdUnit {

    String getName();

    String getId();

    AdType getAdType();

    LoadMode getLoadMode();

    Segment getSegment();

    List<ILineItem> getLineItemList();

    int getBannerRefreshInterval();

    BannerAdSize getBannerAdSize();

    RewardedVideoAd.RewardItem getRewardItem();
}
