/*
 * Reports the result of an order cancellation with a long toast. On success it also posts a
 * FlagPair on the default EventBus for subscribers to react to, and on failure only the toast is
 * shown.
 */
package app.delivery.callbacks;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.widget.Toast;

import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.state.FlagPair;

import de.greenrobot.event.EventBus;

public class CancelOrderHandler implements OrderCallback2 {
    public CancelOrderHandler(MyFirebaseMessagingService service, Context context) {
        this.context = context;
    }

    @Override
    public void onResult(boolean success, Object payload, ApiClient.ApiResult apiResult) {
        DeliveryOrder order = (DeliveryOrder) payload;
        if (success) {
            Toast.makeText(this.context, "取消訂單成功", Toast.LENGTH_LONG).show();
            // FlagPair takes the second flag first, so (true, false) yields secondFlag = true and
            // firstFlag = false.
            FlagPair pair = new FlagPair(true, false);
            EventBus.getDefault().post(pair);
        } else {
            Toast.makeText(this.context, "取消訂單失敗", Toast.LENGTH_LONG).show();
        }
    }

    public final Context context;
}
