/*
 * Kinds of ad an ad unit or line item serves, each with the id the server sends; from maps an id
 * back to its type and gives Unknown for an id none has.
 */
package com.tornerel.ads.core.api.model;

public enum AdType {
    Unknown(0, "Unknown"),
    Banner(1, "Banner"),
    RewardedVideo(2, "RewardedVideo"),
    Native(3, "Native"),
    FeedList(4, "FeedList");

    private final int id;
    private final String name;

    AdType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static AdType from(int id) {
        for (AdType adType : values()) {
            if (adType.id == id) {
                return adType;
            }
        }
        return Unknown;
    }

    public String getName() {
        return name;
    }
}
