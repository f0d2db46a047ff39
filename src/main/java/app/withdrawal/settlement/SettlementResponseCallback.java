/*
 * Applies a fetched settlement FeeRecord to the sales-withdrawal list. On success the record
 * becomes the adapter's summary, and its toBuyOrders replace the rows before a full redraw.
 */
package app.withdrawal.settlement;

import com.norladex.toBuyStore.activity.Withdrawal.SalesWithdrawalOrderListActivity;

import app.adapter.SalesWithdrawalAdapter;
import app.core.util.ApiClient;
import app.model.feeRecord.FeeRecord;
import app.callback.OrderCallback2;

public class SettlementResponseCallback implements OrderCallback2 {
    public final SalesWithdrawalOrderListActivity activity;

    public SettlementResponseCallback(SalesWithdrawalOrderListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(boolean isSuccess, Object object, ApiClient.ApiResult result) {
        FeeRecord feeRecord = (FeeRecord) object;
        if (isSuccess) {
            SalesWithdrawalAdapter adapter = activity.adapter;
            adapter.summary = feeRecord;
            adapter.items.clear();
            adapter.items.addAll(feeRecord.originRef.toBuyOrders);
            adapter.notifyDataSetChanged();
        }
        // Runs on success and failure alike, so the loading animation stops even when the list is
        // left unchanged.
        activity.getAnimationHelper().stopAnimation();
    }
}
