/*
 * A rewarded video ad; an ad unit keeps the reward it grants as a RewardItem.
 */
package com.tornerel.ads.core.api.ad;

public class RewardedVideoAd {

    /**
     * The reward an ad unit grants for a watched video.
     */
    public static class RewardItem {
    }
}
