/*
 * Lets the store request a withdrawal of its fee balance, using BaseWithdrawalActivity's hooks.
 * fetchSettlementData posts to the withdrawInfo endpoint and hands the parsed record to
 * showSettlementDetail. fetchSettledFeeRecords shows a confirm button that sends the withdrawal.
 * showFeeSummary fills the amount and service-charge rows and asks the page cache for charge
 * details. An AtomicBoolean turns away repeat taps while a withdrawal is pending.
 */
package com.norladex.toBuyStore.activity.Withdrawal;

import android.view.View;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;
import app.core.util.ApiClient;
import app.model.feeRecord.FeeRecord;
import app.model.feeRecord.FeeRecordApi;
import app.cache.PageCache;
import app.callback.OrderCallback2;
import app.withdrawal.settlement.BaseWithdrawalActivity;
import app.net.http.HttpClient;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WithdrawalRequestActivity extends BaseWithdrawalActivity {

    public TextView confirmButton;
    /**
     * True from a confirm tap until the request fails. On success the screen finishes, so the flag
     * is not reset.
     */
    public AtomicBoolean isSubmitting = new AtomicBoolean(false);

    @Override
    public void configLayout() {
        super.configLayout();
        this.confirmButton = (TextView) this.findViewById(R.id.confirmButton); }

    @Override
    public void fetchSettlementData() {
        this.getAnimationHelper().show();
        // On failure the toast shows the server's message, or a generic network text when that
        // message is empty.
        OrderCallback2<FeeRecord> callback = ((success, record, error) -> {
            if(success) {
                this.showSettlementDetail(record);
            }
            else {
                this.showToast((!error.message.isEmpty()) ? error.message :
                    this.getString(R.string.network_error_please_try_again));
            }
        });
        // The same empty map is given to the payload builder and to the post call.
        HashMap<String, String> parameters = new HashMap<>();
        JSONObject jsonObject = RequestBuilder.buildPayload(LoginUser.instance, parameters, "Authorization");
        // Joins the base address, the "toBuyStoreFeeRecords/" path and "withdrawInfo" into the
        // request URL.
        String url = RequestBuilder.buildString(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreFeeRecords/", "withdrawInfo");
        // The raw post result goes to FeeRecordApi.fetchFeeRecordSummary, which reports through
        // the callback above.
        HttpClient.post(url, jsonObject, parameters, (success, result) -> FeeRecordApi.fetchFeeRecordSummary(callback, success, result));
        this.getAnimationHelper().hide();
    }

    @Override
    public void fetchSettledFeeRecords() {
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setOnClickListener(view -> {
            // A tap while a withdrawal is pending only shows the sending toast.
            if(isSubmitting.get()) {
                this.showToast(R.string.withdraw_fee_sending);
                return;
            }
            isSubmitting.set(true);
            this.getAnimationHelper().show();
            FeeRecordApi.withdrawFee( (success, record, error) -> {
                if(success) {
                    this.showToast(R.string.withdraw_fee_successfully);
                    this.slideOutToFinish();
                } else {
                    this.showToast((!error.message.isEmpty()) ? error.message :
                        this.getString(R.string.network_error_please_try_again));
                    // Only a failure clears the flag, so the user can tap confirm again.
                    isSubmitting.set(false);
                }
            });
            this.getAnimationHelper().hide();});
    }

    @Override
    public void showFeeSummary(FeeRecord record) {
        this.withdrawalAmountRow.valueTextView.setText(DeliveryHelper.formatNtDollarSpaced(record.amount.withdrawal));
        // The charge is negated so it reads as a deduction: a charge of 15 is formatted from -15.
        this.serviceChargeRow.valueTextView.setText(DeliveryHelper.formatNtDollarSpaced(-record.amount.serviceCharge));
        // The cached TOBUYSTOREWALLET_WITHDRAW entry is passed, together with this record, to
        // showServiceCharge.
        PageCache.getInstance().load("TOBUYSTOREWALLET_WITHDRAW",
            false, (success, result, error) -> this.showServiceCharge(record, success, result, error));
        this.showSmsFee(record);
    }
}
