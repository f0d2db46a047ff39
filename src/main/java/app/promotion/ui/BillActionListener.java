package app.promotion.ui;

import app.adapter.BillAdapter;

/**
 * Registered as the bill adapter's load-more listener. The fragment argument is not stored.
 */
public class BillActionListener implements BillAdapter.OnLoadMoreListener {

    public BillActionListener(BillListFragment frag) {}

    /**
     * Called by BillAdapter near the end of the list. With no fragment kept, nothing more loads:
     * the list holds the first page only.
     */
    public void onLoadMore() {}
}
