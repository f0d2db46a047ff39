/*
 * Maps one order line of a bill from JSON: order number, commission, store payable amount,
 * platform fee, the arrears flag, two dates and the order type. Each key is read in its own try
 * block, so a failed key keeps that field's default.
 */
package com.norladex.toBuyStore.model.bill;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class Detail implements Serializable {
    public String orderNo = "";                             // 銷售編號
    /**
     * A double, unlike the int amounts, so a fractional commission survives parsing.
     */
    public double commission = 0;                           // 佣金
    public int storeAmountPayable = 0;                      // 實際收款應付店家金額
    public int platformServiceFee = 0;                      // 平台服務費
    public boolean isPaymentsInArrears = false;             // 是否為補收款
    /**
     * Both dates default to the moment the object is built when their keys are missing or fail to
     * parse.
     */
    public Date shippedDate = new Date();                   // 銷售完成日期
    public Date shippingDate = new Date();                  // 報稅日期
    /**
     * Null after the no-arg constructor. The JSON constructor always sets it, either to a parsed
     * value or to none.
     */
    public OrderType orderType;

    public Detail(){}

    public Detail(JSONObject json_result){
        try {
            this.orderNo = json_result.getString("orderNo");
        }catch (Exception e){}
        try {
            this.commission = json_result.getDouble("commission");
        }catch (Exception e){}
        try {
            this.storeAmountPayable = json_result.getInt("storeAmountPayable");
        }catch (Exception e){}
        try {
            this.platformServiceFee = json_result.getInt("platformServiceFee");
        }catch (Exception e){}
        try {
            this.isPaymentsInArrears = json_result.getBoolean("isPaymentsInArrears");
        }catch (Exception e){}
        // 銷售完成日期
        try {
            this.shippedDate = DateUtils.parseIsoUtc(json_result.getString("shippedDate"));
        }catch (Exception e){}
        try {
            this.shippingDate = DateUtils.parseIsoUtc(json_result.getString("shippingDate"));
        }catch (Exception e){}
        try {
            // valueOf needs the exact constant name. "takeaway" maps to takeaway, while
            // "Takeaway", an unknown name or a missing key all land in the catch and yield none.
            this.orderType = OrderType.valueOf(json_result.getString("orderType"));
        }catch (Exception e){
            this.orderType = OrderType.none;
        }
    }
}
