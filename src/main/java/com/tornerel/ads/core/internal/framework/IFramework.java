/*
 * The ad core's process-wide state and settings, as TorneRelAds hands them out; SdkCore implements
 * it.
 */
package com.tornerel.ads.core.internal.framework;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;

/**
 * TorneRelAds.getDefault returns the same instance on every call, so values set through it are
 * held across the whole process, between tests too.
 */
public interface IFramework {

    /**
     * After this, isInited is true and getContext returns the passed Context.
     */
    void init(Context context, String appKey);

    Context getContext();

    NetworkConfigs getGlobalNetworkConfigs();

    /**
     * Returns the same instance that setLineItemFilter was given.
     */
    LineItemFilter getLineItemFilter();

    /**
     * AdUnitModel.getSegment merges this segment into the unit's own, so a tag here replaces a
     * unit tag of the same name; setSegment accepts null.
     */
    Segment getSegment();

    boolean isInited();

    void setLineItemFilter(LineItemFilter lineItemFilter);

    void setSegment(Segment segment);

    void registerEventCallback(EventCallback callback);

    void unRegisterEventCallback(EventCallback callback);

    void showDebugPage();

    void setGlobalNetworkConfigs(NetworkConfigs networkConfigs);

    boolean checkPrEnable();

    void setDownloadConfirmNetwork(int downloadConfirmNetwork);

    void onBackPressed(Activity activity);

    void release();

    void setTestServer(String serverUrl);

    void setTestMode(boolean enable);

    void setNetworkTestMode(boolean enable);

    void setNetworkDebugMode(boolean enable);

    void setGdprConsent(boolean flag);

    void setPersonalRecommend(boolean flag);

    void setLogEnable(boolean enable);

    int getVersionCode();

    String getAppId();

    String getUid();

    boolean isTestMode();

    String getTestServer();

    boolean isGdprConsent();

    boolean isOverseaSdk();

    boolean isLogEnable();

    boolean getPersonalRecommendState();

    String getOAID();

    int getDownloadConfirmNetwork();
}
