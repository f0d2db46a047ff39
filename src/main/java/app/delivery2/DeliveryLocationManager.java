/*
 * Holds a lazily created app-wide DeliveryLocationManager with the current delivery location and a
 * history list. saveCurrentLocation wraps currentLocation in a DeliveryLocationCache and stores
 * its Gson JSON under the PREF_CURRENT_LOCATION preference key. It does nothing while
 * currentLocation is null.
 */
package app.delivery2;

import android.content.Context;

import com.google.gson.Gson;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationCache;

import app.net.http.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class DeliveryLocationManager {

    public static volatile DeliveryLocationManager instance;

    public DeliveryLocation currentLocation;
    public List<DeliveryLocationCache> historyLocations;

    public DeliveryLocationManager() {
        // History starts as an empty list rather than null.
        historyLocations = new ArrayList<>();
    }

    public static DeliveryLocationManager getInstance() {
        // This is double-checked locking: the volatile field and the second check inside the lock
        // keep concurrent first calls from creating two managers.
        if (instance == null) {
            synchronized (DeliveryLocationManager.class) {
                if (instance == null)
                    instance = new DeliveryLocationManager();
            }
        }

        return instance;
    }

    public void saveCurrentLocation(Context context) {
        if (currentLocation == null)
            return;

        DeliveryLocationCache cache = new DeliveryLocationCache(currentLocation);
        PrefsHelper.putString(context, "PREF_CURRENT_LOCATION",
                new Gson().toJson(cache));
    }
}
