/*
 * Tests for parsing a server line item with AdLineItem.fromJson and for the values derived from
 * it: eCPM fallback and overrides, the header-bidding and interstitial flags, which parameter each
 * network's ad unit id comes from, sort order, equality and CallbackLineItem wrapping. The item
 * helper builds the same server JSON each time, varying only network, parameters, both eCPM fields
 * and priority, and AdUnitModelTest reuses it.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLineItemTest {

    /**
     * The network id is written as ordinal plus one, and param must be valid JSON object text
     * since it is parsed here.
     */
    static AdLineItem item(Network network, String param, String ecpm, String lineItemEcpm, int priority) throws Exception {
        JSONObject json = new JSONObject()
                .put("id", "cfg-1").put("name", "A").put("ad_type", 1).put("banner_size", 1)
                .put("network", new JSONObject().put("id", network.ordinal() + 1).put("class", "net.Adapter")
                        .put("param", new JSONObject(param)))
                .put("priority", priority).put("ecpm", ecpm).put("lineitem_ecpm", lineItemEcpm)
                .put("lineitem_id", "li-1").put("request_error_time", 5).put("request_freeze_time", 2)
                .put("cb", "cb-url").put("up", "up-url");
        return AdLineItem.fromJson(json);
    }

    @Test
    public void fromJsonParsesAServerLineItem() throws Exception {
        // The header_bidding value is trimmed, so " 1 " counts as on; the numeric
        // interstitial_mode comes back as the string "1".
        AdLineItem item = item(Network.ADMOB, "{\"adunit_id\":\"ca-1\",\"header_bidding\":\" 1 \",\"interstitial_mode\":1}", "1.5", "", 2);

        assertEquals(Network.ADMOB, item.getNetwork());
        assertEquals(AdType.Banner, item.getAdType());
        assertEquals(BannerAdSize.BANNER_320_50, item.getBannerAdSize());
        assertEquals("1", item.getServerExtras().get("interstitial_mode"));
        assertTrue(item.isHeaderBidding());
        assertTrue(item.isInterstitialMode());
        // The JSON gives 5 and 2 seconds, read back as 5000 and 2000 milliseconds; the absent
        // request_invalid_time reads as 0.
        assertEquals(5000, item.getRequestErrorTime());
        assertEquals(2000, item.getRequestFreezeTime());
        assertEquals(0, item.getRequestInvalidTime());
        assertEquals(2, item.getPriority());
        assertEquals("ca-1", item.getNetworkAdUnitId());
        assertTrue(item.getDescription().startsWith("A(AdMob): priority-2, eCPM-1.5, ratio-0, {"));
        assertTrue(item.toDebugString().contains("bannerAdSize: 320x50"));
        // With no ad unit the skip list is empty; once adUnit is set it reads "[0 ==> 0]".
        assertTrue(item.toDebugString().endsWith("SkipAd: []"));
        item.adUnit = AdUnitModel.create("unit-1");
        assertTrue(item.toDebugString().endsWith("SkipAd: [0 ==> 0]"));
    }

    @Test
    public void ecpmFallsBackAndFollowsUpdates() throws Exception {
        // An ecpm of "0" falls back to lineitem_ecpm, 1.2.
        AdLineItem item = item(Network.ADMOB, "{}", "0", "1.2", 1);
        assertEquals(1.2f, item.getEcpm(), 0f);

        // An update overrides the server value and shows in both the description and the debug
        // string.
        item.updateEcpm(3f);
        assertEquals(3f, item.getEcpm(), 0f);
        assertTrue(item.getDescription().contains("eCPM-3.0"));
        assertTrue(item.toDebugString().contains("updated eCPM: 3.0"));

        // Updating to 0 clears the override, so the value drops back to 1.2; setEcpm then sets
        // 2.0.
        item.updateEcpm(0f);
        assertEquals(1.2f, item.getEcpm(), 0f);
        item.setEcpm(2f);
        assertEquals(2f, item.getEcpm(), 0f);
        assertTrue(item.getDescription().contains("eCPM-2.0"));
    }

    @Test
    public void headerBiddingOnlyForOne() throws Exception {
        // Only "1" after trimming turns header bidding on; "2" and "yes" leave it off, and an
        // absent interstitial_mode is false.
        assertFalse(item(Network.ADMOB, "{\"header_bidding\":\"2\"}", "1", "", 1).isHeaderBidding());
        assertFalse(item(Network.ADMOB, "{\"header_bidding\":\"yes\"}", "1", "", 1).isHeaderBidding());
        assertFalse(item(Network.ADMOB, "{}", "1", "", 1).isInterstitialMode());
    }

    @Test
    public void networkAdUnitIdComesFromEachNetworksKey() throws Exception {
        // Chartboost reads "location", Facebook ignores adunit_id and gives null, and Creative
        // returns the lineitem_id "li-1" instead of placement_id.
        assertEquals("loc", item(Network.CHARTBOOST, "{\"location\":\"loc\"}", "1", "", 1).getNetworkAdUnitId());
        assertNull(item(Network.FACEBOOK, "{\"adunit_id\":\"x\"}", "1", "", 1).getNetworkAdUnitId());
        assertEquals("li-1", item(Network.CREATIVE, "{\"placement_id\":\"p\"}", "1", "", 1).getNetworkAdUnitId());

        // Marketplace takes its ad unit id from the attached AdUnitModel, has "" for params and no
        // params suffix in its description.
        AdLineItem marketplace = item(Network.MARKETPLACE, "{}", "1", "", 1);
        marketplace.adUnit = AdUnitModel.create("unit-1");
        assertEquals("unit-1", marketplace.getNetworkAdUnitId());
        assertEquals("", marketplace.getParams());
        assertEquals("A(Marketplace): priority-1, eCPM-1.0, ratio-0", marketplace.getDescription());
    }

    @Test
    public void compareToOrdersByPriorityThenHigherEcpm() throws Exception {
        AdLineItem low = item(Network.ADMOB, "{}", "1", "", 1);
        AdLineItem high = item(Network.ADMOB, "{}", "2", "", 1);
        AdLineItem later = item(Network.ADMOB, "{}", "9", "", 2);
        List<AdLineItem> items = new ArrayList<>(Arrays.asList(later, low, high));
        // Ascending priority, and higher eCPM first within one priority: high (2.0) before low
        // (1.0), with later (priority 2) last despite 9.0.
        Collections.sort(items);
        assertEquals(Arrays.asList(high, low, later), items);

        // Raising low to 5.0 moves it ahead of high's 2.0, so sort order follows updated eCPM.
        low.updateEcpm(5f);
        Collections.sort(items);
        assertEquals(Arrays.asList(low, high, later), items);
    }

    @Test
    public void equalsLeavesOutEcpmOnlyForHeaderBidding() throws Exception {
        String bidding = "{\"header_bidding\":\"1\"}";
        // Header-bidding items match with different eCPMs; items without header bidding differ
        // when eCPM differs.
        assertEquals(item(Network.ADMOB, bidding, "1", "", 1), item(Network.ADMOB, bidding, "2", "", 1));
        assertNotEquals(item(Network.ADMOB, "{}", "1", "", 1), item(Network.ADMOB, "{}", "2", "", 1));
        assertEquals(item(Network.ADMOB, "{}", "1", "", 1), item(Network.ADMOB, "{}", "1", "", 1));
    }

    @Test
    public void aLineItemWithoutNetworkParamOrEcpmStillParsesAndCompares() throws Exception {
        // With no network, params or priority, fromJson still parses: priority defaults to 1,
        // network and params print "null", and the ad unit id is "".
        JSONObject json = new JSONObject().put("name", "B").put("lineitem_ecpm", "1.2");
        AdLineItem bare = AdLineItem.fromJson(json);
        assertEquals(1.2f, bare.getEcpm(), 0f);
        assertEquals("B(null): priority-1, eCPM-1.2, ratio-0, null", bare.getDescription());
        assertEquals("", bare.getNetworkAdUnitId());
        assertEquals(bare, AdLineItem.fromJson(json));

        // A network object with only an id still parses and compares equal across two parses.
        json.put("network", new JSONObject().put("id", 2));
        assertEquals(AdLineItem.fromJson(json), AdLineItem.fromJson(json));
    }

    @Test
    public void callbackLineItemWrapsAndAddsASecondaryLineItem() throws Exception {
        // The wrapper reports the wrapped item's ad unit id and network, holds the secondary line
        // item itself, and passes updateEcpm through, so both read 4.0.
        AdLineItem wrapped = item(Network.ADMOB, "{\"adunit_id\":\"ca-1\"}", "1.5", "", 1);
        SecondaryLineItem secondary = SecondaryLineItem.newBuilder()
                .setNetwork(Network.PANGLE).setAdUnitId("code-1").seteCPM(0.8).build();
        CallbackLineItem callbackItem = CallbackLineItem.newBuilder()
                .setLineItem(wrapped).setSecondaryLineItem(secondary).build();

        assertEquals("ca-1", callbackItem.getNetworkAdUnitId());
        assertEquals(Network.ADMOB, callbackItem.getNetwork());
        assertEquals(secondary, callbackItem.getSecondaryLineItem());
        assertNull(wrapped.getSecondaryLineItem());
        assertEquals("SecondaryLineItem{mNetwork=PANGLE, mAdUnitId=code-1, meCPM=0.8}", secondary.toString());

        callbackItem.updateEcpm(4f);
        assertEquals(4f, wrapped.getEcpm(), 0f);
        assertEquals(4f, callbackItem.getEcpm(), 0f);
    }
}
