/*
 * Base screen shared by the add and edit discount flows. onCreate runs a fixed sequence: read the
 * discount from the intent, bind views, set up the toolbar and fill values. It then calls the
 * three abstract hooks for the bottom button, the payment-share text and the colors. Each step
 * relies on the ones before it, so views must be bound before any hook touches them.
 */
package com.norladex.toBuyStore.activity.DiscountSetting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryDiscount;

import app.ui.base.BaseActivity;

public abstract class DiscountActivity extends BaseActivity {

    public EditText titleEditText;
    public EditText conditionValueEditText;
    public EditText valueEditText;
    public Button confirmButton;
    public TextView categoryTextView;
    public TextView paymentShareTextView;
    public ViewGroup bottomBtnContainer;

    /**
     * Starts as an empty DeliveryDiscount and is replaced only when the intent carries
     * EXTRA_DELIVERY_DISCOUNTS.
     */
    public DeliveryDiscount deliveryDiscount;
    public DiscountCategory category;

    public DiscountActivity() {
        deliveryDiscount = new DeliveryDiscount();
        category = DiscountCategory.none;
    }

    @Override
    public void initValues() {
        // Any exception while reading the extra, such as a failed cast, is caught with no action,
        // and the default discount stays.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("EXTRA_DELIVERY_DISCOUNTS")) {
                deliveryDiscount = (DeliveryDiscount) extras.getSerializable("EXTRA_DELIVERY_DISCOUNTS");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void configLayout() {
        titleEditText = (EditText) findViewById(R.id.discountTitleEditText);
        conditionValueEditText = (EditText) findViewById(R.id.discountConditionValueEditText);
        valueEditText = (EditText) findViewById(R.id.discountValueEditText);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        paymentShareTextView = (TextView) findViewById(R.id.paymentShareTextView);
        categoryTextView = (TextView) findViewById(R.id.discountCategoryTextView);
        ImageView discountCategoryPopupImageView = (ImageView) findViewById(R.id.discountCategoryPopupImageView);
        bottomBtnContainer = (ViewGroup) findViewById(R.id.bottomBtnContainer);
    }

    @Override
    public void configureAppBar() {
        getToolBar().setNavigationIcon(R.drawable.btn_top_cancel_selector);
    }

    @Override
    public void onBackPressed() {
        slideBottomOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValues();
        configLayout();
        configureAppBar();
        refillValues();
        setupBottomButton();
        setupPaymentShare();
        applyTextColors();
    }

    /**
     * The toolbar home item closes the screen the same way as Back, and the call still goes on to
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_discount;
    }

    public abstract void setupBottomButton();

    /**
     * Empty by default; only screens that display an existing discount fill the fields here.
     */
    @Override
    public void refillValues() {
    }

    public abstract void setupPaymentShare();
    public abstract void applyTextColors();

    /**
     * none keeps index -1 but shares product's title and JSON key, so it shows the product label,
     * and a key lookup in declaration order finds product before none.
     */
    public enum DiscountCategory {
        product(0, R.string.commodity, "storeDiscount"),
        shipment(1, R.string.ship_price, "shipmentDiscount"),
        none(-1, R.string.commodity, "storeDiscount");

        public int index;
        public int titleResId;
        public String categoryJsonKey;

        DiscountCategory(int index, int titleResId, String categoryJsonKey) {
            this.index = index;
            this.titleResId = titleResId;
            this.categoryJsonKey = categoryJsonKey;
        }
    }
}
