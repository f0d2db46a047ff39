/*
 * Shows the store's established bills in a pull-to-refresh list, above a receipt status row whose
 * text and icon depend on whether the owned store has complete business info. onCreateView binds
 * the views, wires the adapter listeners and the refresh handler, then loads the first page of
 * bills. loadBills posts one request, and its callback replaces the adapter's list. Tapping the
 * receipt text or icon opens one of two business-number screens with request code 66. The status
 * row is re-read on resume, on return with code 66 and on each swipe refresh.
 */
package app.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UnifiedBusinessNo.AddUnifiedBusinessNoInfoActivity;
import com.norladex.toBuyStore.activity.UnifiedBusinessNo.UnifiedBusinessNoInfoListActivity;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.adapter.BillAdapter;
import app.bill.BillListRequest;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BillListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public BillAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView receiptText;
    public ImageView receiptIcon;

    @Override
    public int getLayout() {
        return R.layout.fragment_bill_list;
    }

    /**
     * Opens the list screen when the store already has complete business info and the add screen
     * otherwise. Both use request code 66 so that onActivityResult can refresh the status row.
     */
    public final void openUnifiedBusinessNo() {
        if (OwnedStore.instance.myStore.hasCompleteBusinessInfo()) {
            Intent intent = new Intent(getContext(), UnifiedBusinessNoInfoListActivity.class);
            startActivityForResult(intent, 66);
        } else {
            Intent intent = new Intent(getContext(), AddUnifiedBusinessNoInfoActivity.class);
            startActivityForResult(intent, 66);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the business-number screens are handled. The result code is ignored,
        // so the status is re-read even when the user backs out.
        if (requestCode == 66) {
            updateReceiptStatus();
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        receiptText = rootView.findViewById(R.id.receiptTextView);
        receiptIcon = rootView.findViewById(R.id.receiptIcon);

        adapter = new BillAdapter();
        adapter.itemListener = new BillItemListener(this);
        adapter.loadMoreListener = new BillActionListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RequestBuilder.setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new BillListRefreshListener(this));

        receiptText.setOnClickListener(v -> openUnifiedBusinessNo());

        receiptIcon.setOnClickListener(v -> openUnifiedBusinessNo());

        // Loading starts only after every view is bound, because the callback uses refreshLayout
        // and adapter.
        loadBills();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateReceiptStatus();
    }

    /**
     * Requests only the first page (skip 0, limit 6). On success it replaces the adapter's bills
     * rather than appending to them.
     */
    public final void loadBills() {
        getAnimationHelper().showLoading();

        OrderCallback2 callback = new OrderCallback2() {
            @Override
            public void onResult(boolean success, Object data, ApiClient.ApiResult apiResult) {
                ArrayList bills = (ArrayList) data;

                // The refresh spinner is stopped on both success and failure, so a failed pull
                // does not leave it spinning.
                refreshLayout.setRefreshing(false);
                if (success) {
                    adapter.bills.clear();
                    adapter.bills.addAll(bills);
                    // A page shorter than the limit of 6 marks the end: 4 bills set noMoreData,
                    // while exactly 6 leave the flag as it was.
                    if (bills.size() < 6) {
                        adapter.noMoreData = true;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToastById(R.string.error_occur_please_try_again);
                }

                getAnimationHelper().hideLoading();
            }
        };

        // This map goes to the request builder together with the logged-in user and the
        // Authorization key, and is then sent as the request headers.
        HashMap<String, String> headerMap = new HashMap<>();
        // Header
        JSONObject params = RequestBuilder.buildRequestBody(LoginUser.instance, headerMap, "Authorization");
        try {
            params.put("status", "established");
            params.put("skip", 0);
            params.put("limit", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Targets the toBuyStoreBills endpoint under ApiClient.baseUrl. The callback above is
        // handed to BillListRequest, which the HTTP client is given.
        String urlString = RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreBills");
        HttpClient.request(urlString, params, headerMap, new BillListRequest(callback));
    }

    /**
     * Reads the owned store at call time, so it reflects changes made in the business-number
     * screens. receiptText and receiptIcon must already be bound by onCreateView.
     */
    public final void updateReceiptStatus() {
        if (OwnedStore.instance.myStore.hasCompleteBusinessInfo()) {
            receiptText.setText(getString(R.string.has_receipt));
            receiptIcon.setImageResource(R.drawable.ic_bill_uniform_number_activated);
        } else {
            receiptText.setText(getString(R.string.not_has_receipt));
            receiptIcon.setImageResource(R.drawable.ic_bill_uniform_number_inavtive);
        }
    }
}
