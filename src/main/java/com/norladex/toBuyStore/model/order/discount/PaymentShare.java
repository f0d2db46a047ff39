/*
 * Holds three integer shares keyed toBuyStore, serviceProvider and norladex, each 0 when its key
 * is absent.
 */
package com.norladex.toBuyStore.model.order.discount;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentShare implements Serializable {
    public int                  toBuyStore = 0;
    public int                  serviceProvider = 0;
    public int                  norladex = 0;

    public PaymentShare() {}

    public PaymentShare(JSONObject jsonObject)
    {
        try {
            // One try covers all three reads, so a toBuyStore value that getInt cannot convert
            // stops parsing and leaves the other two at 0.
            this.toBuyStore = (jsonObject.has("toBuyStore")) ? jsonObject.getInt("toBuyStore") : 0;
            this.serviceProvider = (jsonObject.has("serviceProvider")) ? jsonObject.getInt("serviceProvider") : 0;
            this.norladex = (jsonObject.has("norladex")) ? jsonObject.getInt("norladex") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
