/*
 * The mediation layer's listener for one ad instance.
 */
package com.tornerel.ads.core.internal.listener;

public interface InnerAdListener {
}
