package app.promotion.ui;

import app.adapter.BillAdapter;

/**
 * Registered as the bill adapter's load-more listener. The fragment argument is not stored.
 */
public class BillActionListener implements BillAdapter.OnLoadMoreListener {

    public BillActionListener(BillListFragment frag) {}
}
