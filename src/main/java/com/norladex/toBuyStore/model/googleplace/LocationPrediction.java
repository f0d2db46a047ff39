/*
 * Turns one autocomplete prediction into a delivery location. The secondary text goes into city,
 * the primary text goes into addressDetail, and the place id and type list are copied over.
 */
package com.norladex.toBuyStore.model.googleplace;

import android.text.SpannableString;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationPrediction extends DeliveryLocation implements Serializable {

    public List<String> placeType = new ArrayList<>();

    public LocationPrediction(AutocompletePrediction autocompletePrediction) {
        this.placeId = autocompletePrediction.getPlaceId();
        // A null style argument yields plain text with no highlighted spans, which is then
        // flattened to a string.
        SpannableString secondaryText = autocompletePrediction.getSecondaryText(null);
        this.city = secondaryText.toString();
        SpannableString addressText = autocompletePrediction.getPrimaryText(null);
        this.addressDetail = addressText.toString();
        this.placeType = autocompletePrediction.getTypes();
    }

}
