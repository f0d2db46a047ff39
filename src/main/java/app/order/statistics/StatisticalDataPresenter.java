/*
 * Sets up the statistics order list screen and requests its orders. loadStatisticalData binds the
 * activity's views and reads the time range and order type from the intent's BUNDLE extra, then
 * shows them. It wires an adapter onto the shared order list and posts a fetch whose
 * OrdersLoadCallback fills that list. The view must be a StatisticalDataListActivity, since it is
 * cast throughout.
 */
package app.order.statistics;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StatisticalDataList.StatisticalDataListActivity;
import com.norladex.toBuyStore.model.StatisticalOrderType;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.common.util.OrderUtils;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.order.api.OrderUrls;
import app.statistics.orderhead.StatisticalOrderAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticalDataPresenter implements OrderListListener
{
  /**
   * Epoch milliseconds, passed to Date and sent as the shipping date filter; they stay 0 when the
   * intent has no bundle.
   */
  public long startTime = 0;
  public long endTime = 0;
  public StatisticalOrderType orderType = StatisticalOrderType.general;
  public OrderSelectListener view;
  public OrderList orderList;

  public StatisticalDataPresenter(OrderSelectListener view)
  {
    this.view = view;
    this.orderList = new OrderList();
  }

  public void loadStatisticalData()
  {
    StatisticalDataListActivity activity = (StatisticalDataListActivity) view;
    activity.bindViews();
    activity.configureAppBar();

    Intent intent = activity.getIntent();
    if (intent != null)
    {
      Bundle bundle = intent.getBundleExtra("BUNDLE");
      if (bundle != null)
      {
        // Later lines read this object's fields, so these values reach the request only when
        // activity.presenter is this presenter.
        StatisticalDataPresenter presenter = (StatisticalDataPresenter) activity.presenter;
        presenter.startTime = bundle.getLong("START_TIME");
        presenter.endTime = bundle.getLong("END_TIME");
        // If ORDER_TYPE is absent this stores null, and reading titleResId below then throws
        // NullPointerException.
        presenter.orderType  = (StatisticalOrderType) bundle.getSerializable("ORDER_TYPE");
        StatisticalDataListActivity presenterView = (StatisticalDataListActivity) presenter.view;
        String startDate = DateUtils.dateFormat.format(new Date(presenter.startTime));
        String endDate = DateUtils.dateFormat.format(new Date(presenter.endTime));
        presenterView.timeIntervalTextView.setText(presenterView.getString(R.string.statistical_time_interval_with_param, startDate, endDate));
      }
    }

    int titleResId = orderType.titleResId;
    activity.orderTypeTextView.setText(activity.getString(R.string.statistical_order_type_with_param, activity.getString(titleResId)));

    ArrayList<OrderVo> orders = orderList.orders;
    activity.itemsAdapter = new StatisticalOrderAdapter(orders, orderType);
    activity.itemsAdapter.listener = new OrderItemClickHandler(activity);
    activity.itemsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    activity.itemsRecyclerView.setAdapter(activity.itemsAdapter);
    // pull down to refresh layout
    activity.swipeRefreshLayout.setRefreshing(false);
    activity.swipeRefreshLayout.setEnabled(false);

    OrdersLoadCallback callback = new OrdersLoadCallback(this);

    // OrdersLoadCallback hides it again unless it drops the result early.
    activity.getAnimationHelper().show();

    long startTime = this.startTime;
    long endTime = this.endTime;
    JSONArray types = orderType.jsonArray;
    final String url = OrderUrls.getOrdersUrl();
    JSONObject params = new JSONObject();
    try {
      // Both bounds are the raw millisecond values; a failed put is only logged and the request
      // goes on without them.
      params.put("shippingDateAfter", startTime);
      params.put("shippingDateBefore", endTime);
    } catch (JSONException exception) {
      DebugLog.log(exception.toString());
    }
    try {
      params.put("types", types);
    } catch (JSONException ignored) {
    }
    try {
      // Asks for at most 1500 orders in one request; nothing here pages beyond that.
      params.put("limit", 1500);
    } catch (JSONException exception) {
      DebugLog.log(exception.toString());
    }
    OrderUtils.fetchOrders(url, params, callback);
  }
}
