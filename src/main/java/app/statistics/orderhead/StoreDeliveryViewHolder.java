/*
 * Binds one store-delivery order into a statistics row: order number, product amount, shipping
 * date, discount total, consignment count, paid or owed amount, courier and carrier label. It
 * pairs the consignment row's courier and carrier fields with the discount and payment logic of
 * the general row. StatisticalOrderAdapter fills it through bindOrder followed by
 * setClickListener.
 */
package app.statistics.orderhead;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.order.discount.Discount;

import app.net.http.DateUtils;
import app.order.statistics.OrderItemClickHandler;

public class StoreDeliveryViewHolder extends RecyclerView.ViewHolder implements OrderRowBindable {
    public TextView orderIdText;
    public TextView shippingDateText;
    public TextView courierNameText;
    public TextView productAmountText;

    public LinearLayout courierNameContainer;
    public TextView carrierStoreText;
    public TextView discountMoneyText;
    public TextView shipmentText;
    public TextView paidMoneyTitleText;
    public TextView paidMoneyText;

    public View itemView;

    public StoreDeliveryViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        orderIdText = itemView.findViewById(R.id.orderIdTextView);
        shippingDateText = itemView.findViewById(R.id.shippingDateTextView);
        courierNameText = itemView.findViewById(R.id.courierNameTextView);
        productAmountText = itemView.findViewById(R.id.productAmountWithDiffTextView);
        courierNameContainer = itemView.findViewById(R.id.courierNameContainer);
        carrierStoreText = itemView.findViewById(R.id.carrierStoreTextView);
        discountMoneyText = itemView.findViewById(R.id.discountMoneyTextView);
        shipmentText = itemView.findViewById(R.id.shipmentTextView);
        paidMoneyTitleText = itemView.findViewById(R.id.paidMoneyTitleTextView);
        paidMoneyText = itemView.findViewById(R.id.paidMoneyTextView);
    }

    public static StoreDeliveryViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statistical_order_store_delivery, parent, false);
        return new StoreDeliveryViewHolder(view);
    }

    @Override
    public void bindOrder(OrderVo order) {
        orderIdText.setText(order.orderNo);
        // Product amount is the store's productAmount plus total.totalStoreDiff; for example, 500
        // and -20 show 480.
        productAmountText.setText(String.valueOf(
                order.getStore().productAmount + order.total.totalStoreDiff));

        // A missing shipping date clears the text, so a recycled row never shows the previous
        // order's date.
        if (order.progressLog.shippingDate != null) {
            shippingDateText.setText(DateUtils.formatDateTime(order.progressLog.shippingDate));
        } else {
            shippingDateText.setText("");
        }
        // The discount total counts only entries in the storeDiscount or shipmentDiscount
        // category; other categories are skipped before the type is checked.
        int discountMoney = 0;
        for (Discount discount : order.mergedDiscountList) {
            String category = discount.discountType;
            String type = discount.discountAgency;
            String group = discount.discountCategory;
            if (!group.equals("storeDiscount") && !group.equals("shipmentDiscount")) {
                continue;
            }
            // For discountType toBuyStore or toBuyCoupon, agency toBuyStore adds the full
            // discountValue and agency discountShare adds the smaller of discountValue and
            // paymentShare.toBuyStore. Other agencies add nothing. A discountShare entry worth 80
            // with share 50 adds 50.
            if (category.equals("toBuyStore") || category.equals("toBuyCoupon")) {
                switch (type) {
                    case "toBuyStore":
                        discountMoney += discount.discountValue;
                        break;
                    case "discountShare":
                        int share = discount.paymentShare.toBuyStore;
                        discountMoney += discount.discountValue < share ? discount.discountValue : share;
                        break;
                    default:
                        break;
                }
            } else if (category.equals("toBuyDiscountGroup")) {
                int share = discount.paymentShare.toBuyStore;
                discountMoney += discount.discountValue < share ? discount.discountValue : share;
            }
        }
        discountMoneyText.setText(String.valueOf(discountMoney));
        // Shows storeDeliveryConsignmentNum, not shipmentNum as the consignment row does.
        shipmentText.setText(String.valueOf(order.storeDeliveryConsignmentNum));

        // In arrears the row shows the store's amountPayable under the arrears title; otherwise it
        // shows total.storeAmountPayable under the paid title. Title and value always change
        // together, so a recycled row stays consistent.
        if (order.isPaymentsInArrears) {
            paidMoneyTitleText.setText(R.string.statistical_payment_amount_in_arrears);
            paidMoneyText.setText(String.valueOf(order.getStore().amountPayable));
        } else {
            paidMoneyTitleText.setText(R.string.statistical_paid_money);
            paidMoneyText.setText(String.valueOf(order.total.storeAmountPayable));
        }

        String courierName = order.handler.name;
        courierNameText.setText(courierName);
        // The courier block is hidden for an empty handler name and shown for any other name.
        courierNameContainer.setVisibility(courierName.isEmpty() ? View.GONE : View.VISIBLE);
        // The carrier label shows only when carrier equals exactly "toBuyStore".
        carrierStoreText.setVisibility(order.carrier.equals("toBuyStore")?View.VISIBLE:View.GONE);
    }

    @Override
    public void setClickListener(OrderVo order, StatisticalOrderAdapter.OrderActionListener listener) {
        // A null listener makes the tap do nothing. A non-null listener receives the clicked
        // order.
        itemView.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }
            listener.onOrderClick(order);
        });
    }
}
