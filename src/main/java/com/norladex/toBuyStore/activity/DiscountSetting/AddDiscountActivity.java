/*
 * Creates a new store discount: the base class builds the screen, and this class fixes the
 * category to product and caps both numeric fields at eight characters. The confirm button
 * validates the form, builds a DiscountRequest and sends it through
 * DeliveryDiscountApi.createDiscount. An AtomicBoolean marks a request in flight, so a second tap
 * is refused until the callback clears it.
 */
package com.norladex.toBuyStore.activity.DiscountSetting;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.delivery.api.discount.DeliveryDiscountApi;
import app.store.core.data.discount.DiscountRequest;
import app.common.util.OrderUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class AddDiscountActivity extends DiscountActivity {

    /**
     * True from the moment a request is sent until its callback runs, on success or failure;
     * validateInput rejects clicks while it is set.
     */
    public AtomicBoolean isCreating;

    public AddDiscountActivity() {
        isCreating = new AtomicBoolean(false);
    }

    @Override
    public void configureAppBar() {
        super.configureAppBar();
        setToolBarTitle(getString(R.string.events_plus_discounts_title_store_event));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filters are set after super.onCreate because the base class binds the views there. Eight
        // characters keep any digit string at or below 99,999,999, inside int range for
        // Integer.parseInt.
        conditionValueEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        valueEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

        // The base setup has already run here, so the category is product before the confirm
        // button can ever be clicked.
        this.category = DiscountActivity.DiscountCategory.product;
        categoryTextView.setText(this.category.titleResId);
    }

    @Override
    public void setupBottomButton() {
        confirmButton.setBackgroundResource(R.drawable.btn_main_round_selector);
        confirmButton.setText(R.string.add_discount);
        bottomBtnContainer.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(v -> {
            if (!validateInput()) return;

            isCreating.set(true);
            getAnimationHelper().startIndicator();

            DeliveryDiscountApi.createDiscount(buildDiscountRequest(), (success, deliveryDiscount, error) -> {
                if (success) {
                    showToast(R.string.create_discount_successfully);
                    setResult(RESULT_OK);
                    slideBottomOutToFinish();
                } else {
                    // An empty error message falls back to the generic network-error text.
                    String errorMessage = error.message.isEmpty() ? getString(R.string.network_error_please_try_again) : error.message;
                    showToast(errorMessage);
                }
                // Runs on both outcomes, so the indicator stops and a new attempt is allowed even
                // after a failure.
                getAnimationHelper().stopIndicator();
                isCreating.set(false);
            });
        });
    }

    @Override
    public void setupPaymentShare() {
        paymentShareTextView.setText(getString(R.string.discount_payment_share_all_from_store));
    }

    @Override
    public void applyTextColors() {
        int themeColor = OrderUtils.getThemeColor(this, R.attr.colorMain);
        int textColor = OrderUtils.getThemeColor(this, R.attr.colorText);
        titleEditText.setTextColor(themeColor);
        conditionValueEditText.setTextColor(themeColor);
        valueEditText.setTextColor(themeColor);
        categoryTextView.setTextColor(textColor);
    }

    public final boolean validateInput() {
        if (isCreating.get()) {
            showToast(getString(R.string.prompt_is_creating));
            return false;
        }

        if (category == DiscountCategory.none) {
            showToast(R.string.prompt_set_discount_select_shipment_or_product);
            return false;
        }
        if (conditionValueEditText.getText().toString().isEmpty()) {
            showToast(R.string.prompt_set_discount_condition_value);
            return false;
        }
        if (valueEditText.getText().toString().isEmpty()) {
            showToast(R.string.prompt_set_discount_value);
            return false;
        }
        return true;
    }

    /**
     * For condition 500 and value 50 with an empty title, displayTitle is the default format
     * filled with 500 and 50, title is the prefix string plus that text, value is -50 and
     * absoluteValue is 50.
     */
    public final DiscountRequest buildDiscountRequest() {
        DiscountRequest discountRequest = new DiscountRequest();
        int conditionValue = Integer.parseInt(conditionValueEditText.getText().toString());
        int absoluteValue = Integer.parseInt(valueEditText.getText().toString());
        String title = titleEditText.getText().toString();
        if (title.isEmpty()) title = getString(R.string.prompt_set_default_discount_display_title, conditionValue, absoluteValue);
        discountRequest.displayTitle = title;
        discountRequest.title = getString(R.string.prompt_set_default_discount_title_prefix) + title;
        discountRequest.conditionValue = conditionValue;
        // A fixed discount is stored as a negative amount
        discountRequest.value = -absoluteValue;
        discountRequest.absoluteValue = absoluteValue;
        discountRequest.minimumAmount = 0;
        discountRequest.maximumAmount = 0;
        discountRequest.creator = "toBuyStore";
        discountRequest.owner = "toBuyStore";
        discountRequest.valueType = "number";
        // New discounts are sent disabled, with zero minimum and maximum amounts and this owned
        // store's objectId as the only entry in toBuyStores.
        discountRequest.enabled = false;

        JSONArray storeIds = new JSONArray();
        storeIds.put(OwnedStore.instance.myStore.objectId);
        discountRequest.toBuyStores = storeIds;

        // After validateInput, none cannot reach this point from the confirm button, so the key is
        // set; for product it is "storeDiscount".
        if (category != DiscountCategory.none) discountRequest.category = category.categoryJsonKey;
        return discountRequest;
    }
}
