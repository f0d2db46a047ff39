/*
 * Builds a serializable shipment description (purpose, title, category, integer value) from a JSON
 * object, reading each key in its own try so a missing or unreadable key leaves that field's
 * default.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;

import org.json.JSONObject;

public class ConsignmentShipmentInfo implements Serializable{
    public String purpose = "";
    public String title = "";
    public String category = "";
    public int value = 0;

    /**
     * Each key is read independently, so one failed read never stops the others from being filled.
     */
    public ConsignmentShipmentInfo(JSONObject j) {
        try { purpose = j.getString("purpose");} catch (Exception ignored) {}
        try { title = j.getString("title");} catch (Exception ignored) {}
        try { category = j.getString("category");} catch (Exception ignored) {}
        try { value = j.getInt("value");} catch (Exception ignored) {}
    }
}
