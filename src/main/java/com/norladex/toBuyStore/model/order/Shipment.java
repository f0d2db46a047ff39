/*
 * Describes an order's shipment charge by its title, value and discount type, all kept as strings,
 * and is built either empty or from a JSON object.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Shipment extends BaseModel implements Serializable {

    public String title, value, discountType;

    public Shipment() {
        this.title = "";
        this.value = "";
        this.discountType = "";
    }

    /**
     * All fields are set to "" first, so they are never null. Because a single try block covers
     * all reads, a missing "title" also leaves value and type empty. A missing "type" alone gives
     * "".
     */
    public Shipment(JSONObject shipmentObj) {
        this.title = "";
        this.value = "";
        this.discountType = "";

        try {
            this.title = shipmentObj.getString("title");

            this.value = shipmentObj.getString("value");

            this.discountType = shipmentObj.has("type") ? shipmentObj.getString("type") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
