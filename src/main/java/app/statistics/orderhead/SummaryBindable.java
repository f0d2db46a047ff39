/*
 * Contract for header rows, which receive the whole order list to summarise.
 */
package app.statistics.orderhead;

import com.norladex.toBuyStore.model.order.OrderVo;

import java.util.ArrayList;

public interface SummaryBindable {
    void bindSummary(ArrayList<OrderVo> orders);
}
