/*
 * Holds an order's summary amounts, which DeliveryOrder reads from its total object or creates
 * zeroed when that object can't be read. Every amount is an int that starts at 0. The JSON
 * constructor reads each key only when present and in its own try, so one unreadable amount leaves
 * the others intact.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrderTotal implements Serializable
{
    public int cashFromUser;
    public int totalUserDiff;
    public int totalStoreDiff;
    public int userAmountPayable;
    public int storeAmountPayable;


    public DeliveryOrderTotal ()
    {
        this.cashFromUser = 0;
        this.totalUserDiff = 0;
        this.totalStoreDiff = 0;
        this.userAmountPayable = 0;
        this.storeAmountPayable = 0;
    }

    public DeliveryOrderTotal (JSONObject object)
    {
        this.cashFromUser = 0;
        this.totalUserDiff = 0;
        this.totalStoreDiff = 0;
        this.userAmountPayable = 0;
        this.storeAmountPayable = 0;

        // has turns a missing key into 0 without an exception; the catch covers a value that
        // getInt can't read.
        try { this.cashFromUser = object.has("cashFromUser") ? object.getInt("cashFromUser") : 0; } catch (JSONException e) { e.printStackTrace(); }
        try { this.totalUserDiff = object.has("totalUserDiff") ? object.getInt("totalUserDiff") : 0; } catch (JSONException e) { e.printStackTrace(); }
        try { this.totalStoreDiff = object.has("totalStoreDiff") ? object.getInt("totalStoreDiff") : 0; } catch (JSONException e) { e.printStackTrace(); }
        try { this.userAmountPayable = object.has("userAmountPayable") ? object.getInt("userAmountPayable") : 0; } catch (JSONException e) { e.printStackTrace(); }
        try { this.storeAmountPayable = object.has("storeAmountPayable") ? object.getInt("storeAmountPayable") : 0; } catch (JSONException e) { e.printStackTrace(); }
    }
}
