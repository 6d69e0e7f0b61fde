/*
 * Entry point of the ad core: the process-wide framework an app initializes and configures.
 */
package com.tornerel.ads.core.api;

import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.framework.IFramework;

public class TorneRelAds {
    private static final IFramework DEFAULT = new SdkCore();

    public static IFramework getDefault() {
        return DEFAULT;
    }
}
