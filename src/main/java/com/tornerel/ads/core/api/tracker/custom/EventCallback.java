/*
 * Receives the ad core's tracking events once registered on the framework.
 */
package com.tornerel.ads.core.api.tracker.custom;

public interface EventCallback {
}
