package com.norladex.toBuyStore.activity.OrderDetail;

/**
 * Gives the order detail's dialog actions their screen.
 */
public class OrderDetailActivityDelegate {
    public final OrderDetailActivity activity;

    public OrderDetailActivityDelegate(OrderDetailActivity activity) {
        this.activity = activity;
    }
}
