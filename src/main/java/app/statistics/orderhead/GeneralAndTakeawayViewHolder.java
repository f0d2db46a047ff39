/*
 * Binds one order into a statistics row of the general or takeaway kind: order number, product
 * amount, a discount total, shipping date, paid or owed amount and courier.
 * StatisticalOrderAdapter creates it through create. On every bind the adapter calls bindOrder and
 * then setClickListener with the same order.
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

public class GeneralAndTakeawayViewHolder extends RecyclerView.ViewHolder
        implements OrderRowBindable {
    public TextView orderIdText;
    public TextView shippingDateText;
    public TextView courierNameText;
    public TextView productAmountText;
    public TextView discountMoneyText;
    public TextView paidMoneyText;
    public TextView paidMoneyTitleText;
    public LinearLayout courierNameContainer;

    public View itemView;

    public GeneralAndTakeawayViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        orderIdText = itemView.findViewById(R.id.orderIdTextView);
        shippingDateText = itemView.findViewById(R.id.shippingDateTextView);
        courierNameText = itemView.findViewById(R.id.courierNameTextView);
        productAmountText = itemView.findViewById(R.id.productAmountWithDiffTextView);
        discountMoneyText = itemView.findViewById(R.id.discountMoneyTextView);
        paidMoneyText = itemView.findViewById(R.id.paidMoneyTextView);
        paidMoneyTitleText = itemView.findViewById(R.id.paidMoneyTitleTextView);
        courierNameContainer = itemView.findViewById(R.id.courierNameContainer);
    }

    public static GeneralAndTakeawayViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statistical_order_general_and_takeaway, parent, false);
        return new GeneralAndTakeawayViewHolder(view);
    }

    @Override
    public void bindOrder(OrderVo order) {
        orderIdText.setText(order.orderNo);
        // The discount total sums only entries whose discountCategory is storeDiscount or
        // shipmentDiscount; all other entries are skipped before their type is looked at.
        int discountMoney = 0;
        for (Discount discount : order.mergedDiscountList) {
            String category = discount.discountType;
            String type = discount.discountAgency;
            String group = discount.discountCategory;
            if (!group.equals("storeDiscount") && !group.equals("shipmentDiscount")) {
                continue;
            }
            // For discountType toBuyStore or toBuyCoupon, agency toBuyStore adds the whole
            // discountValue, and agency discountShare adds the smaller of discountValue and
            // paymentShare.toBuyStore. Any other agency adds nothing. For example, value 50 with
            // share 30 adds 30, and value 20 with share 30 adds 20.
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
        // Product amount is the store's productAmount plus totalStoreDiff from the order totals.
        productAmountText.setText(String.valueOf(
                order.getStore().productAmount + order.total.totalStoreDiff));

        if (order.progressLog.shippingDate != null) {
            shippingDateText.setText(DateUtils.formatDateTime(order.progressLog.shippingDate));
        } else {
            shippingDateText.setText("");
        }

        // Orders in arrears show the store's amountPayable under the arrears title; others show
        // total.storeAmountPayable under the paid title. Title and amount are set together in both
        // branches so a recycled row never mixes the two.
        if (order.isPaymentsInArrears) {
            paidMoneyTitleText.setText(R.string.statistical_payment_amount_in_arrears);
            paidMoneyText.setText(String.valueOf(order.getStore().amountPayable));
        } else {
            paidMoneyTitleText.setText(R.string.statistical_paid_money);
            paidMoneyText.setText(String.valueOf(order.total.storeAmountPayable));
        }

        String courierName = order.handler.name;
        courierNameText.setText(courierName);
        // Hidden when the handler name is empty, shown otherwise.
        courierNameContainer.setVisibility(courierName.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setClickListener(OrderVo order, StatisticalOrderAdapter.OrderActionListener listener) {
        // Same tap routing as the other order rows. A null listener does nothing; otherwise the
        // listener is cast to OrderItemClickHandler and gets this order.
        itemView.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }
            ((OrderItemClickHandler) listener).onOrderClick(order);
        });
    }
}
