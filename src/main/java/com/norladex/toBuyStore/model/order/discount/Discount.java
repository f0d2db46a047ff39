/*
 * Maps a discount JSON object onto public fields, including a nested PaymentShare. All reads share
 * one try block, so the first JSONException stops parsing and every later field keeps its default.
 */
package com.norladex.toBuyStore.model.order.discount;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Discount extends BaseModel implements Serializable {

    public String           title = "";
    public int              discountValue = 0;
    public int              conditionValue = 0;
    public String           discountType = "";
    public String           discountCategory = "";
    public String           discountAgency = "";
    public PaymentShare paymentShare = new PaymentShare();

    public Discount(JSONObject jsonObject)
    {
        super();
        try {
            // title is read without a has() check, so an object lacking title throws at once and
            // all other fields stay at their defaults.
            this.title = jsonObject.getString("title");
            // The value is negated on the way in, so "value": 50 is stored as -50. An absent key
            // gives 0.
            this.discountValue = (jsonObject.has("value")) ? -jsonObject.getInt("value") : 0;
            this.conditionValue = (jsonObject.has("conditionValue")) ? jsonObject.getInt("conditionValue") : 0;
            this.discountType = (jsonObject.has("type")) ? jsonObject.getString("type") : "";
            this.discountCategory = (jsonObject.has("category")) ? jsonObject.getString("category") : "";
            this.discountAgency = (jsonObject.has("agency")) ? jsonObject.getString("agency") : "";
            // A missing paymentShare still yields a PaymentShare with all shares at 0, never null.
            this.paymentShare = (jsonObject.has("paymentShare")) ? new PaymentShare(jsonObject.getJSONObject("paymentShare")) : new PaymentShare();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
