/*
 * Ad networks a line item can be served by, each with the id the server sends; fromId maps an id
 * back to its network and gives null for an id none has.
 */
package com.tornerel.ads.core.api.model;

public enum Network {
    ADCOLONY(1, "AdColony"),
    ADMOB(2, "AdMob"),
    APPLOVIN(3, "AppLovin"),
    CHARTBOOST(4, "Chartboost"),
    FACEBOOK(5, "Facebook"),
    IRON_SOURCE(6, "IronSource"),
    MOPUB(7, "MoPub"),
    UNITY(8, "Unity"),
    MARKETPLACE(9, "Marketplace"),
    FYBER(10, "Fyber"),
    INMOBI(11, "InMobi"),
    VUNGLE(12, "Vungle"),
    DFP(13, "DFP"),
    CREATIVE(14, "Creative"),
    DAP(15, "DAP"),
    BAIDU(16, "Baidu"),
    DISPLAYIO(17, "DisplayIO"),
    TOUTIAO(18, "Toutiao"),
    GDT(19, "GDT"),
    AMAZON(20, "Amazon"),
    FLURRY(21, "Flurry"),
    TAPJOY(22, "Tapjoy"),
    /**
     * A Java identifier cannot begin with a digit, hence the leading underscore here and on _4399;
     * their display names are plain "360" and "4399".
     */
    _360(23, "360"),
    XIAOMI(24, "Xiaomi"),
    _4399(25, "4399"),
    OPPO(26, "OPPO"),
    VIVO(27, "VIVO"),
    MINTEGRAL(28, "Mintegral"),
    NEND(29, "Nend"),
    ADGENERATION(30, "AdGeneration"),
    MAIO(31, "Maio"),
    ALIGAMES(32, "AliGames"),
    CRITEO(33, "Criteo"),
    ZHONGHUI_ADS(34, "ZhongHuiAds"),
    TMS(35, "TMS"),
    FIVE(36, "Five"),
    KUAISHOU(37, "Kuaishou"),
    IMOBILE(38, "iMobile"),
    PANGLE(39, "Pangle"),
    SIGMOB(40, "Sigmob"),
    PREBID(41, "Prebid"),
    OUPENG(42, "Oupeng"),
    APPNEXUS(43, "AppNexus"),
    IFLY(44, "iFly"),
    TUIA(45, "Tuia"),
    YOUDAO(46, "Youdao"),
    APPLOVIN_MAX(47, "AppLovinMax"),
    MOBRAIN(48, "Mobrain"),
    ALIBC(49, "AliBC"),
    QTT(50, "QTT"),
    LINKAI(51, "LinkAI"),
    JAD(52, "JAD"),
    YKY(53, "YKY"),
    TOPON(54, "TopOn"),
    MEISHU(55, "Meishu"),
    TRADPLUS(56, "TradPlus"),
    SAN(57, "SAN");

    /**
     * Ids run 1 to 57 in declaration order; fromId matches on this field rather than ordinal(), so
     * constants may be reordered as long as each keeps its id.
     */
    private final int id;
    private final String networkName;

    Network(int id, String networkName) {
        this.id = id;
        this.networkName = networkName;
    }

    /**
     * Linear scan of values(): fromId(20) gives AMAZON, while 0, 58 or any absent id gives null,
     * unlike AdType.from and BannerAdSize.getSize, which fall back to an unknown constant; if two
     * constants ever shared an id, the first declared would win.
     */
    public static Network fromId(int id) {
        for (Network network : values()) {
            if (network.id == id) {
                return network;
            }
        }
        return null;
    }

    public String getNetworkName() {
        return networkName;
    }
}
