package app.consignment.delivery;

import app.adapter.DeliveryOrderAdapter;

/**
 * A page listing delivery orders: loads them afresh, or the next older ones.
 */
public interface DeliveryOrderPage {
    void loadOrders(boolean refresh);

    /**
     * The adapter's hook to ask its page for more orders.
     */
    class LoadMoreHandler implements DeliveryOrderAdapter.LoadMoreListener {
        public final DeliveryOrderPage owner;

        public LoadMoreHandler(DeliveryOrderPage owner) {
            this.owner = owner;
        }
    }
}
