/*
 * Base screen for one settlement record, showing bank account rows, fee rows and a list of the
 * settled fee records it includes. onCreate runs initValues, configLayout, configureAppBar,
 * refillValues and fetchSettledFeeRecords in that order, and refillValues starts the subclass's
 * fetchSettlementData. Subclasses supply both fetches and showFeeSummary. showSettlementDetail is
 * where a loaded FeeRecord reaches the views: it fills the bank rows, delegates the summary and
 * loads the settled-record list, whose rows open order detail.
 */
package app.withdrawal.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.view.WithdrawalRow;

import app.adapter.SettledStoreFeeAdapter;
import app.bank.BankAccount;
import app.cache.CacheEntry;
import app.core.util.ApiClient;
import app.model.feeRecord.FeeRecord;
import app.model.feeRecord.detail.Order;
import app.ui.base.BaseActivity;
import app.util.delivery.DeliveryHelper;
import app.util.RequestBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWithdrawalActivity extends BaseActivity {

    /**
     * Looked up in configLayout and null until it runs, so the display methods below can only be
     * used after that step of onCreate.
     */
    public WithdrawalRow bankCodeRow;
    public WithdrawalRow bankBranchRow;
    public WithdrawalRow bankAccountNoRow;
    public WithdrawalRow bankAccountNameRow;
    public WithdrawalRow withdrawalAmountRow;
    public WithdrawalRow serviceChargeRow;
    public WithdrawalRow smsFeeRow;

    public RecyclerView settledFeeRecyclerView;
    /**
     * Created once with the activity and reused; each showSettlementDetail call replaces its
     * records in place.
     */
    public SettledStoreFeeAdapter settledFeeAdapter = new SettledStoreFeeAdapter();

    /**
     * Subclass hooks: showFeeSummary fills the amount rows from a record, and the two fetches are
     * started from onCreate.
     */
    public abstract void showFeeSummary(FeeRecord feeRecord);
    public abstract void fetchSettledFeeRecords();
    public abstract void fetchSettlementData();

    @Override
    public void initValues() {

    }

    @Override
    public void configLayout() {

        TextView discountConditionTextView = findViewById(R.id.discountConditionValueEditText);
        TextView discountValueEditText = findViewById(R.id.discountValueEditText);

        bankCodeRow = findViewById(R.id.bankCodeRow);
        bankBranchRow = findViewById(R.id.bankBranchNameRow);
        bankAccountNoRow = findViewById(R.id.bankAccountNoRow);
        bankAccountNameRow = findViewById(R.id.bankAccountNameRow);
        withdrawalAmountRow = findViewById(R.id.withdrawalAmountRow);
        smsFeeRow = findViewById(R.id.smsFeeRow);
        serviceChargeRow = findViewById(R.id.serviceChargeRow);
        settledFeeRecyclerView = findViewById(R.id.settledFeeRecordRecyclerView);
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.account_settlement));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_withdrawal;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: configLayout looks up the views before refillValues and
        // fetchSettledFeeRecords start the loads whose results are written into them.
        initValues();
        configLayout();
        configureAppBar();
        refillValues();
        fetchSettledFeeRecords();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back arrow closes the screen with the slide-out transition, and the item is
            // still passed on to the superclass.
            slideOutToFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refillValues() {
        fetchSettlementData();
    }

    /**
     * Reads the integers amountThreshold and serviceCharge from the setting's JSON. The threshold
     * goes into the row title, but the value shown is the record's own serviceCharge, negated:
     * amount.serviceCharge 15 is formatted from -15. On failure or bad JSON the row keeps its
     * text.
     */
    public void showServiceCharge(FeeRecord feeRecord, boolean isSuccess, CacheEntry entry, ApiClient.ApiResult result) {
        if (isSuccess) {
            try {
                JSONObject settingJsonObject = new JSONObject(String.valueOf(entry.value));
                int serviceFeeThreshold = settingJsonObject.getInt("amountThreshold");
                int serviceFee = settingJsonObject.getInt("serviceCharge");
                String title = this.getString(R.string.withdrawal_service_charge_in_withdrawal_row, serviceFeeThreshold);
                String value = DeliveryHelper.formatNtDollarSpaced(-feeRecord.amount.serviceCharge);
                serviceChargeRow.titleTextView.setText(title);
                serviceChargeRow.valueTextView.setText(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void openOrderDetail(Order item) {
        Intent orderDetailIntent = new Intent(this, OrderDetailActivity.class);
        // Opens order detail with receiver info hidden, identified by orderNo and objectId,
        // through a plain startActivity rather than the slide transition.
        orderDetailIntent.putExtra("EXTRA_SHOW_RECEIVER_INFO", false);
        orderDetailIntent.putExtra("orderNo", item.orderNo);
        orderDetailIntent.putExtra("objectId", item.objectId);
        startActivity(orderDetailIntent);
    }

    /**
     * Shows the fee negated, as a deduction. The row appears only when the fee is positive: smsFee
     * 3 shows the formatted -3, and smsFee 0 hides the row.
     */
    public void showSmsFee(FeeRecord entry) {
        int smsFee = entry.amount.smsFee;
        smsFeeRow.valueTextView.setText(DeliveryHelper.formatNtDollarSpaced(-smsFee));
        smsFeeRow.setVisibility(smsFee > 0 ? View.VISIBLE : View.GONE);
    }

    public void showSettlementDetail(FeeRecord dailyFeeRecord) {
        BankAccount bankAccount = dailyFeeRecord.account;
        bankCodeRow.valueTextView.setText(bankAccount.bankCode);
        bankBranchRow.valueTextView.setText(bankAccount.bankBranchName);
        bankAccountNoRow.valueTextView.setText(bankAccount.bankAccountNo);
        bankAccountNameRow.valueTextView.setText(bankAccount.bankAccountName);

        showFeeSummary(dailyFeeRecord);

        List<FeeRecord> feeRecords = dailyFeeRecord.originRef.settledFeeRecords;
        // The layout manager and adapter are set on every call, so a later call for another record
        // rebinds the same adapter.
        settledFeeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RequestBuilder.prepareRecyclerView(settledFeeRecyclerView);
        settledFeeRecyclerView.setAdapter(settledFeeAdapter);
        settledFeeAdapter.orderItemClickListener = this::openOrderDetail;
        settledFeeAdapter.overrideStatusText = getString(R.string.withdrawal_daily_amount);
        // Records are replaced, not appended. This method only ever sets noMoreData and never
        // clears it: 24 records set it to TRUE, while 25 or more leave it as it was.
        settledFeeAdapter.records.clear();
        settledFeeAdapter.records.addAll(feeRecords);
        // A short page means there is nothing more to load
        if (feeRecords.size() < 25) {
            settledFeeAdapter.noMoreData = Boolean.TRUE;
        }
        settledFeeAdapter.notifyDataSetChanged();
    }
}
