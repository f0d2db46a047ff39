/*
 * Holds a shipping contact and position parsed from a JSON object. Each key is read in its own
 * try, so a missing or mistyped key keeps that field's default empty string or 0.
 */
package com.norladex.toBuyStore.model.customerPurchase.product;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShippingInfo implements Serializable {
    public String fullname = "";
    public String phone = "";
    public String address = "";
    public String addressArea = "";
    public String addressCity = "";
    public String addressDetail = "";
    public String userId = "";

    public double lat = 0;
    public double lng = 0;

    public ShippingInfo() {
    }

    public ShippingInfo(JSONObject jsonData) {
        try {
            this.fullname = jsonData.getString("fullname");
        } catch (Exception e) {}
        try {
            this.phone = jsonData.getString("phone");
            // A phone stored as the text null is treated as no phone.
            if (this.phone.equals("null")) {
                this.phone = "";
            }
        } catch (Exception e) {}
        try {
            this.address = jsonData.getString("address");
        } catch (Exception e) {}
        try {
            this.addressDetail = jsonData.getString("addressDetail");
        } catch (Exception e) {}
        try {
            this.addressArea = jsonData.getString("addressArea");
        } catch (Exception e) {}
        try {
            this.addressCity = jsonData.getString("addressCity");
        } catch (Exception e) {}
        try {
            this.userId = jsonData.getString("userId");
        } catch (Exception e) {}

        try {
            // loc is in longitude, latitude order: [121.5, 25.0] gives lng 121.5 and lat 25.0. A
            // one-element array sets lng and leaves lat at 0.
            JSONArray geoLocArr = jsonData.getJSONArray("loc");
            this.lng = geoLocArr.getDouble(0);
            this.lat = geoLocArr.getDouble(1);
        } catch (Exception e) {}
    }
}
