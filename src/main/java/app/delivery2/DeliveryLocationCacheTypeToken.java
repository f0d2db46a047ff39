/*
 * Subclassing TypeToken keeps the List<DeliveryLocationCache> type argument available at runtime,
 * so Gson can read a JSON array into that list.
 */
package app.delivery2;

import com.google.gson.reflect.TypeToken;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationCache;

import java.util.List;

public class DeliveryLocationCacheTypeToken extends TypeToken<List<DeliveryLocationCache>> {

    public DeliveryLocationCacheTypeToken(DeliveryLocationManager manager) {
    }
}
