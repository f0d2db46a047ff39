/*
 * Opens the fee detail screen for the bill shown in the bill detail activity, passing the bill's
 * objectId as the "billObjectId" extra.
 */
package app.bill.detail;

import android.content.Intent;
import android.view.View;

import com.norladex.toBuyStore.activity.Bill.BillDetailActivity;
import com.norladex.toBuyStore.activity.Bill.BillFeeDetailActivity;

public class BillFeeDetailClickListener implements View.OnClickListener {
  public final BillDetailActivity activity;

  public BillFeeDetailClickListener(BillDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent();
    // activity.bill must be set by click time, or this throws NullPointerException.
    intent.putExtra("billObjectId", activity.bill.objectId);
    intent.setClass(activity, BillFeeDetailActivity.class);
    activity.startActivity(intent);
  }
}
