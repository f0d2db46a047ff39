/*
 * Queries Google Places autocomplete for address predictions limited to a rectangle and to Taiwan,
 * wraps each prediction in a LocationPrediction and hands the list to an OrderCallback2.
 * findPredictions builds the request and attaches success and failure listeners to the returned
 * Task; both run on the main-thread executor, and each then posts the callback through
 * AppEnvironment.mainHandler. Failures go through reportError, which turns an ApiException into an
 * ApiResult carrying its status code.
 */
package app.location.search;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.googleplace.LocationPrediction;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlacePredictionFetcher
{
    /**
     * South-west corner (21.857944, 119.869139) and north-east corner (25.352966, 122.050115), in
     * the order LatLngBounds expects.
     */
    public static LatLngBounds TAIWAN_BOUNDS = new LatLngBounds(new LatLng(21.857944, 119.869139), new LatLng(25.352966, 122.050115));

    /**
     * text is the query, bounds the allowed area and filter a single place type put into the types
     * filter; callback may be null, in which case results are not delivered.
     */
    public static void findPredictions(Context context, final String text, LatLngBounds bounds, String filter, final OrderCallback2<List<DeliveryLocation>> callback)
    {
        // A fresh session token per call makes every query its own autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        RectangularBounds bounds2 = RectangularBounds.newInstance(bounds);
        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationRestriction(bounds2)
                .setCountries("TW")
                .setTypesFilter(java.util.Collections.singletonList(filter))
                .setSessionToken(token)
                .setQuery(text)
                .build();

        // A new PlacesClient is created for each call; Places must already be initialized for
        // createClient to succeed.
        PlacesClient placesClient = Places.createClient(context);
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);

        OnSuccessListener<FindAutocompletePredictionsResponse> successListener = new OnSuccessListener<FindAutocompletePredictionsResponse>()
        {
            @Override
            public void onSuccess(FindAutocompletePredictionsResponse response)
            {
                List<AutocompletePrediction> results = response.getAutocompletePredictions();
                DebugLog.log("getPredictList==" + text);
                DebugLog.log("Query completed. Received " + results.size() + " predictions.");

                Iterator<AutocompletePrediction> iterator = results.iterator();
                final List predictions = new ArrayList<>();

                while(iterator.hasNext()) {
                    AutocompletePrediction prediction = iterator.next();

                    // Passing null as the style returns each text without spans.
                    DebugLog.log("GOOGLE PREDICTION: " + prediction.getPrimaryText(null) + "," + prediction.getSecondaryText(null) + "," + prediction.getFullText(null));

                    LocationPrediction locationPrediction = new LocationPrediction(prediction);
                    predictions.add(locationPrediction);
                }

                if(callback != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        public void run() {
                            // Success always reports true with a new ApiResult; an empty
                            // prediction list still counts as success.
                            callback.onResult(true, predictions, new ApiClient.ApiResult());
                        }
                    });
                }
            }
        };

        // Registering on TaskExecutors.MAIN_THREAD makes the listener body run on the main thread.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);

        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reportError(callback, e);
            }
        };

        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
    }

    /**
     * Reports a failed query: for an ApiException it logs the error and posts false, null data and
     * an ApiResult built from the status code, with the localized message in both text fields.
     */
    public static void reportError(final OrderCallback2 callback, Exception exception)
    {
        if(exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            // Handle error with given status code.
            DebugLog.log("Error getting autocomplete prediction API call: " + exception.toString());

            final ApiClient.ApiResult result = new ApiClient.ApiResult(apiException.getStatusCode(), apiException.getLocalizedMessage(), apiException.getLocalizedMessage());

            if(callback != null) {
                AppEnvironment.mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onResult(false, null, result);
                    }
                });
            }
        }
    }
}
