/*
 * Tells an ad instance that its bid won.
 */
package com.tornerel.ads.core.internal.bid;

public class BidWinNotice {
}
