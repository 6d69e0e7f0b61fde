/*
 * Gives apps one shared object for account, purchase, subscription, ad, gameplay, withdrawal and
 * page events. Every method shown only writes a fixed line under the "yynl" tag to the Android
 * error log and ignores its arguments. The only state is static: the lazily created instance, the
 * context from the first init call, and the isInit flag. The enable and set methods return the
 * instance so calls can be chained before init. The static report methods behave the same before
 * and after init.
 */
package we.studio.embed;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * No constructor is declared, so the implicit public one lets other code build extra instances,
 * and those share the static fields with the singleton.
 */
public class EmbedSDK {
    /**
     * Written only by init on its first run. It stays null until then and never changes
     * afterwards, whichever instance init runs on.
     */
    private static Context mContext;
    /**
     * Created on the first getInstance call and never replaced or cleared.
     */
    private static EmbedSDK sEmbedSDK;

    /**
     * Takes the class lock and creates the instance if it is absent. createInstance repeats the
     * null check under the same reentrant lock, so concurrent first calls still produce one
     * object.
     */
    public static EmbedSDK getInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                createInstance();
            }
        }
        return sEmbedSDK;
    }

    private static void createInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                sEmbedSDK = new EmbedSDK();
            }
        }
    }

    /**
     * Static, so one flag serves every instance; init sets it true and nothing shown resets it.
     */
    static boolean isInit = false;

    /**
     * Returns null before init. Afterwards it returns the context passed to the first init call,
     * even if later calls pass another.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Reads the static flag without taking the lock that init holds.
     */
    public boolean hasInit() {
        return isInit;
    }

    /**
     * As with the other enable methods, the flag is ignored and the static singleton is returned
     * rather than this. On an instance built directly before any getInstance call, this returns
     * null.
     */
    @Deprecated
    public EmbedSDK enableDebugMode(boolean enable) {
        Log.e("yynl", "EmbedSDK enableDebugMode");
        return sEmbedSDK;
    }

    /**
     * The flag is never stored, so nothing later depends on a setting made here.
     */
    public EmbedSDK enableAppsFlyer(boolean enable) {
        Log.e("yynl", "EmbedSDK enableAppsFlyer");
        return sEmbedSDK;
    }

    public EmbedSDK enableGoEvent(boolean enable) {
        Log.e("yynl", "EmbedSDK enableGoEvent");
        return sEmbedSDK;
    }

    public EmbedSDK enableUmeng(boolean enable) {
        Log.e("yynl", "EmbedSDK enableUmeng");
        return sEmbedSDK;
    }

    public EmbedSDK enableFacebook(boolean enable) {
        Log.e("yynl", "EmbedSDK enableFacebook");
        return sEmbedSDK;
    }

    public EmbedSDK enableFireBase(boolean enable) {
        Log.e("yynl", "EmbedSDK enableFireBase");
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK enableEventExpired(boolean enable) {
        Log.e("yynl", "EmbedSDK enableEventExpired");
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK enableWhiteList(boolean enable) {
        Log.e("yynl", "EmbedSDK enableWhiteList");
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK enableBlackList(boolean enable) {
        Log.e("yynl", "EmbedSDK enableBlackList");
        return sEmbedSDK;
    }

    /**
     * Synchronized on the instance, so only calls on the same object are serialized. A repeat call
     * returns at once and keeps the first context; a null context is accepted and stored as is.
     */
    public synchronized void init(Context context) {
        Log.e("yynl", "EmbedSDK init");
        if (isInit) {
            return;
        }
        // Runs before the flag is set; it only logs, so it cannot fail and leave isInit false.
        initEventIO(context);
        isInit = true;
        // Assigned after isInit, so the flag turns true just before the context becomes available.
        mContext = context;
        refreshConfig();
    }

    private void initEventIO(Context context) {
        Log.e("yynl", "EmbedSDK initEventIO");
    }

    /**
     * Returns this rather than sEmbedSDK, unlike the enable methods; the time unit is stored
     * nowhere.
     */
    @Deprecated
    public EmbedSDK setRefreshConfigTimeUnit(long timeUnit) {
        Log.e("yynl", "EmbedSDK setRefreshConfigTimeUnit");
        return this;
    }


    @Deprecated
    public EmbedSDK setExpiredTimeUnit(long timeUnit) {
        Log.e("yynl", "EmbedSDK setExpiredTimeUnit");
        return this;
    }

    @Deprecated
    private static void refreshConfig() {
        Log.e("yynl", "EmbedSDK refreshConfig");
    }

    /**
     * The list and single-event overloads all ignore their argument, so a null or empty list
     * behaves like any other.
     */
    @Deprecated
    public static void setBlacklist(List<String> events) {
        Log.e("yynl", "EmbedSDK setBlacklist");
    }

    @Deprecated
    public static void setWhitelist(List<String> events) {
        Log.e("yynl", "EmbedSDK setWhitelist");
    }

    @Deprecated
    public static void setBlacklist(String event) {
        Log.e("yynl", "EmbedSDK setBlacklist");
    }

    @Deprecated
    public static void setWhitelist(String event) {
        Log.e("yynl", "EmbedSDK setWhitelist");
    }

    /**
     * The property and app id setters keep nothing, so removeEventProperty has nothing to remove
     * and repeated keys have no effect.
     */
    @Deprecated
    public static void setEventProperty(Context context, String key, String value) {
        Log.e("yynl", "EmbedSDK setEventProperty");
    }

    @Deprecated
    public static void removeEventProperty(Context context, String key) {
        Log.e("yynl", "EmbedSDK removeEventProperty");
    }

    @Deprecated
    public static void setUserProperty(Context context, String key, String value) {
        Log.e("yynl", "EmbedSDK setUserProperty");
    }

    @Deprecated
    public static void setUserAppId(Context context, String appId) {
        Log.e("yynl", "EmbedSDK setUserAppId");
    }

    @Deprecated
    public EmbedSDK setEventExpiredConfigUrl(final String eventExpiredConfigUrl) {
        Log.e("yynl", "EmbedSDK setEventExpiredConfigUrl");
        return sEmbedSDK;
    }

    /**
     * Like every report method below, this is static, reads none of its arguments and does not
     * check isInit.
     */
    public static void reportSignUpSuccess(Context context, String accountType) {
        Log.e("yynl", "EmbedSDK reportSignUpSuccess");
    }


    public static void reportSignUpFailed(Context context, String accountType, String reason) {
        Log.e("yynl", "EmbedSDK reportSignUpFailed");
    }

    public static void reportLogInSuccess(Context context, String accountType) {
        Log.e("yynl", "EmbedSDK reportLogInSuccess");
    }

    public static void reportLogInFailed(Context context, String accountType, String reason) {
        Log.e("yynl", "EmbedSDK reportLogInFailed");
    }

    public static void reportLogOutSuccess(Context context) {
        Log.e("yynl", "EmbedSDK reportLogOutSuccess");
    }

    public static void reportLogOutFailed(Context context, String reason) {
        Log.e("yynl", "EmbedSDK reportLogOutFailed");

    }

    /**
     * Prices arrive as strings and are never parsed, so any text, null or an empty value is
     * accepted without error.
     */
    public static void reportPurchaseRequest(Context context, String priceDollar, String priceCurrency, String productNumber) {
        Log.e("yynl", "EmbedSDK reportPurchaseRequest");
    }

    public static void reportPurchaseSuccess(Context context, String priceDollar, String priceCurrency, String productNumber) {
        Log.e("yynl", "EmbedSDK reportPurchaseSuccess");
    }

    public static void reportPurchaseFailed(Context context, String priceDollar, String priceCurrency, String productNumber, String reason) {
        Log.e("yynl", "EmbedSDK reportPurchaseFailed");
    }

    public static void reportPurchaseCancel(Context context, String priceDollar, String priceCurrency, String productNumber) {
        Log.e("yynl", "EmbedSDK reportPurchaseCancel");
    }

    public static void reportSubRequest(Context context, String priceDollar, String priceCurrency, String productNumber) {
        Log.e("yynl", "EmbedSDK reportSubRequest");
    }

    public static void reportSubSuccess(Context context, String priceDollar, String priceCurrency, String productNumber) {
        Log.e("yynl", "EmbedSDK reportSubSuccess");
    }

    public static void reportSubFailed(Context context, String priceDollar, String priceCurrency, String productNumber, String reason) {
        Log.e("yynl", "EmbedSDK reportSubFailed");
    }

    public static void reportSubCancel(Context context, String priceDollar, String priceCurrency, String productNumber) {
        Log.e("yynl", "EmbedSDK reportSubCancel");
    }

    /**
     * isRewarded is a String, not a boolean, and like the other arguments it is not read.
     */
    public static void reportUserADReward(Context context, String adType, String adNetwork, String adSourceId, String isRewarded) {
        Log.e("yynl", "EmbedSDK reportUserADReward");
    }

    /**
     * The map is neither iterated nor copied, so a null or empty map is accepted.
     */
    public static void reportCustomEvent(Context context, String eventName, Map<String, String> value) {
        Log.e("yynl", "EmbedSDK reportCustomEvent");
    }


    public static void reportStartPlay(Context context, String level) {
        Log.e("yynl", "EmbedSDK reportStartPlay");
    }


    public static void reportEndPlay(Context context, String level, String success, int score) {
        Log.e("yynl", "EmbedSDK reportEndPlay");
    }


    public static void reportGameMatch(Context context) {
        Log.e("yynl", "EmbedSDK reportGameMatch");
    }


    public static void reportAdSceneShow(Context context, String showScreenId) {
        Log.e("yynl", "EmbedSDK reportAdSceneShow");
    }

    @Deprecated
    public static void reportAdRewardShow(Context context, String rewardName) {
        Log.e("yynl", "EmbedSDK reportAdRewardShow");
    }


    public static void reportAdRewardClick(Context context, String rewardName) {
        Log.e("yynl", "EmbedSDK reportAdRewardClick");
    }


    /**
     * The double amounts here and in the withdrawal methods are not checked, so negative, NaN or
     * infinite values pass without error.
     */
    public static void reportResourceRequired(Context context, String itemName, double number, String flowResource) {
        Log.e("yynl", "EmbedSDK reportResourceRequired");
    }


    public static void reportResourceUsed(Context context, String itemName, double number) {
        Log.e("yynl", "EmbedSDK reportResourceUsed");
    }


    public static void reportWithDraw(Context context, String withdrawMethod, double withdrawAmount) {
        Log.e("yynl", "EmbedSDK reportWithDraw");
    }


    public static void reportWithDrawFail(Context context, String withdrawMethod, double withdrawAmount, String from, String reason) {
        Log.e("yynl", "EmbedSDK reportWithDrawFail");
    }


    public static void reportPageView(Context context, String screenName) {
        Log.e("yynl", "EmbedSDK reportPageView");
    }


    /**
     * All six strings are ignored; only the method name reaches the log.
     */
    public static void reportButtonClick(Context context, String screenName, String cellName, String buttonName, String content, String purchaseType) {
        Log.e("yynl", "EmbedSDK reportButtonClick");
    }


    public static void reportPayment(Context context, String itemName, String itemPrice, String itemType, String itemCategory) {
        Log.e("yynl", "EmbedSDK reportPayment");
    }


    public static void reportRegister(Context context) {
        Log.e("yynl", "EmbedSDK reportRegister");
    }


    /**
     * The only report method without a context parameter.
     */
    public static void reportWThirdID(String name, String id) {
        Log.e("yynl", "EmbedSDK reportWThirdID");
    }

    /**
     * Returns the same empty string for every context, including null, and does not depend on
     * init.
     */
    public static String getOpenUdid(Context context) {
        Log.e("yynl", "EmbedSDK getOpenUdid");
        return "";
    }

    /**
     * Returns a constant version string and, unlike every other method, writes no log line.
     */
    public static String getSdkVersion() {
        return "6.3.3";
    }



}
