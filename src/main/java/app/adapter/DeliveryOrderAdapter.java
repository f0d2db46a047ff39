/*
 * Binds a list of delivery orders into rows that show the store name, the order number, a status
 * text and an expected-time label and value. A DeliveryStatus built from each order supplies all
 * of these texts. Each row gets a detail click listener that carries this adapter, the row's
 * position and its order. Binding the second-to-last row asks the page that owns the load-more
 * listener to fetch more orders, unless noMoreData is set.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.consignment.delivery.DeliveryOrderPage;
import app.customerpurchase.geocode.DeliveryStatus;

import app.core.DebugLog;

import app.util.RequestBuilder;

import java.util.ArrayList;

public class DeliveryOrderAdapter extends RecyclerView.Adapter<DeliveryOrderAdapter.OrderViewHolder> {

    /**
     * Marker interface. The adapter casts whatever it holds to DeliveryOrderPage.LoadMoreHandler
     * to reach that handler's owner.
     */
    public interface LoadMoreListener {
    }

    public interface OrderListener {
    }

    public LoadMoreListener loadMoreListener;
    public OrderListener orderListener;

    /**
     * Bind and count read this list directly. It is the caller's own list, not a copy, so changes
     * to it only show after a notify call.
     */
    public ArrayList<DeliveryOrder> orders;

    /**
     * While this is false, every bind of the second-to-last row fires another load; setting it to
     * true stops further loads.
     */
    public Boolean noMoreData = false;

    public DeliveryOrderAdapter(Context context, ArrayList<DeliveryOrder> orders) {
        context.getApplicationContext();
        this.orders = orders;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = RequestBuilder.w(parent, R.layout.item_view_delivery_order, parent, false);
        return new DeliveryOrderAdapter.OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        DebugLog.log("adapter: onBindViewHolder: " + position);

        final DeliveryOrder order = orders.get(position);

        holder.titleView.setText(order.deliveryStore.name);
        holder.orderNoView.setText(order.orderNo);

        // DeliveryStatus derives every status and time text used below from the order and a
        // context, so it is built fresh on each bind.
        DeliveryStatus statusInfo = new DeliveryStatus(holder.rootView.getContext(), order);

        // order types 3 and 4 show the sub status, all others the status label
        switch (order.type.ordinal()) {
            // The switch matches the enum ordinal, not the constant, so reordering the order type
            // enum changes which rows show the sub status. Case 0 gives the same result as
            // default.
            case 0:
                holder.statusView.setText(statusInfo.statusLabel);
                break;

            case 3:
            case 4: {
                holder.statusView.setText(statusInfo.subStatus);
            }
            break;
            default: {
                holder.statusView.setText(statusInfo.statusLabel);
            }
            break;
        }

        holder.expectedTimeTitleView.setText(statusInfo.timeLabel);
        holder.expectedTimeView.setText(statusInfo.timeText);


        // A new listener on each bind captures the current position and order, so a recycled row
        // never acts on an order it showed earlier.
        holder.rootView.setOnClickListener(new OrderDetailClickListener(this, position, order));

        // Example: with 20 orders, binding position 18 triggers the load. With fewer than two
        // orders the test never matches. Rebinding that row, for instance after scrolling back,
        // fires the load again.
        if (position == orders.size() - 2) {
            DebugLog.log("noMoreData:" + noMoreData);
            // The listener must be a DeliveryOrderPage.LoadMoreHandler, or the cast throws
            // ClassCastException.
            if (loadMoreListener != null && !noMoreData) {
                ((DeliveryOrderPage.LoadMoreHandler) loadMoreListener).owner.loadOrders(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up every text view once per inflated row, so binds do not repeat findViewById.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView titleView;
        public TextView orderNoView;
        public TextView statusView;
        public TextView expectedTimeView;
        public TextView expectedTimeTitleView;

        public OrderViewHolder(View view) {
            super(view);

            rootView =  view.findViewById(R.id.rootView);
            titleView = view.findViewById(R.id.titleTextView);
            orderNoView = view.findViewById(R.id.orderNoTextView);
            statusView = view.findViewById(R.id.statusTextView);
            expectedTimeView = view.findViewById(R.id.expectedTimeTextView);
            expectedTimeTitleView = view.findViewById(R.id.expectedTimeTitleTextView);
        }
    }
}
