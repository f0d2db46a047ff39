/*
 * A mutable holder for loaded orders, starting as an empty list.
 */
package app.order.statistics;

import com.norladex.toBuyStore.model.order.OrderVo;

import java.util.ArrayList;

public class OrderList
{
    public ArrayList<OrderVo> orders;

    public OrderList()
    {
        this.orders = new ArrayList<>();
    }
}
