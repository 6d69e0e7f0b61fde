/*
 * Models one configured ad unit: its id, name, ad type, load mode, timeouts and line items, plus
 * per-request state such as the retry count and request id. As an IAdUnit it hands out line items
 * only as fresh list copies, so callers cannot change the internal list. Each call to getSegment
 * merges the app-wide user segment from TorneRelAds into this unit's own segment. The request id
 * stays null until generateRequestId or setRequestId assigns one.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.LoadMode;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class AdUnitModel implements IAdUnit {

    private Segment segment;
    private int sequence;
    private String name = "";
    private String adUnitId = "";
    private String customData = "";
    private String extraData = "";
    private AdType adType = AdType.Unknown;
    private LoadMode loadMode = new LoadMode();
    private String animationEffect;
    private int requestTimeOut;
    private int cacheTimeOut;
    private int headerBiddingTimeOut;
    private String interactionTypeIds;
    private int skipAdFrom;
    private int skipAdTo;
    private List<AdLineItem> lineItems = new ArrayList<>();
    private boolean valid = false;

    private AdUnitModel() {
    }

    public static AdUnitModel create(String adUnitId) {
        return create(adUnitId, AdType.Unknown);
    }

    public static AdUnitModel create(String adUnitId, AdType adType) {
        AdUnitModel adUnitModel = new AdUnitModel();
        adUnitModel.adUnitId = adUnitId;
        adUnitModel.adType = adType;
        return adUnitModel;
    }

    public static AdUnitModel createFromJson(String adUnitName, String adUnitId, JSONObject jsonObject) {
        return create(adUnitId);
    }

    public boolean isValid() {
        return valid;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return adUnitId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getShortAdUnitId() {
        return truncateId(adUnitId);
    }

    /**
     * Keeps at most the first 18 characters, so a 36-character UUID is cut to 18 while a
     * 10-character id passes whole; a null or empty id gives an empty string.
     */
    public static String truncateId(String id) {
        if (!TextUtils.isEmpty(id)) {
            return id.substring(0, Math.min(id.length(), 18));
        }
        return "";
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    public String getAdTypeName() {
        return adType.getName();
    }

    @Override
    public LoadMode getLoadMode() {
        return loadMode;
    }

    public int getHeaderBiddingTimeOut() {
        return headerBiddingTimeOut;
    }

    /**
     * Merges into the stored segment in place on every call, so repeated calls merge repeatedly;
     * with no segment set it skips the merge and returns null.
     */
    @Override
    public Segment getSegment() {
        if (segment != null) {
            segment.mergeUserSegment(TorneRelAds.getDefault().getSegment());
        }
        return segment;
    }

    /**
     * This is a shallow copy: the list is new, but its elements are the same AdLineItem objects
     * this model holds.
     */
    @Override
    public List<ILineItem> getLineItemList() {
        return new ArrayList<>(lineItems);
    }

    public List<AdLineItem> filterLineItems(LineItemFilter filter) {
        // A null filter means no filtering, and the caller gets a copy of every line item.
        if (filter == null) {
            return new ArrayList<>(lineItems);
        }

        return new ArrayList<>();
    }

    public int getLineItemCount() {
        return lineItems.size();
    }

    /**
     * True only in the state a newly constructed model starts in: empty name, empty id and type
     * Unknown.
     */
    public boolean isUnset() {
        return (
                TextUtils.isEmpty(name) &&
                        TextUtils.isEmpty(adUnitId) &&
                        adType == AdType.Unknown);
    }

    /**
     * With a null filter this is true whenever the unit has at least one line item.
     */
    public boolean hasMatchingLineItems(LineItemFilter filter) {
        return !filterLineItems(filter).isEmpty();
    }

    private int bannerRefreshInterval;

    public boolean hasBannerRefreshInterval() {
        // Zero or a negative interval both count as no refresh interval.
        return bannerRefreshInterval > 0;
    }

    @Override
    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return BannerAdSize.UNKNOWN;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
    }

    private RewardedVideoAd.RewardItem rewardItem;
    private boolean rewardAdTipsEnabled;

    @Override
    public RewardedVideoAd.RewardItem getRewardItem() {
        return rewardItem;
    }

    public boolean isRewardAdTipsEnabled() {
        return rewardAdTipsEnabled;
    }

    public AdLineItem findLineItem(String lineItemId) {

        return null;
    }

    public String getAnimationEffect() {
        return animationEffect;
    }

    public int getSkipAdFrom() {
        return skipAdFrom;
    }

    public int getSkipAdTo() {
        return skipAdTo;
    }

    public String getInteractionTypeIds() {
        return interactionTypeIds;
    }

    /**
     * Turns a comma-separated id list such as "1,x" into enum names joined by ", ". A piece that
     * fails to parse, including one with a space after the comma, falls back to the ERROR id, so
     * it still yields a name instead of being skipped.
     */
    public String getInteractionTypeNames() {
        if (TextUtils.isEmpty(interactionTypeIds)) {
            return "";
        }
        String[] typeIds = interactionTypeIds.split(",");
        String names = "";
        for (String typeId : typeIds) {
            // The fallback is set before the try, so a failed parse leaves it in place.
            int id = AdContentInfo.InteractionType.ERROR.getId();
            try {
                id = Integer.parseInt(typeId);
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            names = names.concat(AdContentInfo.InteractionType.fromId(id).name()).concat(", ");
        }
        // Drops the trailing ", " added after the last name; an input made only of commas splits
        // into no pieces, so names stays empty and is returned as is.
        return names.endsWith(", ") ? names.substring(0, (names.length() - 2)) : names;
    }

    // -------------------------- Request -------------------------------------

    private int retryCount;

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private String requestId;

    /**
     * Each call replaces the previous id with a fresh random UUID in lower case and logs it.
     */
    public void generateRequestId() {
        requestId = UUID.randomUUID().toString().toLowerCase();
        LogUtil.d("AdUnit", "AdUnit RequestId is: " + requestId);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "name: " + name + "adUnitId: " + adUnitId + ", adType: " + getAdTypeName() + ", loadMode: " + loadMode
                + ", animationEffect: , rewardAdTips: , requestTimeOut: " + requestTimeOut
                + ", cacheTimeOut: " + cacheTimeOut
                + ", headerBiddingTimeOut: " + headerBiddingTimeOut + ", lineItemLit: []";
    }

    /**
     * Built from the fields equals compares, with the line items counted, so equal units hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(adUnitId, adType, loadMode, requestTimeOut, cacheTimeOut, headerBiddingTimeOut, lineItems.size());
    }

    /**
     * Equal only when both objects are exactly AdUnitModel, with subclasses excluded, and id, ad
     * type, load mode, the three timeouts and the line items all match. Name, custom data, extra
     * data, segment and request state are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        try {


            if (obj != null && obj.getClass() == AdUnitModel.class) {
                AdUnitModel another = (AdUnitModel) obj;
                if (this.adUnitId.equals(another.adUnitId) &&
                        this.adType == another.adType &&
                        this.loadMode.equals(another.loadMode) &&
                        this.requestTimeOut == another.requestTimeOut &&
                        this.cacheTimeOut == another.cacheTimeOut &&
                        this.headerBiddingTimeOut == another.headerBiddingTimeOut &&
                        this.lineItems.size() == another.lineItems.size()) {
                    // The sizes already match, so index i is valid in both lists; line items are
                    // compared in list order, and the first unequal pair ends the check.
                    for (int i = 0; i < lineItems.size(); i++) {
                        AdLineItem lineItem = lineItems.get(i);
                        AdLineItem anotherLineItem = another.lineItems.get(i);
                        if (!lineItem.equals(anotherLineItem)) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
