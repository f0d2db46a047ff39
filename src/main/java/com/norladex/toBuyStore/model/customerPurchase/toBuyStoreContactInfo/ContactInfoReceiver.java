/*
 * Represents a store's receiver contact, built either empty or from a JSON object whose keys are
 * each read in their own try. The JSON constructor sets no defaults, so a missing key leaves its
 * String or Double field null rather than empty.
 */
package com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactInfoReceiver implements Serializable {

    public String fullname;
    public String phone;
    public String address;
    public String presentCounty;
    public String presentDistrict;
    public Double lng;
    public Double lat;


    /**
     * Compares only name, address and phone, ignoring county, district and coordinates. Both
     * objects need non-null values in those three fields, or a NullPointerException is thrown.
     */
    public boolean isSameReceiver(ContactInfoReceiver other) {
        return this.fullname.equals(other.fullname) && this.address.equals(other.address) && this.phone.equals(other.phone);
    }

    public ContactInfoReceiver() {
        this.fullname = "";
        this.phone = "";
        this.address = "";
        this.presentCounty = "";
        this.presentDistrict = "";
        this.lat = this.lng = 0.0;
    }

    public ContactInfoReceiver(JSONObject jsonData) {

        try {
            this.fullname = jsonData.getString("fullname");
        } catch (Exception e) {}
        try {
            this.phone = jsonData.getString("phone");
        } catch (Exception e) {}
        try {
            this.address = jsonData.getString("address");
        } catch (Exception e) {}

        try {
            this.presentCounty = jsonData.getString("presentCounty");
        } catch (Exception e) {}
        try {
            this.presentDistrict = jsonData.getString("presentDistrict");
        } catch (Exception e) {}


        try {
            // loc holds longitude first, then latitude.
            JSONArray geoLocArr = jsonData.getJSONArray("loc");
            this.lng = geoLocArr.getDouble(0);
            this.lat = geoLocArr.getDouble(1);
        } catch (Exception e) {}

    }
}
