/*
 * Tests BaseAdInstance through small adapters built on it, which record each load result and each
 * destroy in a results list, in call order. NetworkAdapter supplies its own content info and skips
 * ads whose interaction type is DOWNLOAD. The first test drives the network-side listener and
 * expects each load either to pass through as loaded or to become a load failure that names the
 * skipped interaction type. The second test covers the line item, scene id, request ids, network
 * config lookup and destroy.
 */
package com.tornerel.ads.core.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo.InteractionType;
import com.tornerel.ads.core.internal.adconfig.model.AdLineItem;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application Context that every adapter here is built with.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdInstanceTest {

    /** A network adapter that keeps every hook as the base class has it. */
    static class PlainAdapter extends BaseAdInstance {
        /**
         * Tests assert on this list by position, so entries must appear in the order the base
         * class calls the hooks.
         */
        final List<String> results = new ArrayList<>();

        PlainAdapter(Context context, ILineItem lineItem) {
            super(context, lineItem);
        }

        @Override
        public void notifyAdLoaded() {
            super.notifyAdLoaded();
            results.add("loaded");
        }

        @Override
        public void notifyAdLoadFailed(AdError error) {
            super.notifyAdLoadFailed(error);
            results.add(error.toString());
        }

        @Override
        public InnerAdListener getStatus() {
            // Exposes the protected listener field so the base class's status calls have something
            // to return.
            return mInnerAdListener;
        }

        @Override
        public int compareTo(AdInstance another) {
            // Every instance compares equal; nothing in these tests orders adapters.
            return 0;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected void destroy() {
            // Recorded so that innerDestroy can be shown to reach this hook exactly once.
            results.add("destroyed");
        }
    }

    /** A network adapter as an app's would be: its content's interaction type decides a skip. */
    static class NetworkAdapter extends PlainAdapter {
        /**
         * One mutable object is returned on every call, so changing its interaction type between
         * callbacks changes what the next onAdLoaded is judged by.
         */
        final AdContentInfo contentInfo = new AdContentInfo();

        NetworkAdapter(Context context, ILineItem lineItem) {
            super(context, lineItem);
        }

        @Override
        public AdContentInfo getAdContentInfo() {
            return contentInfo;
        }

        @Override
        protected boolean skipAd(AdContentInfo adContentInfo) {
            // Only DOWNLOAD is skipped; BROWSER and any other type load normally.
            return adContentInfo.getInteractionType() == InteractionType.DOWNLOAD;
        }
    }

    @Test
    public void networkCallbacksComeOutAsLoadedOrSkipped() {
        // A null line item is enough for the listener paths tested here.
        NetworkAdapter adapter = new NetworkAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.contentInfo.setInteractionType(InteractionType.BROWSER);
        // BROWSER is not skipped, so this becomes notifyAdLoaded and records "loaded" as entry 0.
        adapter.getListener().onAdLoaded();
        adapter.contentInfo.setInteractionType(InteractionType.DOWNLOAD);
        // DOWNLOAD is skipped, so the same callback becomes a load failure instead, recorded as
        // entry 1.
        adapter.getListener().onAdLoaded();
        // A real network failure passes through with its own message and no skip suffix.
        adapter.getListener().onAdFailedToLoad(AdError.INTERNAL_ERROR());

        assertEquals("loaded", adapter.results.get(0));
        assertEquals("AdError{code=1, message=Internal Error: Skip ad by interaction type: DOWNLOAD}", adapter.results.get(1));
        assertEquals("AdError{code=1, message=Internal Error}", adapter.results.get(2));

        // PlainAdapter overrides neither skipAd nor getAdContentInfo, so the base defaults let the
        // load through.
        PlainAdapter plain = new PlainAdapter(RuntimeEnvironment.getApplication(), null);
        plain.getListener().onAdLoaded();
        // skipAd is forced true while content info is left at the base default; the skip message
        // then names a null interaction type.
        PlainAdapter skipsAll = new PlainAdapter(RuntimeEnvironment.getApplication(), null) {
            @Override
            protected boolean skipAd(AdContentInfo adContentInfo) {
                return true;
            }
        };
        skipsAll.getListener().onAdLoaded();
        assertEquals(List.of("loaded"), plain.results);
        assertEquals(List.of("AdError{code=1, message=Internal Error: Skip ad by interaction type: null}"), skipsAll.results);
    }

    @Test
    public void sceneAndRequestIdsConfigsAndDestroy() {
        AdLineItem lineItem = AdLineItem.create();
        PlainAdapter adapter = new PlainAdapter(RuntimeEnvironment.getApplication(), lineItem);
        assertSame(lineItem, adapter.getLineItem());
        assertSame(RuntimeEnvironment.getApplication(), adapter.mContext);
        adapter.setSceneId("scene-1");
        // The empty id is expected not to replace the earlier one, so "scene-1" is still read
        // back.
        adapter.setSceneId("");
        assertEquals("scene-1", adapter.getSceneId());

        // Each call is expected to make a fresh id, so two calls in a row give different values.
        adapter.generateLineItemRequestId();
        String first = adapter.getLineItemRequestId();
        adapter.generateLineItemRequestId();
        assertNotEquals(first, adapter.getLineItemRequestId());

        // Configs are looked up by class; StringBuilder and Integer serve only as distinct keys.
        assertNull("no global config is set", adapter.getNetworkConfigOrGlobal(StringBuilder.class));
        StringBuilder config = new StringBuilder("network config");
        adapter.setNetworkConfigs(new NetworkConfigs().addNetworkConfig(config));
        assertSame(config, adapter.getNetworkConfig(StringBuilder.class));
        assertSame(config, adapter.getNetworkConfigOrGlobal(StringBuilder.class));
        // Only the class registered on this adapter is found; any other class gives null.
        assertNull(adapter.getNetworkConfigOrGlobal(Integer.class));

        // innerDestroy is expected both to set the destroyed flag and to call destroy, whose
        // record is the only entry in results.
        adapter.innerDestroy();
        assertTrue(adapter.mIsDestroyed);
        assertEquals(List.of("destroyed"), adapter.results);
    }
}
