/*
 * The app's layout that a native or feed ad is bound into.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

public class NativeAdLayout {
}
