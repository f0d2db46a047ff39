/*
 * Adapts Places SDK autocomplete results and failures to the app's OrderCallback2 callbacks.
 * handlePredictions wraps each AutocompletePrediction in a LocationPrediction and reports success.
 * handleError turns an ApiException into an ApiResult and reports failure. Both deliver by posting
 * to AppEnvironment.mainHandler and only log when the listener is null. taiwanBounds is a public
 * static field that other code can read or replace.
 */
package app.location.search2;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.util.RequestBuilder;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.norladex.toBuyStore.model.googleplace.LocationPrediction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.core.AppEnvironment;
import app.core.DebugLog;

public class PlacePredictions {

    // bounding box around Taiwan
    public static LatLngBounds taiwanBounds;
    static {
        // LatLngBounds takes the southwest corner first and the northeast corner second, so the
        // first point must hold the lower latitude and the lower longitude.
        taiwanBounds = new LatLngBounds(new LatLng(21.857944,119.869139),
                new LatLng(25.352966,122.050115));
    }

    public static void handlePredictions(String query, final OrderCallback2 listener, FindAutocompletePredictionsResponse response) {

        List<AutocompletePrediction> predictionsList = response.getAutocompletePredictions();

        DebugLog.log("getPredictList==" + query);

        DebugLog.log("Query completed. Received " + predictionsList.size() + " predictions.");

        Iterator iterator = predictionsList.iterator();
        final ArrayList<LocationPrediction> arrayData = new ArrayList<>();
        while (iterator.hasNext()) {
            AutocompletePrediction prediction = (AutocompletePrediction)iterator.next();

            // Passing null to the text getters returns the text without any CharacterStyle spans
            // applied.
            DebugLog.log(RequestBuilder.startMessage("GOOGLE PREDICTION: ").append((Object) prediction.getPrimaryText(null)).append(",")
                    .append((Object) prediction.getSecondaryText(null)).append(",")
                    .append((Object) prediction.getFullText(null)).toString());

            LocationPrediction item = new LocationPrediction(prediction);

            arrayData.add(item);
        }

        if (listener != null) {
            AppEnvironment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This path always reports true with a freshly built ApiResult, so zero
                    // predictions still give success and an empty list.
                    listener.onResult(true, arrayData, new ApiClient.ApiResult());
                }
            });
        }
    }

    public static void handleError(final OrderCallback2 listener, Exception e) {
        // Only ApiException is handled; any other exception type is neither logged nor passed on,
        // and the listener is never called.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            DebugLog.log(RequestBuilder.startMessage("Error getting autocomplete prediction API call: ").append(e.toString()).toString());

            // The SDK status code becomes the ApiResult code, and the localized message fills both
            // of its message slots.
            final ApiClient.ApiResult result = new ApiClient.ApiResult(apiException.getStatusCode(), apiException.getLocalizedMessage(), apiException.getLocalizedMessage());
            if (listener != null) {
                AppEnvironment.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener receives null data rather than an empty list,
                        // unlike handlePredictions.
                        listener.onResult(false, null, result);
                    }
                });
            }

        }
    }

}
