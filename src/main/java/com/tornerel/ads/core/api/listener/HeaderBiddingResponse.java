/*
 * A network's answer to a header-bidding request, handed on to the ad instance.
 */
package com.tornerel.ads.core.api.listener;

public class HeaderBiddingResponse {
}
