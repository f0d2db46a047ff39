/*
 * Builds the summary header shown above a RecyclerView list of takeaway orders. create inflates
 * the takeaway head layout, and the constructor caches its five summary rows. bindSummary fills in
 * the order count, the product total and the store's takeaway commission rate. It then shows the
 * on-the-spot and in-arrears payment rows only when DeliveryUtils reports them. Unlike the
 * store-delivery header, it has no consignment row.
 */
package app.statistics.orderhead;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.view.StatisticalOrderSummaryRow;

import app.util.RequestBuilder;

import app.delivery2.DeliveryUtils;

import java.util.ArrayList;

/**
 * 外帶摘要的 Head
 */

public class TakeawayHeadHolder extends RecyclerView.ViewHolder implements SummaryBindable {

    public StatisticalOrderSummaryRow orderCountRow;

    public StatisticalOrderSummaryRow productAmountRow;

    public StatisticalOrderSummaryRow paymentOnTheSpotRow;

    public StatisticalOrderSummaryRow arrearsRow;

    public StatisticalOrderSummaryRow serviceChargeRateRow;

    public TakeawayHeadHolder(View itemView) {
        super(itemView);
        orderCountRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.orderCountSummaryRow);
        productAmountRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.productAmountWithDiffSummaryRow);
        paymentOnTheSpotRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.paymentOnTheSpotSummaryRow);
        arrearsRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.orderPaymentInArrearsSummaryRow);
        serviceChargeRateRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.serviceChargeRateSummaryRow);
    }

    public static TakeawayHeadHolder create(ViewGroup parent) {
        return new TakeawayHeadHolder(RequestBuilder.inflate(parent, R.layout.item_statistical_order_head_takeaway, parent,
                false));
    }

    @Override
    public void bindSummary(ArrayList<OrderVo> datas) {
        // An empty list shows 0 orders; datas must not be null, since size() is called on it
        // directly.
        orderCountRow.summaryTextView.setText(String.valueOf(datas.size()));
        productAmountRow.summaryTextView.setText(String.valueOf(DeliveryUtils.sumProductAmount(datas)));
        // Uses commissionOfTakeaway from the shared OwnedStore instance, which must already hold
        // myStore when binding happens.
        serviceChargeRateRow.summaryTextView.setText(DeliveryUtils.formatPercent(OwnedStore.instance.myStore
                .commissionOfTakeaway));
        Pair nonArrears = DeliveryUtils.getNonArrearsPayment(datas);
        // first is cast and unboxed, so it must be a non-null Boolean. Visibility is set in both
        // branches so a recycled holder does not show a row left over from an earlier bind.
        if ((Boolean) nonArrears.first) {
            paymentOnTheSpotRow.setVisibility(View.VISIBLE);
            paymentOnTheSpotRow.summaryTextView.setText(String.valueOf(nonArrears.second));
        } else {
            paymentOnTheSpotRow.setVisibility(View.GONE);
        }
        Pair arrears = DeliveryUtils.getArrearsPayment(datas);
        if ((Boolean) arrears.first) {
            arrearsRow.setVisibility(View.VISIBLE);
            arrearsRow.summaryTextView.setText(String.valueOf(arrears.second));
        } else {
            arrearsRow.setVisibility(View.GONE);
        }
    }
}
