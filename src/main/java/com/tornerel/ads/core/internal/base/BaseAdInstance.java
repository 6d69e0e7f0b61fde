/*
 * Gives network adapters a shared base that turns network callbacks into this instance's notify
 * methods. A network reports through the AdListener and HeaderBiddingListener handed out by
 * getListener and getHeaderBiddingListener. A load success first passes through skipAd, which
 * decides whether it is reported as loaded or as a failure. A main-looper handler carries timeout
 * messages, and notifyAdLoaded removes a pending load timeout. Per-instance network configs can
 * fall back to global ones, and request and scene ids are kept on the instance; subclasses supply
 * loadAd and destroy and may override hooks such as skipAd, canLoad and getAdContentInfo.
 */
package com.tornerel.ads.core.internal.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdLineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class BaseAdInstance extends AdInstance {
    protected String TAG = getClass().getSimpleName();
    /**
     * Separate what codes so removeMessages can cancel one kind of timeout without touching the
     * other.
     */
    private static final int MSG_LOAD_TIMEOUT = 4098;
    private static final int MSG_HEADER_BIDDING_TIMEOUT = 4099;
    /**
     * Created per instance on the main looper, so its messages are handled on the UI thread
     * whichever thread builds the instance.
     */
    private Handler mUIHandler = new UiHandler(this);
    InnerAdListener mInnerAdListener;
    private InnerHeaderBiddingListener mInnerHeaderBiddingListener;

    private NetworkConfigs mNetworkConfigs;
    private LifecycleListener mLifecycleListener;
    /**
     * The line item given to the constructor, returned by getLineItem.
     */
    ILineItem mLineItem;
    private String mAdUnitRequestId;
    private String mLineItemRequestId;
    private HeaderBiddingResponse mBidResponse;
    private SecondaryLineItem mSecondaryLineItem;
    private boolean mHasNotifyBidResult;

    /**
     * Set by innerDestroy and not cleared anywhere in this class, so it marks a one-way
     * transition.
     */
    boolean mIsDestroyed;
    /**
     * The constructor's context, read by FeedAdInstance when it builds wrapper views.
     */
    Context mContext;
    private boolean mHasNotifyBidShow;
    private AdConfig mAdConfig;
    String mSceneId;

    /**
     * Delegates with a null feed, so a subclass that overrides only the Feed overload serves both
     * calls.
     */
    public AdContentInfo getAdContentInfo() {
        return getAdContentInfo(null);
    }

    public AdContentInfo getAdContentInfo(Feed<?> feed) {
        return null;
    }

    /**
     * Runs on a network's load success: a true from skipAd turns it into a load failure whose
     * message names the content's interaction type ("null" without content info), otherwise it
     * becomes notifyAdLoaded.
     */
    void checkSkipAdAndNotifyResult() {
        AdContentInfo adContentInfo = getAdContentInfo();
        if (skipAd(adContentInfo)) {
            notifyAdLoadFailed(AdError.INTERNAL_ERROR().appendError("Skip ad by interaction type: "
                    + (adContentInfo != null ? adContentInfo.getInteractionType().name() : null)));
        } else {
            notifyAdLoaded();
        }
    }

    /**
     * Hook for filtering loaded content; this base version skips nothing, so a subclass that wants
     * to drop some content overrides it.
     */
    protected boolean skipAd(AdContentInfo adContentInfo) {
        Log.e("yynl"," internal f skipAd");
        return false;
    }

    public static class UiHandler extends Handler {
        /**
         * Weak so a queued timeout message does not keep an ad instance reachable after nothing
         * else refers to it.
         */
        private WeakReference<BaseAdInstance> ownerRef;

        UiHandler(BaseAdInstance owner) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<BaseAdInstance>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Forwards a network's bid outcome to notifyHeaderBiddingSuccess or notifyHeaderBiddingFailed,
     * so subclasses override those methods rather than wrapping this listener.
     */
    private HeaderBiddingListener mHeaderBiddingListener = new HeaderBiddingListener() {
        @Override
        public void onBidSuccess(HeaderBiddingResponse bidResponse) {
            notifyHeaderBiddingSuccess(bidResponse);
        }

        @Override
        public void onBidFailed(AdError error) {
            notifyHeaderBiddingFailed(error);
        }
    };

    // 网络回调转发到本实例的通知方法
    AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Goes through the skip check instead of calling notifyAdLoaded directly, so skipped
            // content comes out as a load failure.
            BaseAdInstance.this.checkSkipAdAndNotifyResult();
        }

        @Override
        public void onAdShown() {
            BaseAdInstance.this.notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            BaseAdInstance.this.notifyAdClicked();
        }

        @Override
        public void onAdClosed() {
            BaseAdInstance.this.notifyAdClosed();
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            BaseAdInstance.this.notifyAdLoadFailed(error);
        }
    };

    /**
     * Calls the overridable setTag before any subclass field initializer has run, so an override
     * must not rely on subclass fields. The context and line item are stored first.
     */
    public BaseAdInstance(Context context, ILineItem lineItem) {
        mContext = context;
        mLineItem = lineItem;
        setTag();
    }

    protected void setTag() {

    }

    @Override
    public void setAdListener(InnerAdListener listener) {
        mInnerAdListener = listener;
    }


    @Override
    public void setHeaderBiddingListener(InnerHeaderBiddingListener listener) {
        mInnerHeaderBiddingListener = listener;
    }

    protected HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    @Override
    public boolean innerHeaderBidding() {
        if (!canHeaderBidding()) {
            return false;
        }
        // Clears the response from an earlier round so a stale bid is not read once a new bid
        // starts.
        mBidResponse = null;
        LogUtil.d(TAG, "Can HeaderBidding");
        return true;
    }

    @Override
    public boolean innerCanHeaderBidding() {
        return canHeaderBidding();
    }

    /**
     * 通知载入广告
     */
    private void notifyAdLoading() {
        LogUtil.d(TAG, "# Ad Loading");
    }

    public void notifyAdLoaded() {
        // Cancels the queued load-timeout message, if any, so a success is not followed by a
        // timeout.
        mUIHandler.removeMessages(MSG_LOAD_TIMEOUT);
    }

    void notifyAdLoadedImpl() {
        Log.e("yynl","internal notifyAdLoadedImpl");
    }

    /**
     * LogEvent : Load Spent Time
     */
    protected void logLoadSpentTime() {
        LogUtil.d(TAG, "Load Success SpentTime is ");
    }

    public void notifyAdShown() {
        notifyHeaderBiddingWinShow();
    }


    private void notifyHeaderBiddingWinShow() {
    }

    public void notifyAdLoadFailed(AdError error) {
        LogUtil.d(TAG, "# Ad Failed After MaxLoadTime");
    }

    void setCallShow() {
        LogUtil.d(TAG, "# setCallShow");
    }

    void setShow() {
        LogUtil.d(TAG, "# setShow");
    }

    void setConsumed() {
        LogUtil.d(TAG, "# setConsumed");
    }

    public void notifyAdClosed() {
    }

    public void notifyAdClicked() {
    }

    void generateLineItemRequestId() {
        // Each call replaces the id with a fresh lowercase random UUID, so the id from an earlier
        // request is not kept.
        mLineItemRequestId = UUID.randomUUID().toString().toLowerCase();
        LogUtil.d(TAG, "LineItem RequestId is: " + mLineItemRequestId);
    }

    protected AdListener getListener() {
        return mAdListener;
    }

    public boolean canLoad() {
        LogUtil.d(TAG, "# canLoadNormal : " + !mIsDestroyed);
        return !mIsDestroyed;
    }

    public boolean canHeaderBidding() {
        return true;
    }

    @Override
    public boolean innerLoadAd() {
        LogUtil.d(TAG, "# innerLoadAd return false");
        return false;
    }

    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "# Destroy");
        mIsDestroyed = true;
        destroy();
    }

    private void notifyHeaderBidding() {
        LogUtil.d(TAG, "HeaderBidding...");
    }

    protected void headerBidding() {
    }

    protected void setSecondaryLineItem(SecondaryLineItem lineItem) {
        mSecondaryLineItem = lineItem;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mSecondaryLineItem;
    }

    /**
     * Takes an AdLineItem, so it overloads rather than implements
     * Comparable<AdInstance>.compareTo; it returns 0 for every argument.
     */
    public int compareTo(AdLineItem another) {
        return 0;
    }

    private void setAdUnitRequestId(String adUnitRequestId) {
        mAdUnitRequestId = adUnitRequestId;
    }

    @Override
    public String getAdUnitRequestId() {
        return mAdUnitRequestId;
    }

    @Override
    public String getLineItemRequestId() {
        return mLineItemRequestId;
    }

    public int getNetworkId() {
        LogUtil.d(TAG, "# getNetworkId");
        return 1;

    }
    public void setNetworkConfigs(NetworkConfigs configs) {
        mNetworkConfigs = configs;
    }

    protected NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    /**
     * Returns null when no per-instance configs are set, where getNetworkConfigOrGlobal would go
     * to the global config instead.
     */
    protected <C> C getNetworkConfig(Class<C> clazz) {
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfig(clazz) : null;
    }

    protected <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        // Without per-instance configs the global config of that class is looked up directly; with
        // them, the NetworkConfigs object decides the fallback.
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfigOrGlobal(clazz)
                : NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    public void setAdConfig(AdConfig adConfig) {

        mAdConfig = adConfig;
    }

    public AdConfig getAdConfig() {

        return mAdConfig;
    }

    protected abstract void loadAd();

    protected abstract void destroy();

    protected LifecycleListener getLifecycleListener() {
        return mLifecycleListener;
    }

    public void notifyHeaderBiddingSuccess(HeaderBiddingResponse bidResponse) {
    }

    public void notifyHeaderBiddingFailed(AdError error) {
    }

    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    protected void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
    }

    @Override
    public void innerNotifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    @Override
    public void innerNotifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
    }

    public void setHeaderBiddingConsumed() {
    }

    protected int getMaxLoadTime() {
        return 30;
    }

    protected int getMaxHeaderBiddingTime() {
        return 10;
    }

    @Override
    public String getMediationVersion() {
        return "";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "";
    }

    @Override
    public Object getNetworkAd() {
        return null;
    }

    public void setSceneId(String sceneId) {
        // Null or empty ids are ignored, so an earlier scene id survives a later empty call.
        if(!TextUtils.isEmpty(sceneId)){
            mSceneId = sceneId;
            LogUtil.d(TAG, "setSceneId: " + sceneId);
        }

    }

    @Override
    public String getSceneId() {
        return mSceneId;
    }

    @Override
    public ILineItem getLineItem() {
        return mLineItem;
    }

    protected boolean isReady() {
        return true;
    }

    protected boolean isHeaderBiddingReady() {
        return true;
    }

    @Override
    public boolean innerIsHeaderBiddingReady() {
        return true;
    }

    @Override
    public boolean innerIsReady() {
        return true;
    }
}
