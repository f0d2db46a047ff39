package app.util.delivery;

import android.content.Context;

/**
 * Helpers of the order and delivery screens.
 */
public class DeliveryHelper {

    /**
     * The status bar's height in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // finance (bills, fee records, wallet, discounts)

    /**
     * An amount in New Taiwan dollars with thousands separators, the sign first: 1200 gives
     * "NT$ 1,200" and -15 gives "-NT$ 15".
     */
    public static String formatNtDollarSpaced(int amount) {
        return (amount < 0 ? "-" : "") + "NT$ " + new java.text.DecimalFormat("#,##0").format(Math.abs((long) amount));
    }

    /**
     * The web page of a platform event the store is invited to, under the backend's base URL.
     */
    public static String getGroupActivityUrl(String eventId) {
        return app.core.util.ApiClient.baseUrl + "to-buy-store-group-invited-activity/" + eventId;
    }
}
