/*
 * Keeps one process-wide, newest-first list of at most ten delivery locations plus a current
 * location, and writes either to preferences as Gson JSON under separate keys. addToHistory can
 * first drop entries with the same address detail and floor-and-room text, then inserts at the
 * front and trims. Only instance creation in getInstance is synchronized; historyList and
 * currentLocation are plain fields.
 */
package app.delivery3;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocationCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.net.http.PrefsHelper;

public class DeliveryLocationHistory {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile DeliveryLocationHistory instance = null;

    public List<DeliveryLocationCache> historyList = new ArrayList<>();

    public DeliveryLocation currentLocation;

    public static DeliveryLocationHistory getInstance() {
        if (instance == null) {
            synchronized (DeliveryLocationHistory.class) {
                if (instance == null) {
                    instance = new DeliveryLocationHistory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so a caller can chain, for example getInstance().addToHistory(loc,
     * true).saveHistory(context). A null shouldRemoveDuplicates throws on unboxing.
     */
    public DeliveryLocationHistory addToHistory(DeliveryLocation location, Boolean shouldRemoveDuplicates) {
        if (shouldRemoveDuplicates) {
            // The duplicate key joins the two strings, for example "5 Main St" and "3F" give "5
            // Main St3F".
            String hashString = location.addressDetail + location.addressFloorAndRoom;

            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would cause inside this loop.
            Iterator<DeliveryLocationCache> iterator = historyList.iterator();
            while (iterator.hasNext()) {
                DeliveryLocation currentHistory = iterator.next();
                if ((currentHistory.addressDetail + currentHistory.addressFloorAndRoom).equals(hashString)) {
                    iterator.remove();
                }
            }
        }

        DeliveryLocationCache newCache = new DeliveryLocationCache(location);
        historyList.add(0, newCache);

        // With ten entries already stored, the new front entry makes eleven, and index 10, the
        // oldest, is dropped.
        while (historyList.size() > 10) {
            historyList.remove(10);
        }

        return this;
    }

    public void saveCurrentLocation(Context context) {
        // Without a current location nothing is written, so the previously stored value stays.
        if (currentLocation == null) {
            return;
        }
        DeliveryLocationCache cache = new DeliveryLocationCache(currentLocation);
        String cacheJson = new Gson().toJson(cache);
        PrefsHelper.putString(context, "PREF_CURRENT_LOCATION", cacheJson);
    }

    public void saveHistory(Context context) {
        // The TypeToken passes the generic element type that Gson cannot read from the list at
        // runtime.
        String historyJson = new Gson().toJson(historyList, new TypeToken<List<DeliveryLocationCache>>() {}.getType());
        PrefsHelper.putString(context, "PREF_HISTORY_LOCATIONS", historyJson);
    }

}
