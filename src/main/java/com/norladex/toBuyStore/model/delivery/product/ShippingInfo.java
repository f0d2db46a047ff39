/*
 * Holds a recipient's name, phone, address parts, user id and coordinates read from JSON. Each
 * field defaults to an empty string or zero and is read in its own try block, so one absent key
 * does not stop the rest.
 */
package com.norladex.toBuyStore.model.delivery.product;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShippingInfo implements Serializable
{
    public String fullname;
    public String phone;
    /**
     * address is kept separate from addressArea, addressCity and addressDetail, and the
     * constructor does not combine them.
     */
    public String address;
    public String addressArea;
    public String addressCity;
    public String addressDetail;
    public String userId;
    public double lng;
    public double lat;

    public ShippingInfo() {
        this.fullname = "";
        this.phone = "";
        this.address = "";
        this.addressArea = "";
        this.addressCity = "";
        this.addressDetail = "";
        this.userId = "";
        this.lng = 0;
        this.lat = 0;
    }

    public ShippingInfo(JSONObject data) {

        this.fullname = "";
        this.phone = "";
        this.address = "";
        this.addressArea = "";
        this.addressCity = "";
        this.addressDetail = "";
        this.userId = "";
        this.lng = 0;
        this.lat = 0;

        try {
            this.fullname = data.getString("fullname");
        } catch (Exception e){
        }
        try {
            this.phone = data.getString("phone");
            // The literal text "null" in the payload is treated as no phone number.
            if (this.phone.equals("null")) {
                this.phone = "";
            }
        } catch (Exception e){
        }
        try {
            this.address = data.getString("address");
        } catch (Exception e){
        }
        try {
            this.addressDetail = data.getString("addressDetail");
        } catch (Exception e){
        }
        try {
            this.addressArea = data.getString("addressArea");
        } catch (Exception e){
        }
        try {
            this.addressCity = data.getString("addressCity");
        } catch (Exception e){
        }
        try {
            this.userId = data.getString("userId");
        } catch (Exception e){
        }
        try {
            // loc is read as [longitude, latitude]. With a one-element array, lng is set, then
            // getDouble(1) throws and lat stays 0.
            JSONArray loc = data.getJSONArray("loc");
            this.lng = loc.getDouble(0);
            this.lat = loc.getDouble(1);
        } catch (Exception e){
        }
    }
}
