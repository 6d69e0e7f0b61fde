/*
 * The mediation layer's listener for one ad instance's header bidding.
 */
package com.tornerel.ads.core.internal.listener;

public interface InnerHeaderBiddingListener {
}
