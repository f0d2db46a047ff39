/*
 * Builds the summary header shown above a RecyclerView list of store-delivery orders. create
 * inflates the store-delivery head layout, and the constructor caches its six summary rows once
 * per holder. bindSummary rewrites the rows on every bind with the order count, the product total,
 * the total consignments and the store's store-delivery commission rate. The on-the-spot and
 * in-arrears payment rows are shown only when DeliveryUtils reports that they apply.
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
 * 外送摘要的 Head
 */

public class StoreDeliveryHeadHolder extends RecyclerView.ViewHolder implements SummaryBindable {

    public StatisticalOrderSummaryRow orderCountRow;

    public StatisticalOrderSummaryRow productAmountRow;

    public StatisticalOrderSummaryRow shipmentRow;

    public StatisticalOrderSummaryRow paymentOnTheSpotRow;

    public StatisticalOrderSummaryRow arrearsRow;

    public StatisticalOrderSummaryRow serviceChargeRateRow;

    /**
     * Each ID must resolve to a StatisticalOrderSummaryRow in the inflated layout, or the cast
     * fails; the lookups run here so they are not repeated on every bind.
     */
    public StoreDeliveryHeadHolder(View itemView) {
        super(itemView);
        orderCountRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.orderCountSummaryRow);
        productAmountRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.productAmountWithDiffSummaryRow);
        shipmentRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.shipmentSummaryRow);
        paymentOnTheSpotRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.paymentOnTheSpotSummaryRow);
        arrearsRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.orderPaymentInArrearsSummaryRow);
        serviceChargeRateRow = (StatisticalOrderSummaryRow) itemView.findViewById(R.id.serviceChargeRateSummaryRow);
    }

    public static StoreDeliveryHeadHolder create(ViewGroup parent) {
        return new StoreDeliveryHeadHolder(RequestBuilder.inflate(parent, R.layout.item_statistical_order_head_store_delivery, parent,
                false));
    }

    @Override
    public void bindSummary(ArrayList<OrderVo> datas) {
        orderCountRow.summaryTextView.setText(String.valueOf(datas.size()));
        productAmountRow.summaryTextView.setText(String.valueOf(DeliveryUtils.sumProductAmount(datas)));
        // Sums storeDeliveryConsignmentNum as an int across all orders; for example, orders with 3
        // and 2 consignments show 5, and an empty list shows 0.
        int shipment = 0;
        for (OrderVo data : datas) {
            shipment += data.storeDeliveryConsignmentNum;
        }
        shipmentRow.summaryTextView.setText(String.valueOf(shipment));
        // Reads the rate from the shared OwnedStore instance, so myStore must be set before any
        // bind.
        serviceChargeRateRow.summaryTextView.setText(DeliveryUtils.formatPercent(OwnedStore.instance.myStore.commissionOfStoreDelivery));
        // The pair's first element is cast and unboxed, so it must be a non-null Boolean that
        // decides visibility; the second element is the value printed.
        Pair nonArrears = DeliveryUtils.getNonArrearsPayment(datas);
        // Both branches set visibility because a recycled holder otherwise keeps the row state
        // from its previous bind.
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
