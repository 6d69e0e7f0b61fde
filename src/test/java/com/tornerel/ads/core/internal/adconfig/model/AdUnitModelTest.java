/*
 * Tests AdUnitModel: its factory methods, id truncation, the names built from stored interaction
 * type ids, request ids, the copies it hands out of its line items and equality, together with the
 * framework singleton's line-item filter and segment merging. setField writes private fields by
 * reflection because the model has no setter for segment, name, interactionTypeIds or lineItems.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.framework.IFramework;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUnitModelTest {

    /** The server's fields, which nothing in this library fills yet. */
    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the target's own class, not inherited
        // ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void frameworkIsInitedAndKeepsFilterAndSegment() throws Exception {
        // The framework is shared process-wide, so the segment set here is reset to null at the
        // end of the test.
        IFramework framework = TorneRelAds.getDefault();
        assertSame(framework, TorneRelAds.getDefault());
        framework.init(RuntimeEnvironment.getApplication(), "app-key");
        assertTrue(framework.isInited());
        assertSame(RuntimeEnvironment.getApplication(), framework.getContext());

        LineItemFilter filter = new LineItemFilter() { };
        framework.setLineItemFilter(filter);
        assertSame(filter, framework.getLineItemFilter());

        framework.setSegment(new Segment().addTag("country", "de").addTag("tier", "gold"));
        AdUnitModel unit = AdUnitModel.create("unit-1");
        // A unit with no segment of its own returns null even though the framework has one.
        assertNull(unit.getSegment());
        setField(unit, "segment", new Segment().addTag("tier", "free").addTag("age", "20"));
        // The unit's tier=free and age=20 come first; the framework's tier=gold replaces free in
        // place and country=de is appended, giving this order.
        assertEquals("Segment{tier=gold, age=20, country=de}", unit.getSegment().toString());
        framework.setSegment(null);
    }

    @Test
    public void createKeepsIdAndTypeAndTruncates() {
        // The 20-character id is kept whole by getId, while getShortAdUnitId cuts it to its first
        // 18 characters; truncateId returns "" for null.
        AdUnitModel unit = AdUnitModel.create("0123456789abcdefghij", AdType.RewardedVideo);
        assertEquals("0123456789abcdefghij", unit.getId());
        assertEquals("0123456789abcdefgh", unit.getShortAdUnitId());
        assertEquals("short", AdUnitModel.truncateId("short"));
        assertEquals("", AdUnitModel.truncateId(null));
        assertEquals(AdType.Unknown, AdUnitModel.create("u").getAdType());
        assertTrue(unit.toString().startsWith("name: adUnitId: 0123456789abcdefghij, adType: RewardedVideo, loadMode: "));
    }

    @Test
    public void interactionTypeNamesFallBackToErrorForAnUnparsablePiece() throws Exception {
        AdUnitModel unit = AdUnitModel.create("unit-1");
        assertEquals("", unit.getInteractionTypeNames());
        setField(unit, "interactionTypeIds", "1,x,2, 3");
        // "x" and " 3", which has a leading space, don't parse and map to ERROR; 1 and 2 map to
        // BROWSER and DOWNLOAD. ",," gives an empty string.
        assertEquals("BROWSER, ERROR, DOWNLOAD, ERROR", unit.getInteractionTypeNames());
        setField(unit, "interactionTypeIds", ",,");
        assertEquals("", unit.getInteractionTypeNames());
    }

    @Test
    public void requestIdsAndLineItemCopies() {
        AdUnitModel unit = AdUnitModel.create("unit-1");
        // No request id exists until generateRequestId runs; each call gives a new, lower-case
        // value.
        assertNull(unit.getRequestId());
        unit.generateRequestId();
        String first = unit.getRequestId();
        assertNotNull(first);
        unit.generateRequestId();
        assertNotEquals(first, unit.getRequestId());
        assertEquals(unit.getRequestId().toLowerCase(), unit.getRequestId());

        // getLineItemList and filterLineItems hand out copies, so adding to them leaves the unit's
        // count at 0.
        unit.getLineItemList().add(AdLineItem.create());
        unit.filterLineItems(null).add(AdLineItem.create());
        assertEquals(0, unit.getLineItemCount());
    }

    @Test
    public void equalsComparesIdTypeAndLineItems() throws Exception {
        AdUnitModel unit = AdUnitModel.create("unit-1", AdType.Banner);
        // The name is not part of equality; id, type and line items are.
        setField(unit, "name", "Home banner");
        assertEquals(unit, AdUnitModel.create("unit-1", AdType.Banner));
        assertNotEquals(unit, AdUnitModel.create("unit-2", AdType.Banner));

        AdUnitModel withItem = AdUnitModel.create("unit-1", AdType.Banner);
        setField(withItem, "lineItems", new ArrayList<>(List.of(AdLineItemTest.item(Network.ADMOB, "{}", "1", "", 1))));
        assertNotEquals(unit, withItem);
        assertEquals(1, withItem.getLineItemList().size());
    }
}
