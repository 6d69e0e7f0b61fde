/*
 * The mediation layer's listener for one feed ad instance.
 */
package com.tornerel.ads.core.internal.listener;

public interface InnerFeedAdListener {
}
