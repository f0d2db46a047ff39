/*
 * Shows the fee detail of one bill, identified by the launching intent's "billObjectId" extra.
 * onCreate reads that id, binds the views, attaches a DetailAdapter to the recycler, shows the
 * loading animation and sends an authorized request for toBuyStoreBills with the id filled in. The
 * response goes to a BillRequest wrapping a BillDetailLoadCallback that is given this activity;
 * refillValues here is empty, so nothing in this class fills the rows.
 */
package com.norladex.toBuyStore.activity.Bill;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.view.InfoBillTextRow;

import app.adapter.DetailAdapter;
import app.ui.base.BaseActivity;
import app.bill.detail.BillDetailLoadCallback;
import app.core.util.ApiClient;
import app.bill.BillRequest;
import app.util.RequestBuilder;
import app.net.http.HttpClient;

import java.util.HashMap;

import org.json.JSONObject;

public class BillFeeDetailActivity extends BaseActivity {
    // region Views
    public RecyclerView itemsRecyclerView;
    public TextView alertTextView,
            billFeeTitleTextView;
    public InfoBillTextRow quantityRow,
            totalOfStoreAmountPayableRow,
            amountRow;


    // endregion

    // region Variables
    public DetailAdapter adapter;

    public String billObjectId;
    // endregion

    // region LifeCycle
    @Override
    public int getLayout() {
        return R.layout.activity_bill_fee_detail;
    }

    @Override
    public void configLayout() {
        itemsRecyclerView               = findViewById(R.id.itemsRecyclerView);
        alertTextView                   = findViewById(R.id.alertTextView);
        billFeeTitleTextView            = findViewById(R.id.billFeeTitleTextView);
        quantityRow                     = findViewById(R.id.quantityRow);
        totalOfStoreAmountPayableRow    = findViewById(R.id.totalOfStoreAmountPayableRow);
        amountRow                       = findViewById(R.id.amountRow);


    }

    @Override
    public void configureAppBar() {
        setToolBarTitle(getString(R.string.bill_fee_detail_activity_title));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("billObjectId")) {
                // billObjectId stays null when there are no extras or no key. The "" default
                // applies only when the key is present but holds no string.
                billObjectId = extras.getString("billObjectId", "");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initValues must come before the request, because the URL is built from billObjectId, and
        // configLayout must come before the recycler setup, which uses itemsRecyclerView.
        initValues();
        configureAppBar();
        configLayout();

        adapter = new DetailAdapter();
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RequestBuilder.setupRecyclerView(itemsRecyclerView);
        itemsRecyclerView.setAdapter(adapter);
        // Nested scrolling is turned off, so the list does not run its own nested scroll inside
        // its parent.
        itemsRecyclerView.setNestedScrollingEnabled(false);

        // The loading animation is started before the request is sent; nothing in this method
        // hides it.
        getAnimationHelper().showLoading();

        // Load the bill with the authorized request.
        BillDetailLoadCallback callback = new BillDetailLoadCallback(this);
        HashMap<String, String> headers = new HashMap<>();
        // The empty headers map is passed to prepareRequest together with LoginUser.instance and
        // "Authorization", and the same map is then sent with the request.
        JSONObject body = RequestBuilder.prepareRequest(LoginUser.instance, headers, "Authorization");
        // The path template and its ":billId" token are passed with billObjectId to build the URL
        // on ApiClient.baseUrl.
        HttpClient.request(RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreBills/:billId", ":billId", billObjectId), body, headers,
                new BillRequest(callback));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow slides the screen out before the item is passed on to super.
        if (item.getItemId() == android.R.id.home) {
            slideOutToFinish();
        }

        return super.onOptionsItemSelected(item);
    }
    // endregion

    // region Setter & Getter
    @Override
    public void refillValues() {

    }
    // endregion

}
