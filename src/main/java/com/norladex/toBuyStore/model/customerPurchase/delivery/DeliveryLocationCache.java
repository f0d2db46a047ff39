/*
 * Keeps a copy of a DeliveryLocation as its own subtype, taking every field of the given location.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

public class DeliveryLocationCache extends DeliveryLocation implements Serializable {

    public DeliveryLocationCache() {
    }

    public DeliveryLocationCache(DeliveryLocation location) {

        // A null placeId becomes "", while the other string fields are copied as they are, null
        // included.
        placeId = (location.placeId != null) ? location.placeId : "";
        lat = location.lat;
        lng = location.lng;
        addressDetail = location.addressDetail;
        city = location.city;
        area = location.area;
        addressFloorAndRoom = location.addressFloorAndRoom;
        landmarkId = location.landmarkId;
        landmarkName = location.landmarkName;
        landmarkLat = location.landmarkLat;
        landmarkLng = location.landmarkLng;
        placeName = location.placeName;
    }
}
