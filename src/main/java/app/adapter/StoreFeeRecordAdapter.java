/*
 * Shows the store's fee history: a header with total income, then one row per FeeRecord. Each
 * record's type string picks a sales, weekly withdrawal or transfer-notification layout.
 * getItemViewType maps position 0 to the header and later positions to records.get(position -
 * 1).type, and onCreateViewHolder builds the matching holder. The abstract bindRecord lets
 * onBindViewHolder fill any record row without knowing its kind. Sales and withdrawal rows report
 * taps to recordClickListener, transfer notifications are disabled, and binding near the end asks
 * loadMoreListener for more until loadFinished is true.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import app.model.feeRecord.FeeRecord;
import app.model.feeRecord.OrdersByInterval;
import app.wallet.service.Wallet;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreFeeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from onBindViewHolder when the load-more position binds and loadFinished is false. It
     * fires again on every rebind of that position until loadFinished becomes true.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the record behind a tapped sales or withdrawal row; transfer notification rows
     * never call it.
     */
    public interface RecordClickListener {
        void onRecordClick(FeeRecord record);
    }

    public class StoreFeeHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView incomeView;
        public TextView alertView;

        public StoreFeeHeaderViewHolder(View itemView) {
            super(itemView);

            incomeView = itemView.findViewById(R.id.incomeTextView);
            alertView = itemView.findViewById(R.id.alertTextView);
        }
    }

    /**
     * Record rows share bindRecord so onBindViewHolder can bind every non-header view type through
     * this base type.
     */
    public abstract class BaseRecordViewHolder extends RecyclerView.ViewHolder {

        public BaseRecordViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindRecord(FeeRecord record);
    }

    public class SalesRecordViewHolder extends BaseRecordViewHolder {

        public TextView dateView;
        public TextView saleAmountView;
        public TextView withdrawalAmountView;
        public TextView withdrawalTitleView;

        public SalesRecordViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.dateTextView);
            saleAmountView = itemView.findViewById(R.id.saleAmountTextView);
            withdrawalAmountView = itemView.findViewById(R.id.withdrawalAmountTextView);
            withdrawalTitleView = itemView.findViewById(R.id.withdrawalAmountTitleTextView);
        }

        @Override
        public void bindRecord(FeeRecord record) {
            dateView.setText(DateUtils.formatMonthDay(record.intervalTime.end));

            saleAmountView.setText(saleAmountView.getContext().getString(R.string.sale_amount_daily, DeliveryHelper.formatNtDollarSpaced(record.amount.sales)));
            withdrawalAmountView.setText(DeliveryHelper.formatNtDollarSpaced(record.amount.withdrawal));

            String withdrawalTitle = overrideStatusText.isEmpty()
                    ? (record.isDailySettled ? withdrawalTitleView.getContext().getString(R.string.withdrawal_daily_amount) : withdrawalTitleView.getContext().getString(R.string.withdrawal_not_daily_settled))
                    : overrideStatusText;
            withdrawalTitleView.setText(withdrawalTitle);

            // The row is enabled and given a listener that captures this record, so a recycled
            // holder reports the record it now shows.
            itemView.setEnabled(true);
            itemView.setOnClickListener(v -> {
                if (recordClickListener != null) {
                    recordClickListener.onRecordClick(record);
                }
            });
        }
    }

    public class WithdrawalRecordViewHolder extends BaseRecordViewHolder {

        public TextView titleView;
        public TextView seqAndChargeView;
        public TextView instructedAmountView;

        public WithdrawalRecordViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.withdrawalRequestTitleTextView);
            seqAndChargeView = itemView.findViewById(R.id.feeRecordSeqAndServiceChargeTextView);
            instructedAmountView = itemView.findViewById(R.id.instructedAmountTextView);
        }

        @Override
        public void bindRecord(FeeRecord record) {
            // The title puts the record's interval range into the weekly settlement text.
            titleView.setText(titleView.getContext().getString(R.string.weekly_settlement, record.intervalTime.formatRange()));

            String smsPriceString;
            // SMS details appear only when smsFee is positive. Zero or below uses the shorter
            // format with just the sequence number and service charge. The SMS count shown is the
            // number of entries in smsLogIds.
            if (record.amount.smsFee > 0) {
                smsPriceString = seqAndChargeView.getContext().getString(R.string.fee_record_seq_and_service_charge_with_sms,
                        record.seq,
                        DeliveryHelper.formatNtDollarSpaced(record.amount.serviceCharge),
                        record.smsLogIds.size(),
                        DeliveryHelper.formatNtDollarSpaced(record.amount.smsFee));
            } else {
                smsPriceString = seqAndChargeView.getContext().getString(R.string.fee_record_seq_and_service_charge,
                        record.seq,
                        DeliveryHelper.formatNtDollarSpaced(record.amount.serviceCharge));
            }

            seqAndChargeView.setText(smsPriceString);
            instructedAmountView.setText(DeliveryHelper.formatNtDollarSpaced(record.amount.instructedAmount));

            itemView.setEnabled(true);
            itemView.setOnClickListener(v -> {
                if (recordClickListener != null) {
                    recordClickListener.onRecordClick(record);
                }
            });
        }
    }

    public class TransferNotificationViewHolder extends BaseRecordViewHolder {

        public TextView titleView;
        public TextView amountView;
        public TextView transferMessageView;
        public TextView descriptionView;

        public TransferNotificationViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleTextView);
            amountView = itemView.findViewById(R.id.amountTextView);
            transferMessageView = itemView.findViewById(R.id.transferMessageTextView);
            descriptionView = itemView.findViewById(R.id.descriptionTextView);
        }

        @Override
        public void bindRecord(FeeRecord record) {
            titleView.setText(titleView.getContext().getString(
                    R.string.transfer_notification_title,
                    record.intervalTime.formatRange()));

            // The amount comes from transferNoticeDetail, not from record.amount.
            amountView.setText(DeliveryHelper.formatNtDollarSpaced(record.transferNoticeDetail.instructedAmount));

            Context context = transferMessageView.getContext();
            String transferMessage;
            // A positive SMS fee selects the format that also carries the sales total and the SMS
            // fee. Both formats take the calculation interval range and the count from
            // countOrders(). The amounts go into these strings as raw numbers, unlike amountView,
            // which uses the NT dollar formatter.
            if (record.transferNoticeDetail.smsFee > 0) {
                transferMessage = context.getString(R.string.transfer_notification_with_sms_format_string,
                        record.ordersCalculationIntervalTime.formatRange(),
                        record.countOrders(),
                        record.amount.sales,
                        record.transferNoticeDetail.smsFee,
                        record.transferNoticeDetail.instructedAmount);
            } else {
                transferMessage = context.getString(R.string.transfer_notification_format_string,
                        record.ordersCalculationIntervalTime.formatRange(),
                        record.countOrders(),
                        record.transferNoticeDetail.instructedAmount);

            }

            StringBuilder stringBuilder = new StringBuilder(transferMessage);

            // The per-interval breakdown is appended only when orders span more than one interval;
            // with one interval the summary message stands alone. Example: two intervals append
            // two lines, each with that interval's range and amount.
            if (record.ordersByIntervalTime.size() > 1) {
                for (OrdersByInterval ordersByInterval : record.ordersByIntervalTime) {
                    String monthTransfer = context.getString(R.string.transfer_notification_month_items_format_string,
                            ordersByInterval.intervalTime.formatRange(),
                            ordersByInterval.amount);
                    stringBuilder.append(monthTransfer);
                }
            }

            transferMessageView.setText(stringBuilder.toString());

            descriptionView.setText(record.description);
            // description must be non-null; an empty description hides the view.
            descriptionView.setVisibility(record.description.isEmpty() ? View.GONE : View.VISIBLE);

            // The listener is removed and the row disabled on every bind, so a notification row is
            // never tappable.
            itemView.setOnClickListener(null);
            itemView.setEnabled(false);
        }
    }

    public List<FeeRecord> records = new ArrayList<>();
    public LoadMoreListener loadMoreListener;
    public RecordClickListener recordClickListener;
    /**
     * Gates onLoadMore. Callers set it once no further pages exist, and it must not be null
     * because onBindViewHolder unboxes it.
     */
    public Boolean loadFinished = false;
    /**
     * Used only by the header, which shows amount.income.
     */
    public Wallet summary = new Wallet();

    @Override
    public int getItemCount() {
        return records.size() + 1; // 1 for header
    }

    /**
     * View type numbers: 0 header, 1 sales, 2 withdrawal, 3 transfer notification.
     * onCreateViewHolder switches on the same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) { // header[0]
            return 0;
        }
        // A switch on a String compares with equals. A null type throws NullPointerException here,
        // so every record needs a type.
        switch (records.get(position - 1).type) {
            case "sales":
                return 1; // 0 is header
            case "withdrawal":
                return 2;
            case "transferNotification":
                return 3;
        }
        return 1; // unknown types show as sales rows, never as the header
    }

    // when not empty, shown instead of the withdrawal title
    public String overrideStatusText = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0: {
                StoreFeeHeaderViewHolder vh = (StoreFeeHeaderViewHolder) holder;
                vh.alertView.setText(R.string.service_charge_alert);
                TextView incomeView =  vh.incomeView;
                // The pattern ",###" groups by thousands with no decimals, so 1234567 shows as
                // 1,234,567.
                DecimalFormat formatter = new DecimalFormat(",###");
                incomeView.setText(formatter.format(this.summary.amount.income));
                // The header is made non-clickable on every bind.
                vh.itemView.setOnClickListener(null);
                vh.itemView.setEnabled(false);
            }
                break;
            default: {
                BaseRecordViewHolder baseViewHolder = (BaseRecordViewHolder) holder;
                // Example: position 1 binds records.get(0), the first record.
                FeeRecord record = records.get(position - 1);// position 0 is header
                baseViewHolder.bindRecord(record);

                // position counts the header, so this matches the row showing record index size -
                // 3. Example: with 10 records the rows are 1 to 10, and position 8 binds
                // records.get(7); that is where load-more is requested unless loadFinished is set.
                if (position == records.size() - 2) {
                    DebugLog.log(RequestBuilder.newStringBuilder("noMoreData:").append(loadFinished).toString());
                    if (loadMoreListener != null && !loadFinished) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default case builds a sales holder, matching getItemViewType's fallback for unknown
        // record types.
        switch (viewType) {
            case 0:
                View headerView = RequestBuilder.inflate(parent, R.layout.item_view_store_fee_record_header, parent, false);
                return new StoreFeeHeaderViewHolder(headerView);
            case 1:
                View saleView = RequestBuilder.inflate(parent, R.layout.item_view_store_fee_record_type_sales, parent, false);
                return new SalesRecordViewHolder(saleView);
            case 2:
                View weekWithdrawalView = RequestBuilder.inflate(parent, R.layout.item_view_store_fee_record_type_withdrawal, parent, false);
                return new WithdrawalRecordViewHolder(weekWithdrawalView);
            case 3:
                View transferNotificationView = RequestBuilder.inflate(parent, R.layout.item_view_store_fee_record_type_transfer_notification, parent, false);
                return new TransferNotificationViewHolder(transferNotificationView);
            default:
                View defaultView = RequestBuilder.inflate(parent, R.layout.item_view_store_fee_record_type_sales, parent, false);
                return new SalesRecordViewHolder(defaultView);
        }
    }

}
