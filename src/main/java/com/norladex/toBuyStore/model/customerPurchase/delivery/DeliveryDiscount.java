/*
 * Holds one discount rule read from JSON: title, value, threshold, type, category, carry
 * condition, value type and a group-only flag. Every key is read in its own try block. An absent
 * key keeps its default ("", 0 or false), and the other keys still load.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONObject;

//折扣資料結構
public class DeliveryDiscount implements Serializable {
    public String title = "";   //折扣標題
    public int value = 0;       //折扣數值
    public int conditionValue = 0;  //折抵門檻
    public String type = "";    //折扣類別
    public String category = "";    //折扣套用商品類別
    public String carryCondition = "";  //折扣種類
    public String valueType = "";   //值的種類
    public boolean isSysGroupOrderOnly = false; //指定使用之群組

    public DeliveryDiscount(JSONObject json_record) {
        super();
        try {
            this.title = json_record.getString("title");
        }catch (Exception e){}
        try {
            this.value = json_record.getInt("value");
        }catch (Exception e){}
        try {
            this.conditionValue = json_record.getInt("conditionValue");
        }catch (Exception e){}
        try {
            this.type = json_record.getString("type");
        }catch (Exception e){}
        try {
            this.category = json_record.getString("category");
        }catch (Exception e){}
        try {
            this.isSysGroupOrderOnly = json_record.getBoolean("isSysGroupOrderOnly");
        }catch (Exception e){}
        try {
            this.carryCondition = json_record.getString("carryCondition");
        }catch (Exception e){}
        try {
            this.valueType = json_record.getString("valueType");
        }catch (Exception e){}
    }
    /**
     * The no-arg form leaves every field at its declared default.
     */
    public DeliveryDiscount(){}
}
