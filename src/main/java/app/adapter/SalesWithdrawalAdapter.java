/*
 * Lists one day's settlement: a header row built from the FeeRecord summary, then one row per
 * Order in items. Position 0 is always the header and order i sits at position i + 1. Item count,
 * view type and binding all apply that one-position shift. Order rows get an OrderClickListener,
 * which reaches itemClickListener through the holder's adapter field.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import app.model.feeRecord.FeeRecord;
import app.model.feeRecord.detail.Order;
import app.net.http.DateUtils;
import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;

import java.util.ArrayList;
import java.util.List;

public class SalesWithdrawalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface WithdrawalItemClickListener {
        void onItemClick(Order order);
    }

    /**
     * View type numbers returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ORDER = 1;

    public WithdrawalItemClickListener itemClickListener;

    public List<Order> items = new ArrayList<>();
    public FeeRecord summary = new FeeRecord(); // header

    @Override
    public int getItemCount() {
        // Always at least 1: an empty items list still shows the header. Three orders give 4 rows.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER: {
                SalesHeaderViewHolder vh = (SalesHeaderViewHolder) holder;
                // The header reads summary.intervalTime.end and summary.amount, so a replacement
                // summary needs both filled. The date is shown as month and day.
                vh.dateView.setText(DateUtils.formatMonthDay(summary.intervalTime.end));

                TextView saleAmountView = vh.saleAmountView;
                saleAmountView.setText(saleAmountView.getContext().getString(R.string.sale_amount_daily, DeliveryHelper.formatNtDollarSpaced(summary.amount.sales)));
                vh.withdrawalAmountView.setText(DeliveryHelper.formatNtDollarSpaced(summary.amount.withdrawal));

                // isDailySettled picks between the settled daily withdrawal title and the
                // not-yet-settled title.
                String withdrawalTitle = summary.isDailySettled
                        ? vh.withdrawalTitleView.getContext().getString(R.string.withdrawal_daily_amount)
                        : vh.withdrawalTitleView.getContext().getString(R.string.withdrawal_not_daily_settled);
                vh.withdrawalTitleView.setText(withdrawalTitle);
            }
                break;
            case TYPE_ORDER: {
                // Example: position 3 binds items.get(2).
                Order order = items.get(position - 1); // position 0 is header
                WithdrawalOrderViewHolder vh = (WithdrawalOrderViewHolder) holder;
                vh.orderNoView.setText(order.orderNo);
                vh.netAmountView.setText(DeliveryHelper.formatNtDollarSpaced(order.store.netAmount));
                vh.amountPayableView.setText(DeliveryHelper.formatNtDollarSpaced(order.store.amountPayable));

                // The row is enabled and given a new OrderClickListener on each bind. That
                // listener captures this order, so a recycled holder reports the order it now
                // shows.
                vh.itemView.setEnabled(true);
                vh.itemView.setOnClickListener(new OrderClickListener(vh, order));
            }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than TYPE_HEADER gets an order holder. Each holder constructor inflates
        // its own layout into the parent.
        if (viewType != TYPE_HEADER) {
            return new WithdrawalOrderViewHolder(parent);
        } else {
            return new SalesHeaderViewHolder(parent);
        }
    }

    public class SalesHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView saleAmountView;
        public TextView withdrawalAmountView;
        public TextView withdrawalTitleView;

        public SalesHeaderViewHolder(ViewGroup itemParent) {
            super(RequestBuilder.inflate(itemParent, R.layout.item_view_sales_withdrawal_order_header, itemParent, false));

            dateView = itemView.findViewById(R.id.dateTextView);
            saleAmountView = itemView.findViewById(R.id.saleAmountTextView);
            withdrawalAmountView = itemView.findViewById(R.id.withdrawalAmountTextView);
            withdrawalTitleView = itemView.findViewById(R.id.withdrawalAmountTitleTextView);
        }
    }

    public class WithdrawalOrderViewHolder extends RecyclerView.ViewHolder {

        // the adapter this holder belongs to, read by OrderClickListener
        final SalesWithdrawalAdapter adapter = SalesWithdrawalAdapter.this;

        public TextView orderNoView;
        public TextView netAmountView;
        public TextView amountPayableView;

        public WithdrawalOrderViewHolder(ViewGroup itemParent) {
            super(RequestBuilder.inflate(itemParent, R.layout.item_view_sales_withdrawal_order, itemParent, false));

            orderNoView = itemView.findViewById(R.id.orderNoTextView);
            netAmountView = itemView.findViewById(R.id.netAmountTextView);
            amountPayableView = itemView.findViewById(R.id.amountPayableTextView);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every later position is an order row.
        if (position == 0) { // header
            return TYPE_HEADER;
        } else {
            return TYPE_ORDER;
        }
    }

}
