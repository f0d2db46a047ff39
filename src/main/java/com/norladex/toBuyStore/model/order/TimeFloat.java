/*
 * Holds one time entry of an order: an int value and who created it, read from JSON with 0 and ""
 * as defaults when a key is missing or unreadable.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;

import org.json.JSONObject;

public class TimeFloat implements Serializable{

    public int value = 0;
    public String createdBy = "";


    public TimeFloat() {

    }

    public TimeFloat(JSONObject timeObj) {
        try {
            this.createdBy = timeObj.getString("createdBy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.value = timeObj.getInt("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
