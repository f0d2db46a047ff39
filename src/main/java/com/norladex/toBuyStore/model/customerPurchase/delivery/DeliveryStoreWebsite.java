package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one store link read from a JSON object: objectId, title, url and a weight. Each key is
 * read on its own, and a missing key keeps that field's default.
 */
public class DeliveryStoreWebsite implements Serializable {
    public String objectId = "";
    public String title = "";
    public String url = "";
    /**
     * Defaults to 1.0 when the JSON has no readable weight.
     */
    public Double weight = 1.0;

    public DeliveryStoreWebsite(JSONObject dmt) {
        try {
            this.objectId = dmt.getString("objectId");
        } catch (Exception e) {
        }

        try {
            this.title = dmt.getString("title");
        } catch (Exception e) {
        }

        try {
            this.url = dmt.getString("url");
        } catch (Exception e) {
        }

        try {
            this.weight = dmt.getDouble("weight");
        } catch (Exception e) {
        }
    }

    public DeliveryStoreWebsite() {
    }
}
