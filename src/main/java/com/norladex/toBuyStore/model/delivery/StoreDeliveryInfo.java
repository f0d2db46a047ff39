/*
 * Holds a store's delivery settings: a service charge, the amount at which that charge is waived,
 * and two delivery flags. All four are read from JSON, with zero or false as the default.
 */
package com.norladex.toBuyStore.model.delivery;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDeliveryInfo implements Serializable
{
    public int serviceChargeValue; //服务费
    public int freeServiceChargeThreshold; //满多少免服务费
    public boolean isAllForNorladexDelivery;
    public boolean isConsumerNeedPayShipmentToNorladex;

    public StoreDeliveryInfo() {
        this.serviceChargeValue = 0; //服务费
        this.freeServiceChargeThreshold = 0; //满多少免服务费
        this.isAllForNorladexDelivery = false;
        this.isConsumerNeedPayShipmentToNorladex = false;
    }

    public StoreDeliveryInfo(JSONObject info) {
        this.serviceChargeValue = 0; //服务费
        this.freeServiceChargeThreshold = 0; //满多少免服务费
        this.isAllForNorladexDelivery = false;
        this.isConsumerNeedPayShipmentToNorladex = false;

        // Only JSONException is caught here, which covers a missing key or a non-numeric value.
        // info itself must not be null, because that error is not caught.
        try {
             this.serviceChargeValue = info.getInt("serviceChargeValue");
        } catch (JSONException e) {
        }
        try {
            this.freeServiceChargeThreshold = info.getInt("freeServiceChargeThreshold");
        } catch (JSONException e) {
        }
        try {
            // getBoolean accepts true and false or the strings "true" and "false"; any other value
            // keeps false.
            this.isAllForNorladexDelivery = info.getBoolean("isAllForNorladexDelivery");
        } catch (JSONException e) {
        }
        try {
            this.isConsumerNeedPayShipmentToNorladex = info.getBoolean("isConsumerNeedPayShipmentToNorladex");
        } catch (JSONException e) {
        }
    }


}
