/*
 * Settings an app hands to an ad instance for one request; the instance keeps them.
 */
package com.tornerel.ads.core.api.ad.config;

public class AdConfig {
}
