/*
 * Fills the bill fee detail screen from a loaded bill. For the platform service fee entry it sets
 * the title, alert, order count, amounts and detail list. On failure it shows a retry toast, and
 * either way the loading animation is hidden.
 */
package app.bill.detail;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Bill.BillFeeDetailActivity;
import com.norladex.toBuyStore.model.bill.Bill;
import com.norladex.toBuyStore.model.bill.Detail;
import com.norladex.toBuyStore.model.bill.feeDetail.FeeDetail;

import app.util.delivery.DeliveryHelper;
import app.adapter.DetailAdapter;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import java.util.ArrayList;

public class BillDetailLoadCallback implements OrderCallback2 {
  public final BillFeeDetailActivity activity;

  public BillDetailLoadCallback(BillFeeDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onResult(boolean b, Object result, ApiClient.ApiResult apiResult) {
    Bill bill = (Bill) result;
    if (b) {
      for (FeeDetail feeDetail : bill.feeDetailList) {
        // Only entries of type platformServiceFee change the screen; other fee types are skipped,
        // and if several match, the last one wins.
        switch (feeDetail.type) {
          case "platformServiceFee":
            activity.alertTextView.setText(feeDetail.title + " - " + activity.getString(R.string.bill_fee_detail));
            activity.billFeeTitleTextView.setText(feeDetail.title);
            // The count is the number of detail entries followed by the unit string, e.g. 3
            // entries give "3" plus the unit.
            activity.quantityRow.setValueOnly(feeDetail.detailList.size() + activity.getString(R.string.order_unit));
            activity.totalOfStoreAmountPayableRow.setValueOnly(DeliveryHelper.formatNtDollarSpaced(feeDetail.amount.totalOfStoreAmountPayable));
            activity.amountRow.updateRow(
                activity.getString(R.string.bill_fee_detail_amount, feeDetail.title),
                DeliveryHelper.formatNtDollarSpaced(feeDetail.amount.totalPlatformServiceFee),
                false);
            DetailAdapter adapter = activity.adapter;
            ArrayList<Detail> detailList = feeDetail.detailList;
            // Clearing first replaces the rows rather than appending, so a reload does not
            // duplicate them.
            adapter.details.clear();
            adapter.details.addAll(detailList);
            adapter.notifyDataSetChanged();
            break;
        }
      }
    } else {
      activity.showToast(R.string.error_occur_please_try_again);
    }
    activity.getAnimationHelper().hide();
  }
}
