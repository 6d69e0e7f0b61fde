/*
 * Defines the contract the mediation layer uses to drive one network's ad. Through it a caller
 * attaches listeners, asks whether a bid or a load may start, starts it, polls readiness, reports
 * a bid win or loss and destroys the ad. Each can-method answers whether the matching action may
 * start, and most operations come as inner-prefixed public methods. The class is declared
 * Comparable so instances can be ordered, but compareTo is left to subclasses.
 */
package com.tornerel.ads.core.internal.base;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

/**
 * 网络对应的广告实例
 */
public abstract class AdInstance implements Comparable<AdInstance> {

    /**
     * 设置广告内部监听器
     */
    public abstract void setAdListener(InnerAdListener listener);

    /**
     * 设置广告,竞价内部监听器
     */
    public abstract void setHeaderBiddingListener(InnerHeaderBiddingListener listener);

    /**
     * 进行竞价
     */
    public abstract boolean innerHeaderBidding();

    /**
     * return true : Ad can HeaderBidding
     *
     * @return 是否可以进行竞价
     */
    public abstract boolean innerCanHeaderBidding();

    /**
     * return true : Ad can load
     *
     * @return 是否可以请求加载广告
     */
    public abstract boolean innerCanLoad();

    /**
     * 请求加载广告
     */
    public abstract boolean innerLoadAd();

    /**
     * 竞价是否准备
     *
     * @return return true : HeaderBidding Ad is ready
     */
    public abstract boolean innerIsHeaderBiddingReady();

    /**
     * 是否准备好了
     *
     * @return return true : Ad is ready
     */
    public abstract boolean innerIsReady();

    /**
     * 通知创建的某个广告,竞价胜利了
     */
    public abstract void innerNotifyHeaderBiddingWin(BidWinNotice bidWinNotice);

    /**
     * 通知创建的某个广告,竞价失败
     */
    public abstract void innerNotifyHeaderBiddingLoss(BidLossNotice bidLossNotice);


    /**
     * 获取到广告实例状态
     */
    public abstract InnerAdListener getStatus();

    /**
     * destroy Ad
     */
    public abstract void innerDestroy();

    /**
     * Line item whose settings this instance was built from.
     */
    public abstract ILineItem getLineItem();

    public abstract String getAdUnitRequestId();

    /**
     * Request id for this line item's own request; BaseAdInstance generates it as a lowercase
     * random UUID.
     */
    public abstract String getLineItemRequestId();

    public abstract String getMediationVersion();//获取SDK的版本

    public abstract String getNetworkSdkVersion();//获取渠道的版本

    /**
     * The network SDK's own ad object, typed as Object because each network uses its own class.
     */
    public abstract Object getNetworkAd();

    public abstract SecondaryLineItem getSecondaryLineItem();

    public abstract String getSceneId();
}
