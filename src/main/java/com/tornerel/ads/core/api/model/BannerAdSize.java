/*
 * Standard banner sizes, each with the id the server sends; getSize maps an id back to its size
 * and gives UNKNOWN for an id none has.
 */
package com.tornerel.ads.core.api.model;

public enum BannerAdSize {
    UNKNOWN(0, "unknown"),
    BANNER_320_50(1, "320x50"),
    BANNER_300_250(2, "300x250"),
    BANNER_728_90(3, "728x90"),
    BANNER_320_100(4, "320x100");

    private final int id;
    private final String desc;

    BannerAdSize(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public static BannerAdSize getSize(int id) {
        for (BannerAdSize size : values()) {
            if (size.id == id) {
                return size;
            }
        }
        return UNKNOWN;
    }

    public String getDesc() {
        return desc;
    }
}
