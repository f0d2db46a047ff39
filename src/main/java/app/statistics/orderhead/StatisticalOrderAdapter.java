/*
 * Feeds a statistics screen with one summary header followed by one row per order, all for a
 * single StatisticalOrderType fixed at construction. View type 0 is the header and 1 is an order
 * row. onCreateViewHolder picks the holder class from the view type and the order type, and
 * onBindViewHolder dispatches on whether the holder is an order row or a summary.
 */
package app.statistics.orderhead;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.model.StatisticalOrderType;
import com.norladex.toBuyStore.model.order.OrderVo;

import java.util.ArrayList;

public class StatisticalOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<OrderVo> orders;

    public StatisticalOrderAdapter.OrderActionListener listener;

    public StatisticalOrderType statisticalOrderType = StatisticalOrderType.general;

    public StatisticalOrderAdapter(ArrayList<OrderVo> orders, StatisticalOrderType type) {
        this.orders = orders;
        statisticalOrderType = type;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so an empty list still shows the header; 3 orders give 4
        // items.
        return orders.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if ( holder instanceof OrderRowBindable) {
            // Each order row sits one position after its order; for example, position 2 binds
            // orders.get(1).
            final OrderVo order = orders.get(position - 1);
            OrderRowBindable bindable = ((OrderRowBindable) holder);
            bindable.bindOrder(order);
            bindable.setClickListener(order, listener);
        } else {
            // Any holder that is not an order row is treated as the header and summarises the
            // whole list.
            SummaryBindable bindable = ((SummaryBindable) holder);
            bindable.bindSummary(orders);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Layouts are chosen by the order type's declaration index
        if (viewType == 0) {
            switch (statisticalOrderType.ordinal()) {
                case 1:
                    return HeadStoreConsignmentViewHolder.create(parent);
                case 2:
                    return StoreDeliveryHeadHolder.create(parent);
                case 3:
                    return TakeawayHeadHolder.create(parent);
                default:
                    return StatisticalOrderHeadViewHolder.create(parent);
            }
        } else {
            // Item rows have no case 3, so that type falls to GeneralAndTakeawayViewHolder like
            // the default.
            switch (statisticalOrderType.ordinal()) {
                case 1:
                    return ConsignmentViewHolder.create(parent);
                case 2:
                    return StoreDeliveryViewHolder.create(parent);
                default:
                    return GeneralAndTakeawayViewHolder.create(parent);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface OrderActionListener {
        void onOrderClick(OrderVo order);
    }
}
