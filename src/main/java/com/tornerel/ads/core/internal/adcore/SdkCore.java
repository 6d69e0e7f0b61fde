/*
 * Serves as the IFramework implementation that keeps SDK-wide state for the ad core. init captures
 * the application context and app key under a lock and sets the inited flag that isInited reports.
 * A line item filter and an audience segment can be set and read back, with a log line on each
 * set. The other setters leave state unchanged, and most state getters return fixed values instead
 * of reading the fields declared here.
 */
package com.tornerel.ads.core.internal.adcore;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.framework.IFramework;

import java.util.Timer;

public class SdkCore implements IFramework {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private final String tag = "TorneRelAds";
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private final int timeoutMillis = 5 * 60 * 1000;
    private Context appContext;
    private boolean testModeFlag;
    private boolean gdprConsentFlag;
    private boolean downloadConfirmFlag;
    private int downloadConfirmNetwork = 1;
    private boolean networkDebugFlag;
    private boolean personalRecommendFlag;
    private boolean logEnableFlag;
    private String appKey;
    private String testServer;

    private Timer timer = new Timer();
    private LineItemFilter lineItemFilter;
    private Segment segment;
    private NetworkConfigs globalNetworkConfigs;
    private long lastUpdateTime;
    private boolean inited;

    public SdkCore() {
    }

    @Override
    public void init(Context context, final String appKey) {
        // Locks on this instance so the context, key and inited flag are written together; the
        // plain getters read them without taking the lock.
        synchronized (this) {
            // Keeps the application context rather than the caller's context, so passing an
            // Activity does not keep that Activity alive for the life of this object.
            appContext = context.getApplicationContext();
            this.appKey = appKey;
            this.inited = true;
        }
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public NetworkConfigs getGlobalNetworkConfigs() {
        return globalNetworkConfigs;
    }

    @Override
    public LineItemFilter getLineItemFilter() {
        return lineItemFilter;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        // Only a non-null filter triggers the error-level warning; passing null clears the filter
        // without a log line.
        if (lineItemFilter != null) {
            LogUtil.e(tag, "Attention! setLineItemFilter() is for local test use");
        }
        this.lineItemFilter = lineItemFilter;
    }

    @Override
    public void setSegment(Segment segment) {
        // A null segment is logged as an empty suffix instead of the text null.
        LogUtil.d(tag, "setSegment: " + (segment != null ? segment : ""));
        this.segment = segment;
    }

    @Override
    public void registerEventCallback(EventCallback callback) {
    }

    @Override
    public void unRegisterEventCallback(EventCallback callback) {

    }

    @Override
    public void showDebugPage() {

    }

    @Override
    public void setGlobalNetworkConfigs(NetworkConfigs networkConfigs) {
    }

    @Override
    public boolean checkPrEnable() {
        return true;
    }

    @Override
    public void setDownloadConfirmNetwork(int downloadConfirmNetwork) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }


    @Override
    public void release() {
        timer.cancel();
    }

    @Override
    public void setTestServer(String serverUrl) {

    }

    @Override
    public void setTestMode(boolean enable) {

    }

    @Override
    public void setNetworkTestMode(boolean enable) {

    }

    @Override
    public void setNetworkDebugMode(boolean enable) {

    }

    @Override
    public void setGdprConsent(boolean flag) {

    }

    @Override
    public void setPersonalRecommend(boolean flag) {

    }

    public void getGlobal(GetGlobalListener listener) {

    }

    @Override
    public void setLogEnable(boolean enable) {

    }

    @Override
    public int getVersionCode() {
        return 275;
    }

    @Override
    public String getAppId() {
        return "123456";
    }

    @Override
    public String getUid() {
        return "";
    }


    /**
     * Returns true without reading testModeFlag; the other state getters below likewise return
     * fixed values whatever the matching setters were given.
     */
    @Override
    public boolean isTestMode() {
        return true;
    }

    @Override
    public String getTestServer() {
        return "";
    }

    @Override
    public boolean isGdprConsent() {
        return true;
    }

    @Override
    public boolean isOverseaSdk() {
        return true;
    }

    @Override
    public boolean isLogEnable() {
        return true;
    }

    @Override
    public boolean getPersonalRecommendState() {
        return true;
    }

    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public int getDownloadConfirmNetwork() {
        return 1;
    }

    /**
     * Delivers its result as a plain Object, so the receiver must cast it to the type it expects.
     */
    public interface GetGlobalListener {
        void onGlobal(Object object);
    }

}
