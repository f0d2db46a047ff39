/*
 * Holds a chain store's name from JSON. A missing key, or even a null object, leaves the name as
 * "" because the exception is caught.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryChainStore implements Serializable {
    public String name = "";

    public DeliveryChainStore(JSONObject json_record) {
        try {
            this.name = json_record.getString("name");
        }catch (Exception e){}
    }


}
