/*
 * Holds the percentage-commission settings: a percent and three integer limits, each read
 * separately so a missing or unconvertible key leaves that field at 0.
 */
package com.norladex.toBuyStore.model.order.consignmentFee;

import java.io.Serializable;

import org.json.JSONObject;

public class PercentageProgram implements Serializable {
    public double               percent = 0;
    public int                  productAmountUpperLimit = 0;
    public int                  shipmentNumUnderLimit = 0;
    public int                  shipmentNumUpperLimit = 0;

    public PercentageProgram(JSONObject jsonObject)
    {
        try { percent = jsonObject.getDouble("percent");} catch (Exception e){}
        // 商品鑑價上限總金額
        try { productAmountUpperLimit = jsonObject.getInt("productAmountUpperLimit");} catch (Exception e){}

        try { shipmentNumUnderLimit = jsonObject.getInt("shipmentNumUnderLimit");} catch (Exception e){}
        try { shipmentNumUpperLimit = jsonObject.getInt("shipmentNumUpperLimit"); } catch (Exception e){}
    }

    /**
     * Keeps all four fields at 0, which is what ConsignmentFee holds when the percentageProgram
     * key is absent.
     */
    public PercentageProgram()
    {}
}
