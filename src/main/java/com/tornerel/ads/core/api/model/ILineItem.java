/*
 * One line item as the mediation layer sees it: its network, placement, eCPM, timeouts and the ad
 * unit it belongs to. AdLineItem implements it for server items and CallbackLineItem wraps one.
 */
package com.tornerel.ads.core.api.model;

import java.util.Map;

public interface ILineItem {

    String getNetworkSdkVersion();

    String getMediationVersion();

    String getId();

    String getName();

    AdType getAdType();

    Network getNetwork();

    int getPriority();

    float getEcpm();

    int getRequestTimeOut();

    boolean isHeaderBidding();

    int getHeaderBiddingTimeOut();

    Map<String, String> getServerExtras();

    String getNetworkAdUnitId();

    IAdUnit getAdUnit();

    SecondaryLineItem getSecondaryLineItem();

    void updateEcpm(float ecpm);

    void enableEventTrack(boolean enable);

    BannerAdSize getBannerAdSize();

    int getBannerRefreshInterval();

    String getTId();
}
