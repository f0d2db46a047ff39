/*
 * Applies the first page of fee records to the wallet list. It stops the refresh spinner and
 * replaces the adapter's records on success. On failure it shows the server message, or a network
 * error when that message is empty.
 */
package app.promotion.ui;

import com.norladex.toBuyStore.R;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.model.feeRecord.FeeRecord;

import java.util.ArrayList;

public class WalletLoadCallback implements OrderCallback2 {
    public final WalletFragment fragment;

    public WalletLoadCallback(WalletFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(boolean success, Object data, ApiClient.ApiResult result) {
        ArrayList<FeeRecord> records = (ArrayList<FeeRecord>) data;

        fragment.refreshLayout.setRefreshing(false);
        if (!success) {
            String errorMsg = !result.message.isEmpty() ? result.message : fragment.hostActivity.getString(R.string.network_error_please_try_again);
            fragment.showToast2(errorMsg);
        } else {
            fragment.adapter.records.clear();
            fragment.adapter.records.addAll(records);
            // Page size is 25. A shorter page sets loadFinished, which refreshWallet cleared
            // before making the request.
            if (records.size() < 25) {
                fragment.adapter.loadFinished = true;
            }
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.getAnimationHelper().hideLoading();
    }
}
