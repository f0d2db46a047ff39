/*
 * Lists the orders behind one store fee record. onCreate reads the record id from the intent and
 * sets up a RecyclerView with a SalesWithdrawalAdapter. It then shows the loading animation and
 * has FeeRecordApi load the record, handing the response to a SettlementResponseCallback bound to
 * this activity. Tapping an order opens its order detail.
 */
package com.norladex.toBuyStore.activity.Withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;

import app.util.RequestBuilder;
import app.adapter.SalesWithdrawalAdapter;
import app.model.feeRecord.FeeRecordApi;
import app.model.feeRecord.detail.Order;
import app.ui.base.BaseActivity;
import app.withdrawal.settlement.SettlementResponseCallback;

public class SalesWithdrawalOrderListActivity extends BaseActivity {

    public String storeFeeRecordId;
    public RecyclerView itemsRecyclerView;
    /**
     * Created with the activity so onCreate can attach it before any data arrives.
     */
    public SalesWithdrawalAdapter adapter = new SalesWithdrawalAdapter();

    @Override
    public int getLayout() {
        return R.layout.activity_sales_withdrawal_order_list;
    }

    @Override
    public void refillValues() {

    }

    @Override
    public void configureAppBar() {
        this.getToolBar().setTitle(this.getString(R.string.account_settlement_daily));
        this.getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void configLayout() {
        this.itemsRecyclerView = (RecyclerView) this.findViewById(R.id.itemsRecyclerView);
        TextView alertTextView = (TextView) this.findViewById(R.id.alertTextView);
    }

    @Override
    public void initValues() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // The id is "" when the key is missing and stays null when the intent has no extras at
            // all.
            this.storeFeeRecordId = bundle.getString("EXTRA_STORE_FEE_RECORD_ID", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This onCreate calls the setup steps itself and skips refillValues.
        initValues();
        configureAppBar();
        configLayout();
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RequestBuilder.disableItemAnimator(itemsRecyclerView);
        itemsRecyclerView.setAdapter(adapter);
        // Each row tap is routed to openOrderDetail with that row's Order.
        adapter.itemClickListener = this::openOrderDetail;
        getAnimationHelper().show();
        // The id passed here is the one initValues read, so initValues must run first.
        FeeRecordApi.loadFeeRecord(storeFeeRecordId, new SettlementResponseCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow slides the screen out, and the event still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            slideOutToFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void openOrderDetail(Order order) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The detail screen hides receiver info and finds the order by its objectId and orderNo.
        intent.putExtra("EXTRA_SHOW_RECEIVER_INFO", false);
        intent.putExtra("objectId", order.objectId);
        intent.putExtra("orderNo", order.orderNo);
        startActivity(intent);
    }
}
