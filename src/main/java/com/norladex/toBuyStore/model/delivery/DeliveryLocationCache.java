/*
 * A DeliveryLocation subtype that copies every field of another location except objectId, or
 * rebuilds one from JSON. Its JSON keys differ from the parent's JSON constructor: it uses "city",
 * "area" and "addressFloorAndRoom" instead of "addressCity", "addressArea" and "building", and it
 * adds landmark and place keys. It adds no state or behavior of its own, so equals and hashCode
 * are the parent's.
 */
package com.norladex.toBuyStore.model.delivery;

import app.core.DebugLog;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryLocationCache extends DeliveryLocation implements Serializable {


    public DeliveryLocationCache(){super();}

    /**
     * City and area are copied as stored, without normalizing. The copy equals its source, because
     * equals looks only at city, area, detail and floor.
     */
    public DeliveryLocationCache(DeliveryLocation deliveryLocation) {
        super();

        this.placeId = deliveryLocation.placeId;
        this.lat = deliveryLocation.lat;
        this.lng = deliveryLocation.lng;
        this.addressDetail = deliveryLocation.getAddressDetail();
        this.city = deliveryLocation.city;
        this.area = deliveryLocation.area;
        this.addressFloorAndRoom = deliveryLocation.addressFloorAndRoom;
        this.landmarkId = deliveryLocation.landmarkId;
        this.landmarkName = deliveryLocation.landmarkName;
        this.landmarkLat = deliveryLocation.landmarkLat;
        this.landmarkLng = deliveryLocation.landmarkLng;
        this.placeName = deliveryLocation.placeName;
    }

    /**
     * Logs the whole input, then reads each key in its own try block. Missing numbers reset to 0
     * and missing city, area and place name to empty, but a missing placeId becomes null. Missing
     * detail, landmark id, landmark name and floor keep their empty defaults. Unlike the parent
     * JSON constructor, this does not normalize city or area.
     */
    public DeliveryLocationCache(JSONObject jo){
        super();
        DebugLog.log("DeliveryLocationCache="+jo.toString());

        try{
            this.lat = jo.getDouble("lat");
        }catch(Exception e){
            this.lat = 0f;
        }


        try{
            this.lng = jo.getDouble("lng");
        }catch(Exception e){
            this.lng = 0f;
        }

        try{
            // Narrowed to float to fit the landmark fields, which keeps only about seven
            // significant digits.
            this.landmarkLat = (float)jo.getDouble("landmarkLat");
        }catch(Exception e){
            this.landmarkLat = 0f;
        }

        try{
            this.landmarkLng = (float)jo.getDouble("landmarkLng");
        }catch(Exception e){
            this.landmarkLng = 0f;
        }

        try{
            this.addressDetail = jo.getString("addressDetail");
        }catch(Exception ignored){

        }

        try{
            this.landmarkId = jo.getString("landmarkId");
        }catch(Exception ignored){

        }

        try{
            this.landmarkName = jo.getString("landmarkName");
        }catch(Exception ignored){

        }

        try{
            this.addressFloorAndRoom = jo.getString("addressFloorAndRoom");
        }catch(Exception ignored){

        }

        try{
            this.placeId = jo.getString("placeId");
        }catch(Exception e){
            this.placeId = null;
        }


        try{
            this.placeName = jo.getString("placeName");
        }catch(Exception e){
            this.placeName = "";
        }

        try{
            this.city = jo.getString("city");
        }catch(Exception e){
            this.city = "";
        }

        try{
            this.area = jo.getString("area");
        }catch(Exception e){
            this.area = "";
        }

    }

}
