// Stand-in for the Places SDK's entry point (the served SDK answers from Google's servers, which
// can't be had here): the client's autocomplete asks Google's Places web API, under the app's
// setting for Google's base (HttpClient.googleApiBase), and turns its predictions into the SDK's;
// the client's other calls fail as unsupported.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.http.HttpClient;

/**
 * Answers autocomplete from Google's Places web API over HttpClient; every other client call fails
 * or gives null.
 */
public final class Places {
    private static String apiKey;

    /**
     * The context is ignored; only the key is kept.
     */
    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static void initializeWithNewPlacesApiEnabled(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    /** The client: autocomplete as above; every other call (the SDK's own too) fails as unsupported. */
    public static PlacesClient createClient(Context context) {
        return (PlacesClient) Proxy.newProxyInstance(PlacesClient.class.getClassLoader(), new Class<?>[]{PlacesClient.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("findAutocompletePredictions"))
                        return findAutocompletePredictions((FindAutocompletePredictionsRequest) args[0]);
                    return method.getReturnType() == Task.class ? Tasks.forException(new UnsupportedOperationException(method.getName())) : null;
                });
    }

    static Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        JSONObject params = new JSONObject();
        try {
            params.put("input", request.getQuery());
            params.put("key", apiKey);
            // Fixed language, where the SDK follows the device locale.
            params.put("language", "zh-TW");
            if (!request.getCountries().isEmpty())
                params.put("components", "country:" + request.getCountries().get(0).toLowerCase());
            if (!request.getTypesFilter().isEmpty())
                params.put("types", String.join("|", request.getTypesFilter()));
        } catch (Exception e) {
            source.setException(e);
            return source.getTask();
        }
        // Other request fields, such as the session token and location bias, are not sent.
        HttpClient.get(HttpClient.GOOGLE_API_BASE + "maps/api/place/autocomplete/json", params, new HashMap<>(), (url, body) -> {
            try {
                JSONArray found = new JSONObject(body).optJSONArray("predictions");
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (int i = 0; found != null && i < found.length(); i++) {
                    JSONObject p = found.getJSONObject(i);
                    JSONObject text = p.optJSONObject("structured_formatting");
                    List<String> types = new ArrayList<>();
                    JSONArray t = p.optJSONArray("types");
                    for (int j = 0; t != null && j < t.length(); j++)
                        types.add(t.getString(j));
                    // Distance and matched text ranges are left unset.
                    predictions.add(AutocompletePrediction.builder(p.getString("place_id"))
                            .setFullText(p.optString("description"))
                            .setPrimaryText(text == null ? p.optString("description") : text.optString("main_text"))
                            .setSecondaryText(text == null ? "" : text.optString("secondary_text"))
                            .setTypes(types).build());
                }
                source.setResult(FindAutocompletePredictionsResponse.newInstance(predictions));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
