/*
 * Holds two integer remaining amounts read separately from JSON, so either key may be missing and
 * stay 0.
 */
package com.norladex.toBuyStore.model.promotion.promotion;

import java.io.Serializable;

import org.json.JSONObject;

public class PromotionRemain implements Serializable {
    public int              toBuyStore = 0;
    public int              serviceProvider = 0;

    public PromotionRemain() {}

    public PromotionRemain(JSONObject jsonObject)
    {
        try { toBuyStore = jsonObject.getInt("toBuyStore");} catch (Exception e){}
        try { serviceProvider = jsonObject.getInt("serviceProvider"); } catch (Exception e){}
    }
}
