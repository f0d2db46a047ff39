/*
 * Opens BillDetailActivity for one bill row when tapped, passing the bill under the "bill" extra;
 * nothing happens unless the adapter has an itemListener, which must be a BillItemListener whose
 * fragment supplies the context and starts the activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.norladex.toBuyStore.activity.Bill.BillDetailActivity;
import com.norladex.toBuyStore.model.bill.Bill;

import app.promotion.ui.BillItemListener;

public class BillClickListener implements View.OnClickListener {
  public final BillAdapter.BillViewHolder holder;
  public final Bill bill;


  public BillClickListener(BillAdapter.BillViewHolder holder, Bill bill) {
    this.holder = holder;
    this.bill = bill;
  }

  @Override
  public void onClick(View v) {
    if (holder.adapter.itemListener != null) {
      Intent intent = new Intent();
      intent.putExtra("bill", bill);
      intent.setClass(((BillItemListener) holder.adapter.itemListener).fragment.getContext(), BillDetailActivity.class);
      ((BillItemListener) holder.adapter.itemListener).fragment.startActivity(intent);

    }

  }
}
