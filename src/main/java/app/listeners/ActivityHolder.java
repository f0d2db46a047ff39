/*
 * DeliveryContactView listener that only holds the buy-check activity and declares no methods of
 * its own.
 */
package app.listeners;

import app.delivery3.DeliveryContactView;
import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

public class ActivityHolder implements DeliveryContactView.Listener{

    public final CustomerPurchaseBuyCheckActivity activity;

    public ActivityHolder(CustomerPurchaseBuyCheckActivity activity) {
        this.activity = activity;
    }
}
