/*
 * Swipe-to-refresh handler for the bill list. Each pull reloads the first page of bills and
 * re-reads the store's business-number status into the receipt row.
 */
package app.promotion.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BillListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BillListFragment fragment;

    public BillListRefreshListener(BillListFragment frag) {
        fragment = frag;
    }

    @Override
    public void onRefresh() {
        fragment.loadBills();
        fragment.updateReceiptStatus();
    }
}
