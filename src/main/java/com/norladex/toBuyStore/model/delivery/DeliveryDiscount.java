/*
 * Parses a discount rule from JSON into typed fields. The JSON constructor first runs the no-arg
 * constructor for defaults, then copies each key only if present, each in its own try so one bad
 * value does not block the rest. The creator type is mapped onto the Creator enum, and a nested
 * payment share object is handed to PaymentShare.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.order.discount.PaymentShare;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryDiscount implements Serializable {

    public String objectId = "";
    public String title = "";
    public String displayTitle = "";
    public int value = 0;
    public int conditionValue = 0;
    public String type = "";
    public String category = "";
    public String carryCondition = "";
    public String valueType = "";
    public boolean isSysGroupOrderOnly = false;
    public Creator creator = Creator.none;
    public PaymentShare paymentShare = new PaymentShare();


    /**
     * Constant names double as the JSON creator.type text and are matched case-sensitively by
     * valueOf.
     */
    public enum Creator {none, toBuyStore, serviceProvider, admin, system}

    public DeliveryDiscount(JSONObject jsonObj) {
        // Calling this() first resets the scalar fields, so any key that is absent or fails to
        // parse keeps that value.
        this();
        try {
            if (jsonObj.has("objectId")) {
                this.objectId = jsonObj.getString("objectId");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("title")) {
                this.title = jsonObj.getString("title");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("displayTitle")) {
                this.displayTitle = jsonObj.getString("displayTitle");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("value")) {
                // getInt accepts numbers and numeric strings and truncates fractions, so 9.9
                // becomes 9. A non-numeric value throws and leaves 0.
                this.value = jsonObj.getInt("value");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("conditionValue")) {
                this.conditionValue = jsonObj.getInt("conditionValue");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("type")) {
                this.type = jsonObj.getString("type");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("category")) {
                this.category = jsonObj.getString("category");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("isSysGroupOrderOnly")) {
                this.isSysGroupOrderOnly = jsonObj.getBoolean("isSysGroupOrderOnly");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("carryCondition")) {
                this.carryCondition = jsonObj.getString("carryCondition");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("valueType")) {
                this.valueType = jsonObj.getString("valueType");
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("creator") && jsonObj.getJSONObject("creator").has("type")) {
                // An unknown or differently cased type such as "Admin" makes valueOf throw; the
                // exception is caught and creator stays none. "serviceProvider" maps to
                // Creator.serviceProvider.
                this.creator = Creator.valueOf(jsonObj.getJSONObject("creator").getString("type"));
            }

        } catch (Exception e) {}

        try {
            if (jsonObj.has("paymentShare") && jsonObj.getJSONObject("creator").has("type")) {
                this.paymentShare = new PaymentShare(jsonObj.getJSONObject("paymentShare"));
            }

        } catch (Exception e) {}
    }


    /**
     * Sets the same values as the field initializers and leaves creator and paymentShare at their
     * initializer values.
     */
    public DeliveryDiscount() {
        this.objectId = "";
        this.title = "";
        this.displayTitle = "";
        this.value = 0;
        this.conditionValue = 0;
        this.type = "";
        this.category = "";
        this.carryCondition = "";
        this.valueType = "";
        this.isSysGroupOrderOnly = false;

    }

}
