/*
 * Shows the store's wallet summary and fee records together in one pull-to-refresh list.
 * refreshWallet issues two requests without waiting for either. One fetches the wallet summary,
 * which onWalletLoaded places in the adapter's first row. The other fetches the first page of fee
 * records, which WalletLoadCallback uses to replace the list. The adapter's load-more callback
 * runs loadMoreRecords, which appends the next page of up to 25 records, and tapping a record
 * opens a detail screen chosen by its type.
 */
package app.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Withdrawal.SalesWithdrawalOrderListActivity;
import com.norladex.toBuyStore.activity.Withdrawal.WithdrawalStoreFeeRecordActivity;

import app.util.RequestBuilder;
import app.adapter.StoreFeeRecordAdapter;
import app.model.feeRecord.FeeRecord;
import app.model.feeRecord.FeeRecordApi;
import app.wallet.service.Wallet;
import app.wallet.service.WalletService;
import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * 結算
 */
public class WalletFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public StoreFeeRecordAdapter adapter;

    /**
     * Type "sales" opens the sales order list with request code 74, and "withdrawal" opens the
     * withdrawal record with 75. Both pass the record's objectId, and any other type does nothing.
     */
    public void onWithdrawalItemClick(FeeRecord withdrawal) {
        Intent intent;
        switch (withdrawal.type) {
            case "sales":
                intent = new Intent(getContext(), SalesWithdrawalOrderListActivity.class);
                intent.putExtra("EXTRA_STORE_FEE_RECORD_ID", withdrawal.objectId);
                startActivitySlideRight(intent, 74);
                break;
            case "withdrawal":
                intent = new Intent(getContext(), WithdrawalStoreFeeRecordActivity.class);
                intent.putExtra("EXTRA_STORE_FEE_RECORD_ID", withdrawal.objectId);
                startActivitySlideRight(intent, 75);
                break;
        }
    }

    public final void refreshWallet() {
        // Skips the reload when the fragment is detached, since both callbacks touch its views and
        // its adapter.
        if (!isAdded()) {
            return;
        }

        getAnimationHelper().showLoading();

        // 載入現有存款
        WalletService.getWallet(this::onWalletLoaded);

        // 載入提款紀錄
        adapter.loadFinished = false;
        // showLoading is called once for each request, and each callback calls hideLoading once
        // when its response arrives.
        getAnimationHelper().showLoading();
        FeeRecordApi.loadFeeRecords(0, new WalletLoadCallback(WalletFragment.this));
    }

    public void onWalletLoaded(boolean success, Wallet wallet, ApiClient.ApiResult apiResult) {
        if (success) {
            adapter.summary = wallet;
            // The summary lives in adapter row 0, so only that row is redrawn.
            adapter.notifyItemChanged(0);
        }
        else {
            showToast2(!apiResult.message.isEmpty() ? apiResult.message : hostActivity.getString(R.string.network_error_please_try_again));
        }
        getAnimationHelper().hideLoading();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_wallet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(() -> refreshWallet());

        adapter = new StoreFeeRecordAdapter();
        adapter.recordClickListener = this::onWithdrawalItemClick;
        adapter.loadMoreListener = () -> loadMoreRecords();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RequestBuilder.setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // The first load runs here, after the adapter and the refresh listener exist.
        refreshWallet();
        return rootView;
    }

    public final void loadMoreRecords() {
        getAnimationHelper().showLoading();
        // The offset is the number of records already held, so with 25 shown the next page starts
        // at 25.
        FeeRecordApi.loadFeeRecords(adapter.records.size(), new OrderCallback2() {
            @Override
            public void onResult(boolean success, Object data, ApiClient.ApiResult apiResult) {
                ArrayList<FeeRecord> records = (ArrayList<FeeRecord>) data;

                refreshLayout.setRefreshing(false);
                if (success) {
                    adapter.records.addAll(records);
                    // Fewer than 25 records marks the end: 10 records set loadFinished, while 25
                    // keep paging open.
                    if (records.size() < 25) {
                        adapter.loadFinished = true;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToastById(R.string.error_occur_please_try_again);
                }
                getAnimationHelper().hideLoading();
            }
        });
    }
}
