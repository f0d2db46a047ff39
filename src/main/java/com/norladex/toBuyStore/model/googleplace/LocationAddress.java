/*
 * Builds a delivery location from a place-lookup JSON result. It takes the formatted address, the
 * address components, the coordinates and the place id, each in its own try so that a missing key
 * only skips that part. Components are routed by type through saveComponent into the inherited
 * city, area and placeName fields, and into route and streetNumber. getAddressDetail then joins
 * route and street number into a short address line.
 */
package com.norladex.toBuyStore.model.googleplace;

import com.norladex.toBuyStore.model.delivery.DeliveryLocation;

import java.io.Serializable;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationAddress extends DeliveryLocation implements Serializable {

    public String fullAddress = "";
    public String route = "";
    public String streetNumber = "";

    public LocationAddress(JSONObject jsonObject){
        super();

        try {
            this.fullAddress = jsonObject.getString("formatted_address");
        } catch (Exception ex) { }

        try {
            JSONArray addressComponentJSONArray = jsonObject.getJSONArray("address_components");
            // An exception on any component stops the remaining components, but values already
            // saved are kept. A later component of the same type overwrites an earlier one.
            for (int i = 0; i < addressComponentJSONArray.length(); i++) {
                JSONObject addressComponentObject = addressComponentJSONArray.getJSONObject(i);
                JSONArray typesJSONArray = addressComponentObject.getJSONArray("types");
                String componentName = addressComponentObject.getString("long_name");
                for (int j = 0; j < typesJSONArray.length(); j++) {
                    String type = typesJSONArray.getString(j);
                    DebugLog.log("address: i:" + i + " j:" + j +" type: " + type);
                    // Checking a component's types stops at the first type that saveComponent
                    // accepts. The place-name types return false, so scanning continues and a
                    // later route or area type in the same component can still be saved.
                    if (this.saveComponent(type, componentName))
                        break;
                }
            }
        } catch (Exception ex) {
            DebugLog.log("address: " + ex.toString());
            ex.printStackTrace();
        }

        try {
            JSONObject geometryObject = jsonObject.getJSONObject("geometry");
            JSONObject locationObject = geometryObject.getJSONObject("location");
            this.lat = locationObject.getDouble("lat");
            this.lng = locationObject.getDouble("lng");
        } catch (Exception ex) { }

        try {
            this.placeId = jsonObject.getString("place_id");
        } catch (Exception ex) { }
    }

    @Override
    public String getAddressDetail() {
        // For example, route "中山路" and streetNumber "12" give "中山路12號", while "12號" gives the same
        // result without a doubled suffix. With an empty street number, only the route is
        // returned, with no suffix.
        String result = this.route + this.streetNumber;
        if (this.streetNumber.length() > 0 && !String.valueOf(this.streetNumber.charAt(this.streetNumber.length() - 1)).equals("號"))
            result = result + "號";
        // Falls back to the full formatted address only when both route and street number are
        // empty.
        if (result.isEmpty())
            result = this.fullAddress;
        return result;
    }

    /**
     * Stores name in the field matching type. It returns true when the caller should stop checking
     * this component's other types, and false for the place-name types and for any unrecognised
     * type.
     */
    public final boolean saveComponent(String type, String name){
        switch (type) {
            case "administrative_area_level_1": {
                this.city = name;
                DebugLog.log("address: save city: " + name);
                return true;
            }
            case "administrative_area_level_3": {
                this.area = name;
                DebugLog.log("address: save area: " + name);
                return true;
            }
            case "point_of_interest": {
                this.placeName = name;
                return false;
            }
            case "establishment": {
                this.placeName = name;
                return false;
            }
            case "route": {
                this.route = name;
                DebugLog.log("address: save route: " + name);
                return true;
            }
            case "street_number": {
                this.streetNumber = name;
                DebugLog.log("address: save street: " + name);
                return true;
            }
        }
        return false;
    }

}
