/*
 * Shows one past store fee record on the BaseWithdrawalActivity layout. The record id comes from
 * the intent, FeeRecordApi.loadFeeRecord fetches the record, and showSettlementDetail passes it to
 * showFeeSummary. That method fills the request date, the period, the amount, the service charge
 * and the transfer date. The screen has no confirm action, because fetchSettledFeeRecords is
 * empty.
 */
package com.norladex.toBuyStore.activity.Withdrawal;

import android.os.Bundle;
import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.IntervalTime;
import com.norladex.toBuyStore.view.WithdrawalRow;

import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;
import app.model.feeRecord.FeeRecord;
import app.model.feeRecord.FeeRecordApi;
import app.cache.PageCache;
import app.withdrawal.settlement.BaseWithdrawalActivity;
import app.net.http.DateUtils;

import java.util.Date;

public class WithdrawalStoreFeeRecordActivity extends BaseWithdrawalActivity {

    /**
     * Stays "" when the intent has no extras or the key is missing.
     */
    public String storeFeeRecordId = "";
    public WithdrawalRow requestDateRow;
    public WithdrawalRow intervalTimeRow;
    public WithdrawalRow transferDateRow;

    @Override
    public void configLayout() {
        super.configLayout();
        this.requestDateRow = (WithdrawalRow) this.findViewById(R.id.withdrawalRequestDateRow);
        this.intervalTimeRow = (WithdrawalRow) this.findViewById(R.id.withdrawalIntervalTimeRow);
        this.transferDateRow = (WithdrawalRow) this.findViewById(R.id.transferDateRow);
    }

    @Override
    public void configureAppBar() {
        // Runs the base setup first so this title replaces any title set there.
        super.configureAppBar();
        this.getToolBar().setTitle(this.getString(R.string.account_settlement_weekly));
    }

    @Override
    public void initValues() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            this.storeFeeRecordId = bundle.getString("EXTRA_STORE_FEE_RECORD_ID", "");
        }
    }

    @Override
    public void fetchSettlementData() {
        this.getAnimationHelper().show();
        FeeRecordApi.loadFeeRecord(
            this.storeFeeRecordId, (success, result, error) -> {
                if(success) {
                    this.showSettlementDetail(result);
                } else {
                    this.showToast((!error.message.isEmpty()) ? error.message :
                        this.getString(R.string.network_error_please_try_again));
                }
        });
        this.getAnimationHelper().hide();
    }

    @Override
    public void showFeeSummary(FeeRecord record) {
        this.requestDateRow.setVisibility(View.VISIBLE);
        this.transferDateRow.setVisibility(View.VISIBLE);
        this.requestDateRow.valueTextView.setText(DateUtils.formatDate(record.createdAt));
        // The period row is hidden only when both the start and the end fall on the day the record
        // was created.
        if(DateUtils.isSameDay(record.intervalTime.start, record.createdAt)
            && DateUtils.isSameDay(record.intervalTime.end, record.createdAt)) {
                this.intervalTimeRow.setVisibility(View.GONE);
        }
        else {
            this.intervalTimeRow.setVisibility(View.VISIBLE);
            IntervalTime intervalTime = record.intervalTime;
            String start = DateUtils.formatDate(intervalTime.start);
            String end = DateUtils.formatDate(intervalTime.end);
            // Equal formatted dates show one date. Otherwise the row shows "start - end", so a
            // period starting and ending on the same day but not on the creation day shows a
            // single date.
            String text = (!start.equals(end)) ? RequestBuilder.joinThree(start, " - ", end) : end;
            this.intervalTimeRow.valueTextView.setText(text);
        }
        this.withdrawalAmountRow.valueTextView.setText(DeliveryHelper.formatNtDollarSpaced(record.amount.withdrawal));
        // The charge is negated so it reads as a deduction.
        this.serviceChargeRow.valueTextView.setText(DeliveryHelper.formatNtDollarSpaced(-record.amount.serviceCharge));
        Date date = record.transferDate;
        // A null transfer date shows the not-yet text instead of a date.
        String transferDate =  (date == null) ? this.getString(R.string.withdrawal_transfer_date_not_yet) : DateUtils.formatDate(date);
        this.transferDateRow.valueTextView.setText(transferDate);
        PageCache.getInstance().load("TOBUYSTOREWALLET_WITHDRAW",
            false, (success, result, error) -> this.showServiceCharge(record, success, result, error));
        this.showSmsFee(record);
    }

    @Override
    public void fetchSettledFeeRecords() {}
}
