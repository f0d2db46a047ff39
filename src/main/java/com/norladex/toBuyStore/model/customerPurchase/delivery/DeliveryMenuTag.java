/*
 * A DeliveryTag subtype for menus, built by passing its JSON straight to the DeliveryTag
 * constructor.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryMenuTag extends DeliveryTag implements Serializable {
    public DeliveryMenuTag(JSONObject json_record) {
        super(json_record);
    }
}
