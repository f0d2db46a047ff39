/*
 * Parses a delivery landmark's names, address parts and coordinates from JSON, after BaseModel
 * handles the same object, and keeps the source JSON object itself in jsonData. Because JSONObject
 * is not Serializable, jsonData is transient. The private writeObject and readObject hooks carry
 * it as a string after the default fields.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryLandmark extends BaseModel implements Serializable {

    public String title = "";
    public String description = "";
    public String name = "";

    public float lat = 0;
    public float lng = 0;
    public String addressCity = "";
    public String addressArea = "";
    public String addressDetail = "";



    /**
     * Holds the same object passed to the constructor, not a copy, so later changes made by the
     * caller show up here.
     */
    public transient JSONObject jsonData = new JSONObject();

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(jsonData == null ? null : jsonData.toString());
    }

    /**
     * Reads must mirror writeObject's order: default fields first, then the JSON string. A null
     * string restores null, and bad JSON text surfaces as an IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            jsonData = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new IOException(e.toString());
        }
    }



    public DeliveryLandmark(JSONObject jsonObj) {
        super(jsonObj);
        this.jsonData = jsonObj;

        try {
            this.title = jsonObj.getString("title");
        } catch (Exception e) {}

        try {
            this.description = jsonObj.getString("description");
        } catch (Exception e) {}

        try {
            this.name = jsonObj.getString("name");
        } catch (Exception e) {}

        try {
            this.addressCity = jsonObj.getString("addressCity");
        } catch (Exception e) {}

        try {
            this.addressArea = jsonObj.getString("addressArea");
        } catch (Exception e) {}


        try {
            this.addressDetail = jsonObj.getString("addressDetail");
        } catch (Exception e) {}

        try {
            JSONArray arr = jsonObj.getJSONArray("loc");
            // loc is [longitude, latitude]. The doubles are narrowed to float, which keeps about
            // seven significant digits.
            this.lng = (float)arr.getDouble(0);
            this.lat = (float)arr.getDouble(1);
        } catch (Exception e) {}
    }

    public DeliveryLandmark() {

    }
}
