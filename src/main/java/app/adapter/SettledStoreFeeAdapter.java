/*
 * Lists settled fee records, one card per FeeRecord, each with date, sales and withdrawal amounts
 * and a nested list of that record's orders. The orders are not RecyclerView rows.
 * onBindViewHolder builds a SettledOrderItemView per order inside the card, and each one forwards
 * taps to orderItemClickListener. overrideStatusText, when not empty, replaces the settled or
 * unsettled title on every card. noMoreData is only logged, near the end of the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import app.model.feeRecord.FeeRecord;
import app.model.feeRecord.detail.Order;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;

import java.util.ArrayList;
import java.util.List;

public class SettledStoreFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OrderItemClickListener {
        void onOrderClick(Order order);
    }

    /**
     * Common base for the holders. onBindViewHolder casts it down to SettledRecordViewHolder, the
     * only holder onCreateViewHolder creates.
     */
    public abstract class BaseSettledViewHolder extends RecyclerView.ViewHolder {

        public BaseSettledViewHolder(View itemView) {
            super(itemView);

        }
    }

    public class SettledRecordViewHolder extends BaseSettledViewHolder {

        public TextView dateView;
        public TextView saleAmountView;
        public TextView withdrawalAmountView;
        public TextView withdrawalTitleView;

        public LinearLayout orderListContainer;

        public SettledRecordViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.dateTextView);
            saleAmountView = itemView.findViewById(R.id.saleAmountTextView);
            withdrawalAmountView = itemView.findViewById(R.id.withdrawalAmountTextView);
            withdrawalTitleView = itemView.findViewById(R.id.withdrawalAmountTitleTextView);

            orderListContainer = itemView.findViewById(R.id.orderListContainer);
        }

    }

    public class SettledOrderItemView extends RelativeLayout {

        public TextView orderNoView;
        public TextView netAmountView;
        public TextView amountPayableView;

        /**
         * Inflates the order-row layout attached to this RelativeLayout, binds the order's number
         * and amounts, and wires taps. The click lambda reads orderItemClickListener at tap time,
         * so a listener set after binding still works.
         */
        public SettledOrderItemView(Context context, Order order) {
            super(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.item_view_sales_withdrawal_order, this);

            orderNoView = itemView.findViewById(R.id.orderNoTextView);
            netAmountView = itemView.findViewById(R.id.netAmountTextView);
            amountPayableView = itemView.findViewById(R.id.amountPayableTextView);

            itemView.setOnClickListener(v -> {
                if (orderItemClickListener != null) {
                    orderItemClickListener.onOrderClick(order);
                }
            });

            orderNoView.setText(order.orderNo);
            netAmountView.setText(DeliveryHelper.formatNtDollarSpaced(order.store.netAmount));
            amountPayableView.setText(DeliveryHelper.formatNtDollarSpaced(order.store.amountPayable));
        }

    }

    public List<FeeRecord> records = new ArrayList<>();
    /**
     * Read only by the debug log in onBindViewHolder; it does not stop or start any loading.
     */
    public Boolean noMoreData = false;

    public OrderItemClickListener orderItemClickListener;

    @Override
    public int getItemCount() {
        return records.size();
    }

    // when not empty, shown instead of the withdrawal title
    public String overrideStatusText = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSettledViewHolder baseViewHolder = (BaseSettledViewHolder) holder;
        FeeRecord record = records.get(position);

        SettledRecordViewHolder vh = (SettledRecordViewHolder) baseViewHolder;
        vh.dateView.setText(DateUtils.formatMonthDay(record.intervalTime.end));

        TextView saleAmountView = vh.saleAmountView;
        saleAmountView.setText(saleAmountView.getContext().getString(R.string.sale_amount_daily, DeliveryHelper.formatNtDollarSpaced(record.amount.sales)));
        vh.withdrawalAmountView.setText(DeliveryHelper.formatNtDollarSpaced(record.amount.withdrawal));

        // Example: an empty override with isDailySettled true yields the daily withdrawal title.
        // Any non-empty override is shown whatever isDailySettled says.
        String withdrawalTitle = overrideStatusText.isEmpty()
                ? (record.isDailySettled ? vh.withdrawalTitleView.getContext().getString(R.string.withdrawal_daily_amount) : vh.withdrawalTitleView.getContext().getString(R.string.withdrawal_not_daily_settled))
                : overrideStatusText;
        vh.withdrawalTitleView.setText(withdrawalTitle);

        // The container is cleared first so a reused card keeps no order rows from its previous
        // record; the nested views are created anew on every bind. record.originRef.toBuyOrders
        // must be non-null for the loop.
        vh.orderListContainer.removeAllViews();
        for (Order order : record.originRef.toBuyOrders) {
            LinearLayout container = vh.orderListContainer;
            SettledOrderItemView settledOrderItemView = new SettledOrderItemView(container.getContext(), order);
            container.addView(settledOrderItemView);
        }

        // Matches when binding the second-to-last record, for example position 8 of 10. With a
        // single record the target is -1 and never matches. It only logs noMoreData.
        if (position == records.size() - 2) {
            DebugLog.log(RequestBuilder.newStringBuilder("noMoreData:").append(noMoreData).toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = RequestBuilder.inflate(parent, R.layout.item_view_settled_store_fee_record, parent, false);
        return new SettledRecordViewHolder(itemView);
    }
}
