/*
 * Mutable state the presenter and fragment share for one order-list tab.
 */
package app.order.detail;

import com.norladex.toBuyStore.model.order.OrderVo;

import java.util.ArrayList;

public class OrderListState {

    public ArrayList<OrderVo> orders = new ArrayList<>(); //주문데이터
    public String orderType = "";                          //주문상태
    public String label = "";
}
