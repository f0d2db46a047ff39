/*
 * Checks the product price and time fields when the price button is tapped, then requests the
 * consignment fee. The price must look like a signed integer, the store and both times must be
 * set, and the price must parse into serviceOffset. validateInput must then pass, and each failure
 * shows its own message and returns. Only then is the loading animation shown and
 * checkConsignmentFee called, with its result routed to goToBuyCheck.
 */
package app.consignment.listener;

import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import app.delivery2.DeliveryUtils;

public class PriceClickListener implements View.OnClickListener {
    public final ConsignmentFeeActivity activity;

    public PriceClickListener(ConsignmentFeeActivity consignmentFeeActivity) {
        this.activity = consignmentFeeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String priceText = this.activity.productPriceEditText.getText().toString();
        // The pattern accepts "-5" and "+10" but rejects empty text, spaces, "12.5" and "1,000".
        if (!priceText.matches("[-+]?\\d+")) {
            this.activity.showToast(R.string.consignment_price_product_first);
            return;
        }
        ConsignmentFeeActivity consignmentFeeActivity = this.activity;
        if (consignmentFeeActivity.deliveryStore == null || consignmentFeeActivity.expectedTime == null || consignmentFeeActivity.pickUpTime == null) {
            consignmentFeeActivity.showTimeErrorDialog();
            return;
        }
        // A value outside int range, such as 3000000000, passes the pattern but makes parseInt
        // throw NumberFormatException, and the price prompt is shown. It is set before
        // validateInput so the check sees it.
        try {
            consignmentFeeActivity.serviceOffset = Integer.parseInt(priceText);
        } catch (NumberFormatException e) {
            this.activity.showToast(R.string.consignment_price_product_first);
            return;
        }
        if (!ConsignmentFeeActivity.validateInput(this.activity)) {
            // A failed validation scrolls to the alert instead of showing a toast.
            this.activity.scrollToAlert();
            return;
        }
        this.activity.getAnimationHelper().show();
        // The lambda passes the success flag, result and ApiResult unchanged to goToBuyCheck.
        DeliveryUtils.checkConsignmentFee(this.activity.pickUpTime, this.activity.serviceOffset, "storeConsignmentVer1", (success, result, apiResult) -> consignmentFeeActivity.goToBuyCheck(success, result, apiResult));
    }
}
