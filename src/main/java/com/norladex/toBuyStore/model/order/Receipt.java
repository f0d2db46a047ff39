/*
 * Holds receipt details for an order (type, title, vat, receipt number and receipt email) as
 * strings read from a JSON object. It offers an empty receipt or one filled key by key, where an
 * absent key becomes an empty string.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Receipt implements Serializable{
    public String type, title, vat, receiptNum, receiptEmail;

    /**
     * Every field starts as an empty string, so callers can use them without a null check.
     */
    public Receipt() {
        this.type = "";
        this.title = "";
        this.vat = "";
        this.receiptNum = "";
        this.receiptEmail = "";
    }

    /**
     * Fields get no default before their try block. A key that is absent gives "", but a
     * JSONException on a key that is present leaves that field null.
     */
    public Receipt(JSONObject groupProperties) {
        try {
            this.type = groupProperties.has("type") ? groupProperties.getString("type") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.title = groupProperties.has("title") ? groupProperties.getString("title") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.vat = groupProperties.has("vat") ? groupProperties.getString("vat") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.receiptNum = groupProperties.has("receiptNum") ? groupProperties.getString("receiptNum") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.receiptEmail = groupProperties.has("receiptEmail") ? groupProperties.getString("receiptEmail") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
