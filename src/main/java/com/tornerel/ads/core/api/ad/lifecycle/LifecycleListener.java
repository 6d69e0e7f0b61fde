/*
 * Receives the host activity's lifecycle for an ad instance that needs it.
 */
package com.tornerel.ads.core.api.ad.lifecycle;

public interface LifecycleListener {
}
