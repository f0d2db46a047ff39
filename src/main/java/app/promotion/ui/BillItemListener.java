/*
 * Holds the bill list fragment as BillAdapter's bill-click listener and declares no methods.
 */
package app.promotion.ui;

import app.adapter.BillAdapter;

public class BillItemListener implements BillAdapter.OnBillClickListener {
    public final BillListFragment fragment;

    public BillItemListener(BillListFragment frag) {
        fragment = frag;
    }

}
