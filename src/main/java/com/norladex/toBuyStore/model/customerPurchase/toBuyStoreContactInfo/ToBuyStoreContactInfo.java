/*
 * Ties an object id and a store id to one ContactInfoReceiver. The no-arg constructor fills empty
 * values and an empty receiver, while the JSON constructor leaves any missing field, including the
 * receiver, null.
 */
package com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class ToBuyStoreContactInfo implements Serializable {

    public String objectId;
    public String toBuyStoreId;
    public ContactInfoReceiver contactInfoReceiver;


    public ToBuyStoreContactInfo() {
        this.objectId = "";
        this.toBuyStoreId = "";
        this.contactInfoReceiver = new ContactInfoReceiver();
    }

    public ToBuyStoreContactInfo(JSONObject jsonData) {

        try {
            this.objectId = jsonData.getString("objectId");
        } catch (Exception e) {}
        try {
            // The store id is read from the toBuyStore key.
            this.toBuyStoreId = jsonData.getString("toBuyStore");
        } catch (Exception e) {}

        try {
            this.contactInfoReceiver = new ContactInfoReceiver(jsonData.getJSONObject("receiver"));
        } catch (Exception e) {}
    }
}
