package app.store.delivery;

import app.adapter.DeliveryOrderAdapter;
import app.ui.base.BaseActivity;

/**
 * The delivery order list's row taps.
 */
public class DeliveryOrderFragment {

    /**
     * The adapter's hook for a tapped order: the screen that opens its detail.
     */
    public static class OrderClickListener implements DeliveryOrderAdapter.OrderListener {
        public final BaseActivity activity;

        public OrderClickListener(BaseActivity activity) {
            this.activity = activity;
        }
    }
}
