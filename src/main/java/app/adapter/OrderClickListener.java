/*
 * Forwards a tap on a withdrawal order row to its SalesWithdrawalAdapter's itemClickListener,
 * passing the Order bound to that row. The listener is read at tap time, so one set after binding
 * still receives taps.
 */
package app.adapter;

import android.view.View;

import app.model.feeRecord.detail.Order;

public class OrderClickListener implements View.OnClickListener {
    public final SalesWithdrawalAdapter.WithdrawalOrderViewHolder holder;
    public final Order item;

    public OrderClickListener(SalesWithdrawalAdapter.WithdrawalOrderViewHolder withdrawalOrderViewHolder, Order order) {
        holder = withdrawalOrderViewHolder;
        item = order;
    }

    @Override
    public void onClick(View v) {
        SalesWithdrawalAdapter.WithdrawalItemClickListener itemClickListener = holder.adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }
}
