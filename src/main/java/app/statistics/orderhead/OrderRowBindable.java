/*
 * Contract for order rows: the adapter calls bindOrder to fill the row, then setClickListener with
 * the same order.
 */
package app.statistics.orderhead;

import com.norladex.toBuyStore.model.order.OrderVo;

public interface OrderRowBindable {
    void bindOrder(OrderVo order);
    void setClickListener(OrderVo order, StatisticalOrderAdapter.OrderActionListener listener);
}
