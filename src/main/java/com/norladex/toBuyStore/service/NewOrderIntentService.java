/*
 * Checks for pending orders in the background and raises a new-order notification when any are
 * still open. onHandleIntent starts an order fetch, and the result arrives asynchronously in
 * orderListCallback. The callback counts the orders that the store has not rejected and, if at
 * least one remains, sends the notification through MyFirebaseMessagingService. It also passes
 * whether the store is serving right now, which isStoreServingNow works out from the current date
 * and the owned store's schedule.
 */
package com.norladex.toBuyStore.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.delivery2.DeliveryUtils;
import app.common.util.OrderUtils;
import app.core.DebugLog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderIntentService extends IntentService {


  public NewOrderIntentService() {
    super("AddExpenseService");
  }

  @Override
  public void onHandleIntent(@Nullable Intent intent) {
    // Asks for up to 150 orders in the "established" or "await" state. Nothing is returned here;
    // the list is delivered to orderListCallback.
    OrderUtils.fetchOrderList(150, new String[]{"established", "await"}, null, orderListCallback);
  }

  public OrderCallback2<ArrayList<OrderVo>> orderListCallback = new OrderCallback2<ArrayList<OrderVo>>() {
    @Override
    public void onResult(boolean isSuccess, ArrayList<OrderVo> ordersList, ApiClient.ApiResult result) {
      if (isSuccess) {
        // This is computed on every successful fetch, even when no notification ends up being
        // sent.
        boolean isInServiceTimeNow = isStoreServingNow();

        boolean showPopup = false;

        // An empty list leaves showPopup false, so no notification is sent.
        if (ordersList.size() > 0) {
          int unRejectedCount = ordersList.size();

          // 拿掉被拒絕
          for(OrderVo vo: ordersList) {
            if (vo.progressLog.rejectedByStoreDate != null) {
              unRejectedCount -= 1;
            }
          }

          // For example, 3 fetched orders with 1 rejected gives a count of 2, so the popup is
          // shown; 2 orders that are both rejected give 0.
          showPopup = unRejectedCount > 0;
        }

        if (showPopup) {

          String title = "有無訂單來囉！";

          JSONObject data = new JSONObject();

          try {
            // Attached to the notification data; if the put fails, the trace is printed and the
            // notification is still sent.
            data.put("EXTRA_NOT_OPEN_DRAWER_AUTO", true);
          } catch (JSONException e) {
            e.printStackTrace();
          }

          MyFirebaseMessagingService.sendNewOrderNotification(
                  NewOrderIntentService.this,
                  title,
                  data,
                  isInServiceTimeNow);

        }


        DebugLog.log("dataSize=" + ordersList.size());
      } else {
        DebugLog.log(result.message);
      }
    }
  };

  /**
   * Returns false on a date listed in the store's notServiceIn. On any other day, it checks now
   * against the service time found for today.
   */
  private boolean isStoreServingNow() {

    Date  today = new Date();
    DeliveryStore myStore = OwnedStore.instance.myStore;
    boolean isInServiceTimeNow = false;
    if (DeliveryUtils.containsSameDate(today, myStore.notServiceIn)) {
      DebugLog.log("isNotStoreServeDay");
    } else {
      // The two offsets are 90 and 30 minutes, in milliseconds (5,400,000 and 1,800,000).
      isInServiceTimeNow = DeliveryUtils.isDateInServiceTime(today, myStore.findServiceTime(today, 90 * 60 * 1000L, 30 * 60 * 1000L));
    }

    return isInServiceTimeNow;
  }
}
