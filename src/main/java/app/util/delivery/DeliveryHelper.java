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
}
