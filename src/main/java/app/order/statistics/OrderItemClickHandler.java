package app.order.statistics;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.activity.StatisticalDataList.StatisticalDataListActivity;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.statistics.orderhead.StatisticalOrderAdapter;

public class OrderItemClickHandler implements StatisticalOrderAdapter.OrderActionListener
{
    public final StatisticalDataListActivity activity;

  public OrderItemClickHandler(StatisticalDataListActivity activity) {
    this.activity = activity;
  }

  /**
   * Opens the order detail for the tapped order with receiver info hidden.
   */
  @Override public void onOrderClick(OrderVo order) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    intent.setClass(activity.getApplicationContext(), OrderDetailActivity.class);
    bundle.putString("objectId", order.objectId);
    bundle.putString("orderNo", order.orderNo);
    bundle.putString("FRAGMENT_ARGS_ORDER_TYPE", order.status);
    bundle.putString("FRAGMENT_ARGS_ORDER_NAME", orderName(activity.getResources(), order.status));
    // This value is set directly on the intent. The bundle values are merged by putExtras, so all
    // of them arrive as flat intent extras.
    intent.putExtra("EXTRA_SHOW_RECEIVER_INFO", false);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  /**
   * The name of the order tab that shows orders of this status (the order detail's status line).
   */
  public static String orderName(Resources resources, String status) {
    final String fragmentArgsOrderName;
    // status must not be null, because a switch on a null String throws
    // NullPointerException. Statuses that share a tab share a title: established and await, then
    // requestDelivery and handling, then the three refund or cancel states. Unknown statuses pass
    // an empty name.
    switch (status) {
      case "established":
        fragmentArgsOrderName = resources.getText(R.string.order_new).toString();
        break;
      case "await":
        fragmentArgsOrderName = resources.getText(R.string.order_new).toString();
        break;
      case "requestDelivery":
        fragmentArgsOrderName = resources.getText(R.string.order_my).toString();
        break;
      case "handling":
        fragmentArgsOrderName = resources.getText(R.string.order_my).toString();
        break;
      case "shipping":
        fragmentArgsOrderName = resources.getText(R.string.order_shipping).toString();
        break;
      case "shipped":
        fragmentArgsOrderName = resources.getText(R.string.order_shipped).toString();
        break;
      case "refunded":
      case "refunding":
      case "cancelled":
        fragmentArgsOrderName = resources.getText(R.string.order_refunding).toString();
        break;
      default:
        fragmentArgsOrderName = "";
        break;
    }
    return fragmentArgsOrderName;
  }
}
