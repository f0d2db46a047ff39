/*
 * Header row for the general statistics list, summarising all loaded orders in five rows: count,
 * product amount, service charge rate, on-the-spot payments and payments in arrears. The rate
 * comes from the shared OwnedStore instance rather than from the orders. Each payment row appears
 * only when the matching DeliveryUtils call returns true in its pair's first value.
 */
package app.statistics.orderhead;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.view.StatisticalOrderSummaryRow;

import app.delivery2.DeliveryUtils;

import java.util.ArrayList;

public class StatisticalOrderHeadViewHolder extends RecyclerView.ViewHolder implements SummaryBindable {
    public StatisticalOrderSummaryRow orderCountRow;
    public StatisticalOrderSummaryRow productAmountRow;
    public StatisticalOrderSummaryRow paymentOnSpotRow;
    public StatisticalOrderSummaryRow arrearsRow;
    public StatisticalOrderSummaryRow serviceChargeRow;
    public StatisticalOrderHeadViewHolder(View itemView) {
        super(itemView);
        orderCountRow = itemView.findViewById(R.id.orderCountSummaryRow);
        productAmountRow = itemView.findViewById(R.id.productAmountWithDiffSummaryRow);
        paymentOnSpotRow = itemView.findViewById(R.id.paymentOnTheSpotSummaryRow);
        arrearsRow = itemView.findViewById(R.id.orderPaymentInArrearsSummaryRow);
        serviceChargeRow = itemView.findViewById(R.id.serviceChargeRateSummaryRow);
    }

    public static StatisticalOrderHeadViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_statistical_order_head, parent, false);
        return new StatisticalOrderHeadViewHolder(view);
    }

    @Override
    public void bindSummary(ArrayList<OrderVo> orders) {
        orderCountRow.summaryTextView.setText(String.valueOf(orders.size()));
        productAmountRow.summaryTextView.setText(String.valueOf(DeliveryUtils.sumProductAmount(orders)));
        // The rate is storeCommission of OwnedStore.instance.myStore, formatted by
        // DeliveryUtils.formatPercent. It does not depend on the orders passed in.
        serviceChargeRow.summaryTextView.setText(
            String.valueOf(DeliveryUtils.formatPercent(OwnedStore.instance.myStore.storeCommission)));
        // Each Pair holds a flag in first and an amount in second. The flag alone decides whether
        // the row is visible, and the amount is written only when it is.
        Pair<Boolean, Integer> nonArrearsPayment = DeliveryUtils.getNonArrearsPayment(orders);
        if (nonArrearsPayment.first) {
            paymentOnSpotRow.setVisibility(View.VISIBLE);
            paymentOnSpotRow.summaryTextView.setText(String.valueOf(nonArrearsPayment.second));
        } else {
            paymentOnSpotRow.setVisibility(View.GONE);
        }
        Pair<Boolean, Integer> arrearsInfo = DeliveryUtils.getArrearsPayment(orders);
        // Visibility is set in both branches because a recycled header may have hidden the row
        // earlier.
        if (arrearsInfo.first) {
            arrearsRow.setVisibility(View.VISIBLE);
            arrearsRow.summaryTextView.setText(String.valueOf(arrearsInfo.second));
        } else {
            arrearsRow.setVisibility(View.GONE);
        }
    }
}
