/*
 * Callbacks reporting an accepted order and showing a titled message.
 */
package app.order.detail;

import com.norladex.toBuyStore.model.order.OrderVo;

public interface OrderActions {
    void onOrderAccepted(OrderVo order);

    void showMessage(String title, String message);
}
