/*
 * Pull-to-refresh handler that asks the list presenter to reload orders, passing the fragment's
 * resources.
 */
package app.order.detail;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OrderListFragment fragment;

    public OrderRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ((OrderListPresenter) fragment.presenter).loadOrders(
                fragment.getResources()
        );
    }
}
