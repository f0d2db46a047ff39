/*
 * Holds one handler's contact and settlement details as strings parsed from JSON. A key that is
 * absent becomes an empty string.
 */
package com.norladex.toBuyStore.model.handler;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerMan implements Serializable {

    public String phone = "";
    public String name = "";
    public String unsettledOrders = "";
    public String amount = "";
    public String objectId = "";

    public HandlerMan() { }

    public HandlerMan(JSONObject obj){
        // All reads share one try, so a JSONException on one key leaves that field and every later
        // field empty.
        try {
            this.phone = obj.has("phone")?   obj.getString("phone") : "";
            this.name = obj.has("name")?   obj.getString("name") : "";
            this.unsettledOrders = obj.has("unsettledOrders")?   obj.getString("unsettledOrders") : "";
            this.amount = obj.has("amount")?   obj.getString("amount") : "";
            this.objectId = obj.has("objectId")?   obj.getString("objectId") : "";

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
