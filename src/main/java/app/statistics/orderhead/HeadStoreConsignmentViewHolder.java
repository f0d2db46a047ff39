/*
 * Header row of the consignment statistics list, showing totals across all loaded orders: order
 * count, product amount and shipment count. StatisticalOrderAdapter binds it at position 0 through
 * bindSummary with the whole order list. Its totals are therefore only current after a rebind that
 * follows a change to that list.
 */
package app.statistics.orderhead;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.view.StatisticalOrderSummaryRow;

import app.delivery2.DeliveryUtils;

import java.util.ArrayList;

public class HeadStoreConsignmentViewHolder extends RecyclerView.ViewHolder  implements SummaryBindable{
    public StatisticalOrderSummaryRow orderCountRow;
    public StatisticalOrderSummaryRow productAmountRow;
    public StatisticalOrderSummaryRow shipmentRow;

    public HeadStoreConsignmentViewHolder(View itemView) {
        super(itemView);
        orderCountRow = itemView.findViewById(R.id.orderCountSummaryRow);
        productAmountRow = itemView.findViewById(R.id.productAmountWithDiffSummaryRow);
        shipmentRow = itemView.findViewById(R.id.shipmentSummaryRow);
    }

    public static HeadStoreConsignmentViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_statistical_order_head_store_consigment_ver1, parent, false);
        return new HeadStoreConsignmentViewHolder(view);
    }

    @Override
    public void bindSummary(ArrayList<OrderVo> orders) {
        // An empty list shows 0 for the order count and for the shipment total.
        orderCountRow.summaryTextView.setText(String.valueOf(orders.size()));
        productAmountRow.summaryTextView.setText(String.valueOf(DeliveryUtils.sumProductAmount(orders)));
        // The shipment total adds up each order's shipmentNum; for example, orders with 2, 0 and 3
        // shipments show 5.
        int sum = 0;
        for (OrderVo vo : orders) {
            sum += vo.shipmentNum;
        }
        shipmentRow.summaryTextView.setText(String.valueOf(sum));
    }
}
