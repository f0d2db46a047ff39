/*
 * Models a store promotion parsed from JSON: ISO UTC timestamps via DateUtils, remaining amounts
 * in PromotionRemain and an optional promotional time window. isPromotionActive compares the
 * current time with that window only when the JSON carried promotionalTime, and otherwise returns
 * false.
 */
package com.norladex.toBuyStore.model.promotion.promotion;

import app.net.http.DateUtils;

import com.norladex.toBuyStore.model.IntervalTime;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class StorePromotion implements Serializable {

    public String toBuyStoreId;
    public String objectId = "";
    public Date createdAt = new Date();
    public Date updatedAt = new Date();
    public PromotionRemain promotionRemain = new PromotionRemain();
    public IntervalTime promotionalTime = new IntervalTime();
    public boolean hasPromotionalTime = false;

    /**
     * Dividing epoch milliseconds by 60000 truncates to whole minutes. A window ending at 10:30:00
     * therefore still counts as active at 10:30:59, because both times fall in the same minute.
     */
    public boolean isPromotionActive() {
        boolean flag = false;
        if (hasPromotionalTime)
        {
            // Compared at minute precision, both ends inclusive
            long nowMinutes = new Date().getTime() / 60000L;
            long startMinutes = promotionalTime.start.getTime() / 60000L;
            long endMinutes = promotionalTime.end.getTime() / 60000L;
            flag = nowMinutes >= startMinutes && nowMinutes <= endMinutes;
        }
        return flag;
    }

    public StorePromotion(){
        super();
        toBuyStoreId = "";
    }

    public StorePromotion(JSONObject jsonObject)
    {
        this();

        try { createdAt = DateUtils.parseIsoUtc(jsonObject.getString("createdAt")); } catch (Exception e) {};
        try { updatedAt = DateUtils.parseIsoUtc(jsonObject.getString("updatedAt"));} catch (Exception e) {};
        try { objectId = jsonObject.getString("objectId");} catch (Exception e) {};
        // The JSON key is toBuyStore while the field is toBuyStoreId. A missing key keeps the
        // empty string set by the no-argument constructor.
        try { toBuyStoreId = jsonObject.getString("toBuyStore"); } catch (Exception e) {};
        try { promotionRemain = new PromotionRemain(jsonObject.getJSONObject("promotionRemain")); } catch (Exception e) {};
        try {
            if (jsonObject.has("promotionalTime")) {
                // The flag is set before parsing, so if IntervalTime construction throws,
                // hasPromotionalTime stays true alongside the default IntervalTime.
                hasPromotionalTime = true;
                promotionalTime = new IntervalTime(jsonObject.getJSONObject("promotionalTime"));
            }
        } catch (Exception e) {};
    }
}
