/*
 * Holds a service charge title and integer value. The title starts as the preset string and the
 * value as 0, and each is overwritten only when its key is present and readable.
 */
package com.norladex.toBuyStore.model.serviceChargeInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class ServiceChargeInfo implements Serializable {

    public String title = "服務費";
    public int value = 0;

    public ServiceChargeInfo() {};

    public ServiceChargeInfo(JSONObject jsonObject)
    {
        this();

        try {
            if (jsonObject.has("title"))
                this.title = jsonObject.getString("title");} catch (Exception e)
        {};
        try {
            if (jsonObject.has("value"))
                this.value = jsonObject.getInt("value");} catch (Exception e)
        {};
    }
}
