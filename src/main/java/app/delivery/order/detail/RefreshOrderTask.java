/*
 * Timer task that fetches the order again through loadOrder, then cancels the activity's
 * refreshTimer so nothing further runs.
 */
package app.delivery.order.detail;

import java.util.TimerTask;

public class RefreshOrderTask extends TimerTask {
    public final DeliveryOrderDetailActivity activity;
    public RefreshOrderTask(DeliveryOrderDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.loadOrder();
        activity.refreshTimer.cancel();
    }
}
