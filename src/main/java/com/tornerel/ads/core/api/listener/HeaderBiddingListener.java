/*
 * Callbacks through which a network adapter reports the outcome of a header-bidding request.
 */
package com.tornerel.ads.core.api.listener;

public interface HeaderBiddingListener {

    void onBidSuccess(HeaderBiddingResponse bidResponse);

    void onBidFailed(AdError error);
}
