/*
 * Shows an existing discount read-only. The base class loads it from the intent, refillValues
 * writes its title, condition, category and value into disabled fields, and setupPaymentShare
 * states who funds it. Only discounts whose creator is toBuyStore get a bottom button. That button
 * calls DeliveryDiscountApi.fetchDiscount with the objectId and closes the screen with RESULT_OK
 * on success.
 */
package com.norladex.toBuyStore.activity.DiscountSetting;

import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryDiscount;
import com.norladex.toBuyStore.model.order.discount.PaymentShare;

import app.util.delivery.DeliveryHelper;
import app.delivery.api.discount.DeliveryDiscountApi;
import app.common.util.OrderUtils;

public class EditDiscountActivity extends DiscountActivity {

    @Override
    public void configureAppBar() {
        super.configureAppBar();
        // Only the creator constant at ordinal 1 gets the store-event title; every other creator
        // gets the platform-event title.
        if (deliveryDiscount.creator.ordinal() != 1) {
            setToolBarTitle(getString(R.string.events_plus_discounts_title_platform_event));
        } else {
            setToolBarTitle(getString(R.string.events_plus_discounts_title_store_event));
        }
    }

    @Override
    public void setupBottomButton() {
        if (this.deliveryDiscount.creator == DeliveryDiscount.Creator.toBuyStore) {
            confirmButton.setBackgroundResource(R.drawable.btn_black_38_round_selector);
            confirmButton.setText(R.string.delete_discount);
            bottomBtnContainer.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(this::deleteDiscount);
        } else {
            bottomBtnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void refillValues() {
        // An empty displayTitle falls back to the internal title.
        String title = deliveryDiscount.displayTitle.isEmpty() ? deliveryDiscount.title : deliveryDiscount.displayTitle;
        titleEditText.setText(title);
        conditionValueEditText.setText(new StringBuilder("").append(DeliveryHelper.formatNtDollarSpaced(deliveryDiscount.conditionValue)).toString());

        DiscountCategory category = DiscountCategory.none;
        String categoryKey = deliveryDiscount.category;

        // Takes the first category whose key matches: "shipmentDiscount" gives shipment,
        // "storeDiscount" gives product because it is declared before none, and an unknown key
        // stays none.
        for (DiscountCategory aCategory : DiscountCategory.values()) {
            if (aCategory.categoryJsonKey.equals(categoryKey)) {
                category = aCategory;
                break;
            }
        }

        this.category = category;
        categoryTextView.setText(this.category.titleResId);

        String valueType = deliveryDiscount.valueType;
        switch (valueType) {
            // Number discounts and any unrecognized type show the stored negative value negated,
            // so -50 is shown as 50.
            case "number":
            default:
                valueEditText.setText(new StringBuilder("").append(DeliveryHelper.formatNtDollarSpaced(-deliveryDiscount.value)).toString());
                break;
            case "percentage":
                String vStr = String.valueOf(deliveryDiscount.value);
                // Drops one trailing '0' character from the text, so "90" is shown as "9".
                if (vStr.charAt(vStr.length() - 1) == '0') {
                    vStr = vStr.substring(0, vStr.length() - 1);
                }
                valueEditText.setText(valueEditText.getResources().getString(R.string.discount_value_of_percentage, vStr));
                break;
        }

        // All three fields are disabled after filling, so the screen only displays the discount.
        titleEditText.setEnabled(false);
        conditionValueEditText.setEnabled(false);
        valueEditText.setEnabled(false);
    }

    @Override
    public void setupPaymentShare() {
        PaymentShare paymentShare = this.deliveryDiscount.paymentShare;
        int toBuyStoreShare = paymentShare.toBuyStore;
        int platformShare = paymentShare.norladex + paymentShare.serviceProvider;
        String paymentShareText;
        // A zero store share gives the all-from-platform text. Otherwise, a positive sum of the
        // other two shares shows both figures, for example 30 and 70, and a zero sum gives the
        // all-from-store text.
        if (toBuyStoreShare == 0) {
            paymentShareText = getString(R.string.discount_payment_share_all_from_norladex);
        } else if (platformShare > 0) {
            paymentShareText = getString(R.string.discount_payment_share, toBuyStoreShare, platformShare);
        } else {
            paymentShareText = getString(R.string.discount_payment_share_all_from_store);
        }
        paymentShareTextView.setText(paymentShareText);
    }

    @Override
    public void applyTextColors() {
        int textColor = OrderUtils.getThemeColor(this, R.attr.colorText);
        titleEditText.setTextColor(textColor);
        conditionValueEditText.setTextColor(textColor);
        valueEditText.setTextColor(textColor);
        categoryTextView.setTextColor(textColor);
    }

    public void deleteDiscount(View view) {
        getAnimationHelper().startIndicator();
        DeliveryDiscountApi.fetchDiscount(deliveryDiscount.objectId, (success, deliveryDiscount, error) -> {
            if (success) {
                showToast(R.string.delete_discount_successfully);
                setResult(RESULT_OK);
                slideBottomOutToFinish();
            } else {
                String errorMessage = error.message.isEmpty() ? getString(R.string.network_error_please_try_again) : error.message;
                showToast(errorMessage);
            }
            // Stops the indicator on both outcomes.
            getAnimationHelper().stopIndicator();
        });
    }
}
