/*
 * Tells an ad instance that its bid lost.
 */
package com.tornerel.ads.core.internal.bid;

public class BidLossNotice {
}
