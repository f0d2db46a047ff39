/*
 * Binds one consignment order into a statistics list row and routes taps on it to the adapter's
 * listener. create inflates the consignment row layout and the constructor caches its views.
 * StatisticalOrderAdapter calls bindOrder and then setClickListener each time the row is bound.
 */
package app.statistics.orderhead;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.net.http.DateUtils;
import app.order.statistics.OrderItemClickHandler;

public class ConsignmentViewHolder extends RecyclerView.ViewHolder implements OrderRowBindable {
    public TextView orderIdText;
    public TextView shippingDateText;
    public TextView courierNameText;
    public TextView productAmountText;

    public LinearLayout courierNameContainer;
    public TextView carrierStoreText;
    public TextView shipmentText;

    public View itemView;

    public ConsignmentViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        orderIdText = itemView.findViewById(R.id.orderIdTextView);
        shippingDateText = itemView.findViewById(R.id.shippingDateTextView);
        courierNameText = itemView.findViewById(R.id.courierNameTextView);
        productAmountText = itemView.findViewById(R.id.productAmountWithDiffTextView);
        courierNameContainer = itemView.findViewById(R.id.courierNameContainer);
        carrierStoreText = itemView.findViewById(R.id.carrierStoreTextView);
        shipmentText = itemView.findViewById(R.id.shipmentTextView);
    }

    public static ConsignmentViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_statistical_order_consignment, parent, false);
        return new ConsignmentViewHolder(view);
    }

    @Override
    public void bindOrder(OrderVo order) {
        orderIdText.setText(order.orderNo);
        // The shown amount is the store's productAmount plus total.totalStoreDiff; for example,
        // 500 and 20 show 520.
        productAmountText.setText(String.valueOf(
            order.getStore().productAmount + order.total.totalStoreDiff));

        // Both branches write the date view, so a recycled row never keeps the previous order's
        // date when this order has none.
        if (order.progressLog.shippingDate != null) {
            shippingDateText.setText(DateUtils.formatDateTime(order.progressLog.shippingDate));
        } else {
            shippingDateText.setText("");
        }
        shipmentText.setText(String.valueOf(order.shipmentNum));
        String courierName = order.handler.name;
        courierNameText.setText(courierName);
        // The courier section is hidden when the handler's name is empty and shown again
        // otherwise, because a recycled row may carry either state.
        courierNameContainer.setVisibility(courierName.isEmpty() ? View.GONE : View.VISIBLE);
        // The carrier label appears only when carrier equals exactly "toBuyStore".
        carrierStoreText.setVisibility(
            order.carrier.equals("toBuyStore") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setClickListener(OrderVo order,
                                 StatisticalOrderAdapter.OrderActionListener listener) {
        // The lambda captures this order and listener at bind time. A null listener makes the tap
        // do nothing; otherwise the listener is cast to OrderItemClickHandler and given the order.
        itemView.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }
            ((OrderItemClickHandler) listener).onOrderClick(order);
        });
    }
}
