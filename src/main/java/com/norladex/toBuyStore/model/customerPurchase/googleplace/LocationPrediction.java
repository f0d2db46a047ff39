/*
 * Wraps one Places SDK autocomplete prediction as a delivery location. It copies the place id
 * (empty when null), the secondary text as city, the primary text as address detail, and the
 * prediction's own type list.
 */
package com.norladex.toBuyStore.model.customerPurchase.googleplace;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationPrediction extends DeliveryLocation implements Serializable {

    public List<String> placeType = new ArrayList<>();


    public LocationPrediction(AutocompletePrediction placePredication) {
        this.placeId = placePredication.getPlaceId() == null ? "" : placePredication.getPlaceId();

        // Passing null as the style gives the plain text without match highlighting spans.
        this.city = placePredication.getSecondaryText(null).toString();
        this.addressDetail = placePredication.getPrimaryText(null).toString();

        this.placeType = placePredication.getTypes();
    }

}
