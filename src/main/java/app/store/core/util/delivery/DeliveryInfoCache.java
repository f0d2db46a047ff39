package app.store.core.util.delivery;

/**
 * The receiver, phone and note typed on the courier buy check, kept while the store goes back to
 * change the address or time, and cleared when the order is given up.
 */
public class DeliveryInfoCache {
    public static DeliveryInfoCache instance;

    public String receiverName = "";
    public String phone = "";
    public String note = "";

    public static DeliveryInfoCache getInstance() {
        if (instance == null)
            instance = new DeliveryInfoCache();
        return instance;
    }

    public void clear() {
        receiverName = "";
        phone = "";
        note = "";
    }
}
