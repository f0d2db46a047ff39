/*
 * Holds an order's money totals as ints: the cash received from the user, the total differences
 * for the user and for the store, and the amounts payable by user and store. The totals are read
 * from a JSON object, where a missing or unreadable key counts as 0.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Total extends BaseModel implements Serializable {
    public int cashFromUser, totalUserDiff, totalStoreDiff, userAmountPayable, storeAmountPayable;

    public Total() {
        this.cashFromUser = 0;
        this.totalUserDiff = 0;
        this.totalStoreDiff = 0;
        this.userAmountPayable = 0;
        this.storeAmountPayable = 0;
    }

    /**
     * All totals start at 0 before any key is read, so a failed read leaves 0 rather than a
     * partial value. Each key has its own try block, so one bad value does not affect the others.
     * Only JSONException is caught here, so any other exception from a read would leave the
     * constructor.
     */
    public Total(JSONObject total) {
        this.cashFromUser = 0;
        this.totalUserDiff = 0;
        this.totalStoreDiff = 0;
        this.userAmountPayable = 0;
        this.storeAmountPayable = 0;
        try {
            this.cashFromUser = total.has("cashFromUser") ? total.getInt("cashFromUser") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.totalUserDiff = total.has("totalUserDiff") ? total.getInt("totalUserDiff") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.totalStoreDiff = total.has("totalStoreDiff") ? total.getInt("totalStoreDiff") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.userAmountPayable = total.has("userAmountPayable") ? total.getInt("userAmountPayable") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.storeAmountPayable = total.has("storeAmountPayable") ? total.getInt("storeAmountPayable") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
