/*
 * Wraps another ILineItem and forwards every ILineItem call to it, except getSecondaryLineItem,
 * which returns the SecondaryLineItem set on the builder. The result is a line item that carries
 * an extra secondary source but otherwise acts as the wrapped one. updateEcpm and enableEventTrack
 * change the wrapped item's state, not the wrapper's. The builder is kept by reference, so setter
 * calls made on it after build change what the wrapper reports.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.Map;

public class CallbackLineItem implements ILineItem {
    private final String typeName = "CallbackLineItem";
    private CallbackLineItemBuilder builder;

    public static class CallbackLineItemBuilder {
        private ILineItem lineItem;
        private SecondaryLineItem secondaryLineItem;

        public CallbackLineItemBuilder() {
        }

        public CallbackLineItemBuilder setLineItem(ILineItem lineItem) {
            // A null argument is replaced with a new AdLineItem. setLineItem must still be called
            // before the wrapper is used: if it is never called, lineItem stays null and every
            // forwarding method throws NullPointerException.
            this.lineItem = lineItem == null ? AdLineItem.create() : lineItem;
            return this;
        }

        public CallbackLineItemBuilder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            // May be left null, in which case getSecondaryLineItem returns null.
            this.secondaryLineItem = secondaryLineItem;
            return this;
        }

        public CallbackLineItem build() {
            return new CallbackLineItem(this);
        }


    }

    public CallbackLineItem(CallbackLineItemBuilder builder) {
        this.builder = builder;
    }

    public static CallbackLineItemBuilder newBuilder() {
        return new CallbackLineItemBuilder();
    }

    @Override
    public String getNetworkSdkVersion() {
        return builder.lineItem.getNetworkSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return builder.lineItem.getMediationVersion();
    }

    @Override
    public String getId() {
        return builder.lineItem.getId();
    }

    @Override
    public String getName() {
        return builder.lineItem.getName();
    }

    @Override
    public AdType getAdType() {
        return builder.lineItem.getAdType();
    }

    @Override
    public Network getNetwork() {
        return builder.lineItem.getNetwork();
    }

    @Override
    public int getPriority() {
        return builder.lineItem.getPriority();
    }

    @Override
    public float getEcpm() {
        return builder.lineItem.getEcpm();
    }

    @Override
    public int getRequestTimeOut() {
        return builder.lineItem.getRequestTimeOut();
    }

    @Override
    public boolean isHeaderBidding() {
        return builder.lineItem.isHeaderBidding();
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return builder.lineItem.getHeaderBiddingTimeOut();
    }

    @Override
    public Map<String, String> getServerExtras() {
        return builder.lineItem.getServerExtras();
    }

    @Override
    public String getNetworkAdUnitId() {
        return builder.lineItem.getNetworkAdUnitId();
    }

    @Override
    public IAdUnit getAdUnit() {
        return builder.lineItem.getAdUnit();
    }

    /**
     * This is the only member that is not forwarded; the wrapped item's own secondary line item is
     * never consulted.
     */
    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return builder.secondaryLineItem;
    }

    /**
     * The new value goes to the wrapped item, since the wrapper keeps no eCPM of its own; getEcpm
     * then reports whatever the wrapped item returns.
     */
    @Override
    public void updateEcpm(float ecpm) {
        builder.lineItem.updateEcpm(ecpm);
    }

    @Override
    public void enableEventTrack(boolean enable) {
        builder.lineItem.enableEventTrack(enable);
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return builder.lineItem.getBannerAdSize();
    }

    @Override
    public int getBannerRefreshInterval() {
        return builder.lineItem.getBannerRefreshInterval();
    }

    @Override
    public String getTId() {
        return builder.lineItem.getTId();
    }

}
