/*
 * Holds one ad line item's configuration, parsed from a server JSON object, and answers the
 * mediation layer's questions about it: which network serves it, the network's own placement id,
 * its eCPM and its order among other items. fromJson fills most fields. It reads the top-level
 * keys and turns the network's "param" value into a string-to-string extras map. It then takes the
 * header-bidding flag from that map, converts the request timings from seconds to milliseconds and
 * finally builds the description text. The eCPM in use falls back from a runtime-updated value to
 * the configured ecpm and then to the line-item ecpm, and each change to it rebuilds the
 * description.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdLineItem implements ILineItem, Comparable<AdLineItem> {

  private String configId;
  private String name;
  private String lineItemId;
  /**
   * Filled only by fromJson, which multiplies the JSON value in seconds by 1000; for example
   * "request_error_time": 5 becomes 5000.
   */
  private int requestErrorTime;    // 毫秒
  private int requestFreezeTime;   // 毫秒
  private int requestInvalidTime;  // 毫秒
  private int priority;
  /**
   * The configured eCPM from the "ecpm" key; its string form is kept so equals can compare the
   * configured values as text.
   */
  private float ecpm;
  private String ecpmString;
  /**
   * Read from "lineitem_ecpm" and used by getBaseEcpm only when ecpm is zero or below.
   */
  private float lineItemEcpm;
  private String lineItemEcpmString;
  /**
   * Runtime override set by updateEcpm; zero or below means no override, so getEcpm falls back to
   * getBaseEcpm.
   */
  private float updatedEcpm;
  private AdType adType;
  private String description;
  private Network network;
  /**
   * serverExtras is parsed from this string once, in fromJson, and is not rebuilt if params
   * changes afterwards.
   */
  private String params;        // Json格式的字符串
  private int ratio;
  /**
   * Becomes true only when the extras hold "header_bidding" and its trimmed value parses to 1.
   */
  private boolean headerBidding; // 默认为false
  AdUnitModel adUnit;

  private String callbackUrl;
  private String upUrl;
  private BannerAdSize bannerAdSize;
  private Map<String, String> serverExtras;

  private String networkSdkVersion;

  private String mediationVersion;

  private String tId;

  /**
   * 默认为true
   */
  private boolean eventTrackEnabled = true;

  private AdUnitModel impCap;
  /**
   * Package-private so that code in the same package can assign them; this class only reads them.
   */
  int requestTimeOut;
  int loadTimeOut;
  int headerBiddingTimeOut;
  int bannerRefreshInterval;


  private int position;

  /**
   * Instances come only from create(), which leaves every field at its default, or from fromJson.
   */
  private AdLineItem() {

  }

  public static AdLineItem create() {
    return new AdLineItem();
  }


  public void setNetworkSdkVersion(String sdkVersion) {
    this.networkSdkVersion = sdkVersion;
  }
  @Override
  public String getNetworkSdkVersion() {
    return networkSdkVersion;
  }
  public void setMediationVersion(String mediationVersion) {
    this.mediationVersion = mediationVersion;
  }
  @Override
  public String getMediationVersion() {
    return mediationVersion;
  }
  /** Conversion method **/
  public static AdLineItem fromJson(JSONObject jsonObject) {
    AdLineItem adLineItem = new AdLineItem();
    // Null input returns an item with only defaults and skips refreshDescription, so its
    // description stays null.
    if (jsonObject == null) return adLineItem;

    adLineItem.configId = jsonObject.optString("id");
    adLineItem.name = jsonObject.optString("name");
    adLineItem.adType = AdType.from(jsonObject.optInt("ad_type"));
    // A missing "banner_size" passes -1 to BannerAdSize.getSize.
    adLineItem.bannerAdSize = BannerAdSize.getSize(jsonObject.optInt("banner_size", -1));

    JSONObject networkJson = jsonObject.optJSONObject("network");
    if (networkJson != null) {
      adLineItem.network = Network.fromId(networkJson.optInt("id"));
      // Read only when a "network" object is present; otherwise networkClassName stays null.
      adLineItem.networkClassName = networkJson.optString("class");

      // opt may return any JSON type, and toString gives its text, so a nested object becomes JSON
      // text that parseServerExtras can read back.
      Object param = networkJson.opt("param");
      if (param != null) {
        adLineItem.params = param.toString();
      }
    }

    // Must run after params is set, because parseServerExtras reads params and the header-bidding
    // lookup below reads the resulting map.
    adLineItem.serverExtras = adLineItem.parseServerExtras();

    // A value such as " 1 " trims to 1 and sets the flag; "2" leaves it false; a non-numeric value
    // makes Integer.valueOf throw, and the catch leaves the flag false.
    try {
      Map<String, String> serverExtras = adLineItem.getServerExtras();
      if (serverExtras.containsKey("header_bidding")) {
        String headerBidding = serverExtras.get("header_bidding");
        if (!TextUtils.isEmpty(headerBidding)) {
          adLineItem.headerBidding = Integer.valueOf(headerBidding.trim()) == 1;
        }
      }
    } catch (Error | Exception e) {
      e.printStackTrace();
    }
    // Defaults to 1 when "priority" is absent.
    adLineItem.priority = jsonObject.optInt("priority", 1);
    adLineItem.ecpmString = jsonObject.optString("ecpm");
    // Like "lineitem_ecpm" below, an absent or empty "ecpm" leaves ecpm at 0.
    if (!TextUtils.isEmpty(adLineItem.ecpmString)) {
      adLineItem.ecpm = Float.valueOf(adLineItem.ecpmString);
    }
    adLineItem.ratio = jsonObject.optInt("ratio");
    adLineItem.lineItemId = jsonObject.optString("lineitem_id");
    adLineItem.lineItemEcpmString = jsonObject.optString("lineitem_ecpm");
    // When "lineitem_ecpm" is absent or empty, lineItemEcpm stays 0, so the base eCPM can only
    // come from ecpm.
    if (!TextUtils.isEmpty(adLineItem.lineItemEcpmString)) {
      adLineItem.lineItemEcpm = Float.valueOf(adLineItem.lineItemEcpmString);
    }
    // 转换成毫秒
    adLineItem.requestErrorTime = jsonObject.optInt("request_error_time") * 1000;
    adLineItem.requestFreezeTime = jsonObject.optInt("request_freeze_time") * 1000;
    adLineItem.requestInvalidTime = jsonObject.optInt("request_invalid_time") * 1000;

    // optString yields an empty string for missing "cb" or "up" keys, so these fields are non-null
    // after fromJson.
    adLineItem.callbackUrl = jsonObject.optString("cb");
    adLineItem.upUrl = jsonObject.optString("up");

    // Runs last because the description reads name, network, priority, ratio, params and the
    // effective eCPM.
    adLineItem.refreshDescription();
    return adLineItem;
  }

  /**
   * Params are appended only for third-party networks; e.g. name "A", priority 2, eCPM 1.5, ratio
   * 50 gives "A(<network name>): priority-2, eCPM-1.5, ratio-50" followed by ", " and the params
   * text.
   */
  private void refreshDescription() {
    // An item without a network names it "null".
    String networkName = network != null ? network.getNetworkName() : null;
    if (isThirdPartyNetwork()) {
      this.description = name + "(" + networkName + "): priority-" + priority
          + ", eCPM-" + getEcpm() + ", ratio-" + ratio + ", " + params;
    } else {
      this.description = name + "(" + networkName + "): priority-" + priority
          + ", eCPM-" + getEcpm() + ", ratio-" + ratio;
    }
  }

  /**
   * Replaces the configured eCPM and its string; a positive updated eCPM still wins in getEcpm.
   */
  public void setEcpm(float ecpm) {
    this.ecpm = ecpm;
    this.ecpmString = String.valueOf(ecpm);
    refreshDescription();
  }

  public String getConfigId() {
    return configId;
  }

  @Override
  public String getId() {
    return lineItemId;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public AdType getAdType() {
    return adType;
  }

  @Override
  public BannerAdSize getBannerAdSize() {
    return bannerAdSize;
  }

  public void setBannerAdSize(BannerAdSize bannerAdSize) {
     this.bannerAdSize = bannerAdSize;
  }

  @Override
  public int getBannerRefreshInterval() {
    return bannerRefreshInterval;
  }

  @Override
  public Network getNetwork() {
    return network;
  }

  private String networkClassName;

  public String getNetworkClassName() {
    return networkClassName;
  }

  /**
   * True for every network other than MARKETPLACE and CREATIVE, including a null network.
   */
  private boolean isThirdPartyNetwork() {
    return network != Network.MARKETPLACE && network != Network.CREATIVE;
  }

  /**
   * Returns an empty string for MARKETPLACE and CREATIVE items even when params holds text.
   */
  public String getParams() {
    return isThirdPartyNetwork() ? params : "";
  }

  @Override
  public Map<String, String> getServerExtras() {
    return serverExtras;
  }

  /**
   * Never returns null: empty params yields an empty map, and a parse failure returns whatever
   * entries were added before it; every value goes through optString, so numbers and nested
   * objects become text.
   */
  private Map<String, String> parseServerExtras() {
    if (TextUtils.isEmpty(params)) {
      return new HashMap<>();
    }

    Map<String, String> serverExtras = new HashMap<>();
    try {
      JSONObject jsonObject = new JSONObject(params);
      Iterator<String> iterator = jsonObject.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = jsonObject.optString(key);
        serverExtras.put(key, value);
      }
    } catch (Error | Exception e) {
      e.printStackTrace();
    }
    return serverExtras;
  }

  @Override
  public String getNetworkAdUnitId() {
    // Each network keeps its placement id under its own extras key, and the result is null when
    // that key is absent; CREATIVE, AMAZON and TMS use the line item id instead, as does an item
    // without a network.
    Map<String, String> serverExtras = getServerExtras();
    if (getNetwork() == null) {
      return getLineItemId();
    }
    switch (getNetwork()) {
      case ADCOLONY:
        return serverExtras.get("zone_id");
      case ADMOB:
        return serverExtras.get("adunit_id");
      case APPLOVIN:
        return serverExtras.get("zone_id");
      case CHARTBOOST:
        return serverExtras.get("location");
      case FACEBOOK:
        return serverExtras.get("placement_id");
      case IRON_SOURCE:
        return serverExtras.get("instance_id");
      case MOPUB:
        return serverExtras.get("adunit_id");
      case UNITY:
        return serverExtras.get("placement_id");
      case MARKETPLACE: {
        // An empty or missing placement_id falls back to the owning ad unit's id.
        String placementId = serverExtras.get("placement_id");
        if (TextUtils.isEmpty(placementId)) {
          return getAdUnit().getId();
        } else {
          return placementId;
        }
      }
      case FYBER:
        return serverExtras.get("spot_id");
      case INMOBI:
        return serverExtras.get("placement_id");
      case VUNGLE:
        return serverExtras.get("placement_reference_id");
      case DFP:
        return serverExtras.get("adunit_id");
      case CREATIVE:
        return getLineItemId();
      case DAP:
        return serverExtras.get("placement_id");
      case BAIDU:
        return serverExtras.get("adplace_id");
      case DISPLAYIO:
        return serverExtras.get("placement_id");
      case TOUTIAO:
        return serverExtras.get("code_id");
      case GDT:
        return serverExtras.get("pos_id");
      case AMAZON:
        return getLineItemId();
      case FLURRY:
        return serverExtras.get("adunit_name");
      case TAPJOY:
        return serverExtras.get("placement_name");
      case _360:
        return serverExtras.get("adspace_id");
      case XIAOMI:
        return serverExtras.get("position_id");
      case _4399:
        return serverExtras.get("pos_id");
      case OPPO:
        return serverExtras.get("pos_id");
      case VIVO:
        return serverExtras.get("pos_id");
      case MINTEGRAL:
        return serverExtras.get("adunit_id");
      case NEND:
        return serverExtras.get("spot_id");
      case ADGENERATION:
        return serverExtras.get("location_id");
      case MAIO:
        return serverExtras.get("zone_id");
      case ALIGAMES:
        return serverExtras.get("post_id");
      case CRITEO:
        return serverExtras.get("unit_id");
      case ZHONGHUI_ADS:
        return serverExtras.get("pos_id");
      case TMS:
        return getLineItemId();
      case FIVE:
        return serverExtras.get("slot_id");
      case KUAISHOU:
        return serverExtras.get("post_id");
      case IMOBILE:
        return serverExtras.get("spot_id");
      case PANGLE:
        return serverExtras.get("code_id");
      case SIGMOB:
        return serverExtras.get("placement_id");
      case PREBID:
        return serverExtras.get("adunit_id");
      case OUPENG:
        return serverExtras.get("slot_id");
      case APPNEXUS:
        return serverExtras.get("placement_id");
      case IFLY:
        return serverExtras.get("adunit_id");
      case TUIA:
        return serverExtras.get("slot_id");
      case YOUDAO:
        return serverExtras.get("adunit_id");
      case APPLOVIN_MAX:
        return serverExtras.get("adunit_id");
      case MOBRAIN:
        return serverExtras.get("code_id");
      case ALIBC:
        return serverExtras.get("pid");
      case QTT:
        return serverExtras.get("slot_id");
      case LINKAI:
        return serverExtras.get("position_id");
      case JAD:
        return serverExtras.get("placement_id");
      case YKY:
        return serverExtras.get("pos_id");
      case TOPON:
        return serverExtras.get("placement_id");
      case MEISHU:
        return serverExtras.get("pid");
      case TRADPLUS:
        return serverExtras.get("adunit_id");
      case SAN:
        return serverExtras.get("placement_id");

    }
    // Networks with no case above also use the line item id.
    return getLineItemId();
  }

  public boolean isInterstitialMode() {
    // A missing key makes getIntExtra return -1, so interstitial mode stays off unless the value
    // is exactly 1.
    return getIntExtra(getServerExtras(), "interstitial_mode") == 1;
  }

  /**
   * Returns -1 when the key is absent, null or blank; " 3 " trims to 3, while a non-numeric value
   * throws NumberFormatException to the caller.
   */
  public static int getIntExtra(Map<String, String> serverExtras, String key) {
    String value = serverExtras.get(key);
    if (value != null && !TextUtils.isEmpty(value.trim())) {
      return Integer.parseInt(value.trim());
    }
    return -1;
  }

  @Override
  public int getPriority() {
    return priority;
  }

  /**
   * Reflects the effective eCPM, unlike the ecpmString field, which keeps the configured text.
   */
  public String getEcpmString() {
    return String.valueOf(getEcpm());
  }

  @Override
  public float getEcpm() {
    // For example, updated 0, ecpm 0 and lineItemEcpm 1.2 give 1.2; a later updateEcpm(3.0) makes
    // it 3.0.
    return updatedEcpm > 0.0f ? updatedEcpm : getBaseEcpm();
  }

  public float getBaseEcpm() {
    return ecpm > 0.0f ? ecpm : lineItemEcpm;
  }

  @Override
  public void updateEcpm(float ecpm) {
    // Passing zero or a negative value clears the override, the same as resetUpdatedEcpm.
    this.updatedEcpm = ecpm;
    refreshDescription();
  }

  public void resetUpdatedEcpm() {
    this.updatedEcpm = 0.0f;
    refreshDescription();
  }

  public boolean hasUpdatedEcpm() {
    return this.updatedEcpm > 0.0f;
  }

  public float getUpdatedEcpm() {
    return updatedEcpm;
  }

  public int getRatio() {
    return ratio;
  }

  public String getLineItemId() {
    return lineItemId;
  }

  public AdUnitModel getImpCap() {
    return impCap;
  }

  @Override
  public boolean isHeaderBidding() {
    return headerBidding;
  }

  @Override
  public int getRequestTimeOut() {
    return requestTimeOut;
  }

  public int getLoadTimeOut() {
    return loadTimeOut;
  }

  @Override
  public int getHeaderBiddingTimeOut() {
    return headerBiddingTimeOut;
  }

  public int getRequestErrorTime() {
    return requestErrorTime;
  }

  public int getRequestFreezeTime() {
    return requestFreezeTime;
  }

  public int getRequestInvalidTime() {
    return requestInvalidTime;
  }

  public String getCallbackUrl() {
    return callbackUrl;
  }

  public String getUp() {
    return upUrl;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public AdUnitModel getAdUnit() {
    return adUnit;
  }


  @Override
  public void enableEventTrack(boolean isEnabled) {
    // Defaults to true until disabled here.
    eventTrackEnabled = isEnabled;
  }

  public boolean isEventTrackEnabled() {
    return eventTrackEnabled;
  }

  public void setPosition(int position) {
    this.position = position;
  }
  public int getPosition() {
    return position;
  }

  // Lower priority value first; within the same priority, higher eCPM first.
  @Override
  public int compareTo(AdLineItem o) {
    // Priority 1 with eCPM 2.0 sorts before priority 1 with eCPM 1.0, and both sort before
    // priority 2; because getEcpm is used, updateEcpm changes where the item falls in a later
    // sort.
    if (priority > o.priority) {
      return 1;
    } else if (priority < o.priority) {
      return -1;
    } else if (getEcpm() > o.getEcpm()) {
      return -1;
    } else if (getEcpm() < o.getEcpm()) {
      return 1;
    }
    return 0;
  }

  /**
   * Banner size and refresh interval appear only for Banner items, and the updated eCPM only when
   * it is positive, next to the eCPM actually used.
   */
  public String toDebugString() {
    return "name: " + name
        + ", network: " + network + "-" + networkSdkVersion + "-" + mediationVersion
        + ", adType: " + adType.getName()
        + ", params: " + getParams()
        + (adType == AdType.Banner ? ", bannerAdSize: " + bannerAdSize.getDesc() : "")
        + (adType == AdType.Banner ? ", bannerAdRefreshInterval: " + bannerRefreshInterval : "")
        + ", priority:" + priority
        + ", eCPM: " + ecpm
        + ", LineItem eCPM: " + lineItemEcpm
        + (updatedEcpm > 0 ? ", updated eCPM: " + updatedEcpm : "")
        + ", used eCPM: " + getEcpm()
        + ", ratio: " + ratio
        + ", isHeaderBidding: " + headerBidding
        + ", ImpCap: [" + impCap
        + "], ImpPace: ["
        + "], SkipAd: [" + ((adUnit != null) ? (adUnit.getSkipAdFrom())
        + " ==> " + (adUnit.getSkipAdTo()) : "") + "]";
  }
  @Override
  public boolean equals(Object o) {
    // Exact-class check, so subclasses never compare equal; name, ids and callback URL are not
    // part of the comparison, and neither is the runtime-updated eCPM.
    if (o != null && o.getClass() == AdLineItem.class) {
      AdLineItem obj = (AdLineItem) o;

      boolean ret;
      ret = adType.equals(obj.adType)
          && bannerAdSize == obj.bannerAdSize
          && bannerRefreshInterval == obj.bannerRefreshInterval
          && network == obj.network
          && TextUtils.equals(networkClassName, obj.networkClassName)
          && TextUtils.equals(params, obj.params)
          && priority == obj.priority
          && ratio == obj.ratio
          && headerBidding == obj.headerBidding
          && requestTimeOut == obj.requestTimeOut
          && loadTimeOut == obj.loadTimeOut
          && headerBiddingTimeOut == obj.headerBiddingTimeOut
          && requestErrorTime == obj.requestErrorTime
          && requestFreezeTime == obj.requestFreezeTime
          && requestInvalidTime == obj.requestInvalidTime
          && upUrl.equals(obj.upUrl);
      // For header-bidding items the configured eCPM strings are left out, so two such items that
      // differ only in eCPM are equal.
      if (isHeaderBidding()) return ret;
      return ret && ecpmString.equals(obj.ecpmString) && lineItemEcpmString.equals(obj.lineItemEcpmString);
    }
    return false;
  }

  public void setTId(String tid) {
    tId = tid;
  }
  @Override
  public String getTId() { return tId; }

  @Override
  public SecondaryLineItem getSecondaryLineItem(){
    return null;
  }
}
