/*
 * Holds a delivery fee quote read from JSON: title, fee, shipping time in minutes and distance. It
 * also turns the shipping time into an estimated arrival timestamp measured from the current
 * clock.
 */
package com.norladex.toBuyStore.model.customerPurchase;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class DeliveryCustomerPurchaseFee implements Serializable {
    public String title = "";
    public int shipValue = 0;  //運費
    public int shippingTime = 0 ; //配送時間
    public double distanceKM = 0 ; //距離km
    /**
     * Neither constructor sets this field, so it keeps "" unless assigned afterwards.
     */
    public String ShippingTimeForDate = ""; //計算配送時間

    /**
     * Adds shippingTime minutes, converted to milliseconds, to the current time and formats the
     * result. For shippingTime 30, 30 * 60 * 1000 gives 1,800,000 ms, so the result is the time
     * half an hour from now.
     */
    public String getEstimatedArrivalDate() {
        long estimatedArrivalDateInMinutes = shippingTime * 60 * 1000;
        long currentTime = new Date().getTime();
        Date estimatedArrivalDate = new Date(currentTime + estimatedArrivalDateInMinutes);
        return DateUtils.formatIsoUtcOrEmpty(estimatedArrivalDate);
    }

    public DeliveryCustomerPurchaseFee() {
    }

    public DeliveryCustomerPurchaseFee(JSONObject json_result){
        try {
            this.title = json_result.getString("title");
        }catch (Exception e){}
        try {
            // The fee arrives under the JSON key "value" and is stored as shipValue.
            this.shipValue = json_result.getInt("value");
        }catch (Exception e){}
        try {
            this.shippingTime = json_result.getInt("shippingTime");
        }catch (Exception e){}
        try {
            this.distanceKM = json_result.getDouble("distanceKM");
        }catch (Exception e){}


    }
    
}
