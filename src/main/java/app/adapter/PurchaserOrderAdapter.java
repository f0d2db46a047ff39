/*
 * Shows the purchasers of a group-buy order, one card per DeliveryGroupBuyOrder, each with a
 * running number, optional remarks and a row per ordered product. For each product row, the item's
 * objectId is looked up in productsById to find the store's current product. That product decides
 * whether the row is sold out and whether its sale control shows. A change from a row's control
 * goes through the view holder to purchaserOrderListener, along with the product's objectId.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryGroupBuyOrder;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.order.OrderProduateItem;

import app.orderdetail.action.OrderStatusCallback;
import app.view.OrderMenuItemRow;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaserOrderAdapter extends RecyclerView.Adapter {

    public interface PurchaserOrderListener {
        void applyStatus(String objectId, boolean shouldPause);
    }

    public List<DeliveryGroupBuyOrder> orders = new ArrayList<>();
    public PurchaserOrderListener purchaserOrderListener;
    /**
     * Keyed by product objectId. An ordered item whose id is missing here is shown as sold out,
     * with no sale control.
     */
    public HashMap<String, DeliveryStoreProduct> productsById = new HashMap<>();
    /**
     * Passed to every product row so each can show its selection state.
     */
    public List<String> selectedIds = new ArrayList<>();


    @Override
    public int getItemCount() {
        // orders may be null, which shows an empty list instead of throwing.
        if (orders == null) {
            return 0;
        } else {
            return orders.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PurchaserOrderViewHolder vh = (PurchaserOrderViewHolder) holder;
        DeliveryGroupBuyOrder groupBuyOrder = orders.get(position);

        TextView numberText = vh.purchaserNumberView;
        // Numbering is 1-based: position 0 shows purchaser 1.
        numberText.setText(numberText.getContext().getString(R.string.order_menu_detail_group_mode_purchaser_number_title, position + 1));

        // The remark area is hidden first because holders are reused; otherwise a card without
        // remarks would keep the previous card's remark. remarks must be non-null, since isEmpty
        // is called on it.
        vh.remarkLayout.setVisibility(View.GONE);
        String remarks = groupBuyOrder.remarks;
        if (!remarks.isEmpty()) {
            vh.remarkLayout.setVisibility(View.VISIBLE);
            vh.remarkView.setText(vh.itemView.getContext().getString(R.string.purchaser_order_remarks, remarks));
        }


        List<OrderProduateItem> details = groupBuyOrder.details;

        // Rows are rebuilt from scratch on each bind so a reused card does not pile up rows from
        // earlier orders.
        vh.itemsContainer.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            OrderProduateItem item = details.get(i);
            LinearLayout itemsContainer = vh.itemsContainer;
            OrderMenuItemRow row = new OrderMenuItemRow(itemsContainer.getContext());

            DeliveryStoreProduct availableProduct = productsById.get(item.objectId);
            // The defaults apply when the product is absent: sold out and control GONE. Only a
            // found product switches to its own isSoldOut and a VISIBLE control.
            boolean soldOut = true;
            int visibility = View.GONE;
            if (availableProduct != null) {
                soldOut = availableProduct.isSoldOut;
                visibility = View.VISIBLE;
            }

            row.bindItem(item, selectedIds, true, soldOut, visibility);
            // A listener is attached only when the product was found, so hidden controls never
            // report.
            if (availableProduct != null) {
                row.setSaleStateListener(isForSale -> {
                    vh.onSaleStateChanged(availableProduct, isForSale);
                });
            }

            itemsContainer.addView(row);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = RequestBuilder.inflate(parent, R.layout.item_view_purchaser, parent, false);
        return new PurchaserOrderViewHolder(itemView);
    }

    public class PurchaserOrderViewHolder extends RecyclerView.ViewHolder {

        public TextView purchaserNumberView;
        public ConstraintLayout remarkLayout;
        public TextView remarkView;
        public LinearLayout itemsContainer;

        public PurchaserOrderViewHolder(View itemView) {
            super(itemView);
            purchaserNumberView = itemView.findViewById(R.id.purchaserNumberTextView);
            remarkLayout = itemView.findViewById(R.id.subOrderRemarkView);
            remarkView = remarkLayout.findViewById(R.id.noteTextView);

            itemsContainer = itemView.findViewById(R.id.itemsLinearLayout);
        }

        public void onSaleStateChanged(DeliveryStoreProduct product, boolean isOnSale) {
            if (purchaserOrderListener != null) {
                // purchaserOrderListener must also implement OrderStatusCallback, because it is
                // cast to that type here before applyStatus is called. The value the row reports
                // is passed on unchanged.
                OrderStatusCallback orderStatusCallback = (OrderStatusCallback) purchaserOrderListener;
                String objectId = product.objectId;
                orderStatusCallback.applyStatus(objectId, isOnSale);
            }
        }
    }

}
