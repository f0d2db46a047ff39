/*
 * Builds a delivery location from one place or geocoding result shaped like a Google Places JSON
 * response. The constructor copies the formatted address and walks address_components, passing
 * each type to saveAddressComponent to fill city, area, route, street number and the inherited
 * place name. It then reads the coordinates and place id into inherited fields. Each section has
 * its own try, so a missing key leaves only that section at its default. getAddressDetail prefers
 * route plus street number over the full formatted text.
 */
package com.norladex.toBuyStore.model.customerPurchase.googleplace;

import com.norladex.toBuyStore.model.delivery.DeliveryLocation;

import java.io.Serializable;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationAddress extends DeliveryLocation implements Serializable {

    public String fullAddress = "";

    public String route = "";
    public String streetNumber = "";



    public LocationAddress(JSONObject addrObj) {
        try {
            this.fullAddress = addrObj.getString("formatted_address");
        } catch (Exception e) {}


        // Set address detail
        try {
            JSONArray addressComponents = addrObj.getJSONArray("address_components");

            // Components are handled in array order, so a later component of the same type
            // overwrites an earlier one. A component without types or long_name throws, which ends
            // the whole walk and keeps only the components before it.
            for (int i = 0; i < addressComponents.length(); i++) {
                JSONObject addrCompObj = addressComponents.getJSONObject(i);
                JSONArray typesArr = addrCompObj.getJSONArray("types");
                String longName = addrCompObj.getString("long_name");

                for (int typeIdx = 0; typeIdx < typesArr.length(); typeIdx++) {
                    String type = typesArr.getString(typeIdx);
                    DebugLog.Log("address: i:" + i + " j:" + typeIdx + " type: " + type);
                    // A true result skips this component's remaining types. establishment and
                    // point_of_interest return false, so scanning continues over further types of
                    // the same component.
                    boolean finished = saveAddressComponent(type, longName);
                    if (finished)
                        break;
                }
            }
            
        } catch (Exception e) {
            DebugLog.Log("address: " + e.toString());
            e.printStackTrace();
        }



        try {
            JSONObject geometry = addrObj.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            this.lat = location.getDouble("lat");
            this.lng = location.getDouble("lng");
        } catch (Exception e) {}

        try {
            this.placeId = addrObj.getString("place_id");
        } catch (Exception e) {}
    }

    @Override
    public String getAddressDetail() {
        // Example: route "MainRd" and street number "12" give "MainRd12號". With an empty street
        // number no suffix is added, and if both parts are empty the formatted address is returned
        // instead.
        String customAddr = this.route + this.streetNumber + (this.streetNumber.length() > 0 ? "號" : "");

        return customAddr.equals("") ? this.fullAddress : customAddr;
    }

    // Stores the value for a known component type; returns true when the remaining types of this component can be skipped
    public final boolean saveAddressComponent(String componentType, String longName) {
        switch (componentType) {
            case "establishment":
                placeName = longName;
                break;
            case "administrative_area_level_3":
                area = longName;
                DebugLog.Log("address: save area: " + longName);
                return true;
            case "administrative_area_level_1":
                city = longName;
                DebugLog.Log("address: save city: " + longName);
                return true;
            case "point_of_interest":
                placeName = longName;
                return false;

            case "route":
                route = longName;
                DebugLog.Log("address: save route: " + longName);
                return true;
            case "street_number":
                streetNumber = longName;
                DebugLog.Log("address: save street: " + longName);
                return true;

            default:
                return false;
        }
        return false;
    }
}
