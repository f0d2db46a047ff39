/*
 * Runs on AppEnvironment.mainHandler, turns each element of the JSONArray into an OrderVo, and, if
 * the originating OrderListCallback has a listener, posts an OrderListPostTask to deliver the
 * list. The success flag is not checked here; whatever array was given is parsed.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;

import com.norladex.toBuyStore.model.order.OrderVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListResultTask implements Runnable {
    public final OrderListDelegate delegate;
    public final JSONArray array;
    public final Boolean success;
    public final ApiClient.ApiResult result;

    public OrderListResultTask(OrderListDelegate orderListDelegate, JSONArray array, Boolean success, ApiClient.ApiResult apiResult) {
        this.delegate = orderListDelegate;
        this.array = array;
        this.success = success;
        this.result = apiResult;
    }

    public void run() {
        final ArrayList<OrderVo> arrayList = new ArrayList<>();
        JSONObject jsonObject;

        // One try covers the whole loop, so a bad element stops parsing there and the listener
        // receives the orders parsed before it; e.g. if element 2 of 5 fails, the list holds
        // elements 0 and 1.
        try {
            for (int i = 0; i < array.length(); i++) {
                int f = i;

                DebugLog.log("orderBuy: jsonObject: pos: " + f + ": " + array.getJSONObject(f).toString());

                jsonObject = array.getJSONObject(f);
                arrayList.add(new OrderVo(jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (delegate.callback.listener != null) {
            AppEnvironment.mainHandler.post(new OrderListPostTask(this, arrayList));
        }
    }
}
