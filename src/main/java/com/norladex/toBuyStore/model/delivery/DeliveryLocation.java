/*
 * Holds a delivery address in public fields that start as empty strings or zero, filled either
 * from a JSON object or from a LocationAddress. City and area read from JSON have 台 replaced by 臺.
 * The normalized getters apply the same replacement, so equals and hashCode treat both spellings
 * as one address. The display and key helpers join city, area, detail and place name into plain
 * strings.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.googleplace.LocationAddress;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryLocation implements Serializable {

    /**
     * Strings start empty so that concatenation and length checks work before any value is set.
     */
    public String objectId = "", city = "", area = "", addressDetail = "", addressFloorAndRoom = "";
    public double lat = 0f, lng = 0f;

    public String placeId = "";
    public String placeName = "";

    public String landmarkId = "", landmarkName = "";
    public float landmarkLat = 0f, landmarkLng = 0f;

    public DeliveryLocation () {
        super();
    }

    /**
     * Plain concatenation with no separator, using the stored spelling rather than the normalized
     * one. For example, city "A" and area "B" give "AB".
     */
    public String getCityAndArea(){
        return city + area;
    }

    public String getAddressDetail(){
        return addressDetail;
    }

    /**
     * String.replace changes every 台 to 臺, so values stored with either form compare the same.
     */
    public String getNormalizedArea(){
        return area.replace("台","臺");
    }

    public String getNormalizedCity(){
        return city.replace("台","臺");
    }


    /**
     * Adds the place name in spaced parentheses when there is one. For example, detail "No. 5" and
     * place "Cafe" give "No. 5 ( Cafe )".
     */
    public String getDisplayAddress(){
        if(placeName.length()>0){
            return getAddressDetail() + " ( " + placeName + " )";
        }else{
            return getAddressDetail();
        }
    }

    /**
     * Compares the normalized city and area of both objects. Detail and
     * floor/room must match exactly. Lat, lng, place and landmark fields are ignored.
     */
    @Override
    public boolean equals(Object otherObj) {
        if (otherObj instanceof DeliveryLocation) {
            DeliveryLocation d = (DeliveryLocation)otherObj;
            return d.getNormalizedCity().equals(this.getNormalizedCity())
                    && d.getNormalizedArea().equals(this.getNormalizedArea())
                    && d.getAddressDetail().equals(this.addressDetail)
                    && d.addressFloorAndRoom.equals(this.addressFloorAndRoom);
        }

        // For any other type this falls back to Object identity, so null and foreign objects give
        // false.
        return super.equals(otherObj);
    }


    /**
     * Builds a lookup key from the raw city, area and detail, and passing true also adds floor and
     * room. The argument is a boxed Boolean and must not be null, because unboxing null throws.
     */
    public String getKey(Boolean enableAddressFloorAndRoom){
        String returned = getCityAndArea()+getAddressDetail();
        if(enableAddressFloorAndRoom){
            returned = returned + addressFloorAndRoom;
        }
        return returned;
    }

    /**
     * Hashes the normalized city and area together with detail and floor/room, so the hash follows
     * the same fields as equals.
     */
    @Override
    public int hashCode() {
        return (getNormalizedCity() + getNormalizedArea() + getAddressDetail() + addressFloorAndRoom).hashCode();
    }

    /**
     * Each key is read in its own try block, so a missing or mistyped key leaves only that field
     * at its default. Floor and room come from the key "building", and city and area are
     * normalized as they are read.
     */
    public DeliveryLocation(JSONObject jo){
        super();

        try{
            if(jo.has("objectId")){
                this.objectId = jo.getString("objectId");
            }
        }catch(Exception e){

        }

        try{
            if(jo.has("addressCity")){
                this.city = jo.getString("addressCity").replace("台","臺");
            }
        }catch(Exception e){

        }

        try{
            if(jo.has("addressArea")){
                this.area = jo.getString("addressArea").replace("台","臺");
            }
        }catch(Exception e){

        }

        try{
            if(jo.has("addressDetail")){
                this.addressDetail = jo.getString("addressDetail");
            }

        }catch(Exception e){

        }

        try{
            if(jo.has("building")){
                this.addressFloorAndRoom = jo.getString("building");
            }

        }catch(Exception e){

        }

        try{
            if(jo.has("lat")){
                this.lat = jo.getDouble("lat");
            }
        }catch(Exception e){

        }

        try{
            if(jo.has("lng")){
                this.lng = jo.getDouble("lng");
            }
        }catch(Exception e){

        }
    }

    /**
     * Copies the coordinates, city, area and detail. Place, landmark and floor fields keep their
     * defaults, and city and area are not normalized here.
     */
    public DeliveryLocation(LocationAddress locationAddress){
        super();
        this.lat = locationAddress.lat;
        this.lng = locationAddress.lng;
        this.city = locationAddress.getCity();
        this.area = locationAddress.getArea();
        this.addressDetail = locationAddress.getAddressDetail();
    }

    public String getCity(){
        return city;
    }

    public String getArea(){
        return area;
    }

    /**
     * The place name, or the city and area when there is none.
     */
    public String getDisplayName(){
        return placeName.length() > 0 ? placeName : getCityAndArea();
    }

    /**
     * Gives the same text as getKey(false).
     */
    public String getFullAddress(){
        return getCityAndArea() + getAddressDetail();
    }
}
