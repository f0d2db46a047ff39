/*
 * Shows a screen of statistical order data using the layout returned by getLayout. onCreate
 * creates a StatisticalDataPresenter with this activity as its view, asks it to load the data, and
 * then sets up the app bar title and back button. onDestroy clears the presenter's reference to
 * the activity before the base teardown runs.
 */
package com.norladex.toBuyStore.activity.StatisticalDataList;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;

import app.statistics.orderhead.StatisticalOrderAdapter;
import app.ui.base.BaseActivity2;
import app.order.statistics.OrderListListener;
import app.order.statistics.OrderSelectListener;
import app.order.statistics.StatisticalDataPresenter;

public class StatisticalDataListActivity extends BaseActivity2 implements OrderSelectListener {
    /**
     * Declared as the listener interface but always assigned a StatisticalDataPresenter in
     * onCreate, and both onCreate and onDestroy cast it back, so assigning any other
     * implementation would throw ClassCastException.
     */
    public OrderListListener presenter;
    public RecyclerView itemsRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public StatisticalOrderAdapter itemsAdapter;
    public TextView timeIntervalTextView;
    public TextView orderTypeTextView;
    @Override
    public int getLayout() {
        return R.layout.activity_statistical_data_list;
    }

    public void bindViews() {
        // Looks up the list, the refresh layout and the two header labels from the inflated
        // layout.
        this.itemsRecyclerView = this.findViewById(R.id.itemsRecyclerView);
        this.swipeRefreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        this.timeIntervalTextView = this.findViewById(R.id.timeIntervalTextView);
        this.orderTypeTextView = this.findViewById(R.id.orderTypeTextView);
    }

    public void configureAppBar() {
        String title = this.getString(R.string.statistical_data);
        // The title view may be absent, so the title is set only when it exists, while the toolbar
        // is used without a null check.
        if (this.titleTextView != null) {
            this.titleTextView.setText(title);
        }
        this.toolbar.setNavigationIcon(R.drawable.btn_top_back_selector);
        this.toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new StatisticalDataPresenter(this);
        StatisticalDataPresenter p = (StatisticalDataPresenter)presenter;
        // Loading starts before the app bar is configured, right after the presenter is wired to
        // this activity.
        p.loadStatisticalData();
        this.configureAppBar();
    }

    @Override
    public void onDestroy() {
        StatisticalDataPresenter p = (StatisticalDataPresenter)presenter;
        // Cuts the presenter's link to this activity before the activity is destroyed, so the
        // presenter no longer references it afterwards.
        p.view = null;
        super.onDestroy();
    }

}
