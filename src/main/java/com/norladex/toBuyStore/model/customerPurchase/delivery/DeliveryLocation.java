/*
 * Models a delivery address with coordinates, city and area, detail text, place name, floor and
 * room, and an optional landmark. It can be built empty or from a LocationAddress. Three methods
 * join its parts into strings for display or lookup.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import com.norladex.toBuyStore.model.customerPurchase.googleplace.LocationAddress;

import java.io.Serializable;

// 外送位址
public class DeliveryLocation implements Serializable {
    public String placeId = "";             // google地址ID
    public double lat = 0;                  // 緯度
    public double lng = 0;                   // 經度
    public String city = "";                // 城市
    public String area = "";                // 城區
    public String placeName = "";           // 地址名稱(機構名稱)
    public String addressFloorAndRoom = ""; // 樓層與房間
    public String landmarkId = "";
    public String landmarkName = "";
    public float landmarkLat = 0;
    public float landmarkLng = 0;
    public String addressDetail = ""; // 詳細地址

    public DeliveryLocation() {
    }

    // 合併地址
    public String getCityAndArea(){
        return this.city + this.area;
    }

    /**
     * With addressDetail "Main Rd 5" and placeName "City Library", this returns "Main Rd 5 ( City
     * Library )". An empty placeName returns just the detail.
     */
    public String getDisplayAddress()
    {
        if (placeName.length() > 0)
        {
            return addressDetail + " ( " + placeName + " )";
        }
        else
        {
            return addressDetail;
        }
    }

    /**
     * Joins city, area and detail with no separators. Floor and room are appended only when the
     * flag is true.
     */
    public String getFullAddress(Boolean option_hasFloorAndRoom)
    {
        String address = getCityAndArea() + addressDetail;
        if (option_hasFloorAndRoom) {
            StringBuilder addressBuilder = new StringBuilder(address);
            addressBuilder.append(this.addressFloorAndRoom);
            address = addressBuilder.toString();
        }
        return address;
    }

    /**
     * Copies only the coordinates and the address parts. placeId, placeName, floor and room, and
     * the landmark fields keep their defaults.
     */
    public DeliveryLocation(LocationAddress address) {
        this.lat = address.lat;
        this.lng = address.lng;
        this.city = address.getCity();
        this.area = address.getArea();
        this.addressDetail = address.getAddressDetail();
    }
}
