/*
 * Tests EmbedSDK as a singleton: the enable calls return the same instance for chaining, init
 * keeps the first context and ignores a later null one, and each public call logs under tag
 * "yynl". The expected log shows the first init also logging initEventIO and refreshConfig, while
 * the second logs only "EmbedSDK init".
 */
package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EmbedSDKTest {

    @Test
    public void initKeepsTheFirstContextAndEachCallLogsOneLine() {
        Context context = RuntimeEnvironment.getApplication();
        EmbedSDK sdk = EmbedSDK.getInstance().enableFacebook(true).enableFireBase(false);
        assertSame(EmbedSDK.getInstance(), sdk);
        sdk.init(context);
        // The second init is expected to leave the first context in place and skip the extra setup
        // steps.
        sdk.init(null);
        assertTrue(sdk.hasInit());
        assertSame(context, sdk.getContext());

        EmbedSDK.reportPurchaseSuccess(context, "0.99", "USD", "gems");
        EmbedSDK.reportCustomEvent(context, "level_up", Collections.singletonMap("level", "3"));
        EmbedSDK.reportWThirdID("google", "id-1");
        assertEquals("", EmbedSDK.getOpenUdid(context));
        assertEquals("6.3.3", EmbedSDK.getSdkVersion());

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("yynl")) {
            lines.add(item.msg);
        }
        assertEquals(List.of("EmbedSDK enableFacebook", "EmbedSDK enableFireBase", "EmbedSDK init",
                "EmbedSDK initEventIO", "EmbedSDK refreshConfig", "EmbedSDK init", "EmbedSDK reportPurchaseSuccess",
                "EmbedSDK reportCustomEvent", "EmbedSDK reportWThirdID", "EmbedSDK getOpenUdid"), lines);
    }
}
