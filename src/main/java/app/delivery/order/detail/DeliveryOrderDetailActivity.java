/*
 * Shows one delivery order. The intent supplies the order id, the views are bound, and
 * DeliveryHelper.fetchOrder loads the order. The returned DeliveryOrder then fills the header, the
 * rows, the product lines, the discounts, the price differences, the calories, the totals and the
 * receipt. Subclasses supply the listeners, the status, courier and payment sections, the header
 * and back navigation through the abstract hooks that onCreate, refillValues and the back handlers
 * call. When the courier map is ready, it places receiver and courier markers and starts a
 * one-minute Timer whose RefreshOrderTask fetches the order again once. The order, map and
 * refreshTimer fields are state shared by these callbacks.
 */
package app.delivery.order.detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryDiscount;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrderDiff;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrderProduct;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryReceipt;
import com.norladex.toBuyStore.view.DeliveryDetailTextRow;
import com.norladex.toBuyStore.view.OrderProgressRow;
import com.norladex.toBuyStore.view.ShowMoreDeliveryDetailRow;
import com.norladex.toBuyStore.view.TitleRow;

import androidx.core.app.ActivityCompat;

import app.util.delivery.DeliveryHelper;
import app.ui.base.BaseActivity;
import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;
import app.customerpurchase.geocode.DeliveryStatus;
import app.ui.ViewAnimator;
import app.view.OrderProductRow;
import app.view.DeliveryDiffTextRow;
import app.view.DeliveryTextRow;
import app.core.DebugLog;
import app.net.http.DateUtils;

import java.util.Timer;

/**
 * 訂單明細基礎頁面。
 * 內含處理地圖、訂單資訊、訂單狀態等通用邏輯，並定義抽象方法，
 * 由子類別實作各自的訂單明細 UI。
 */
public abstract class DeliveryOrderDetailActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Intent extra key read in initValues for the order id passed to fetchOrder.
     */
    protected static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    protected static final String EXTRA_FROM = "EXTRA_FROM";
    /**
     * Request code matched in onActivityResult; only a result with this code can trigger a reload.
     */
    private static final int REQUEST_SMS_FEEDBACK = 39;
    /**
     * Permission request code that onRequestPermissionsResult checks before redialing
     * pendingPhone.
     */
    private static final int REQUEST_PERMISSION_CALL = 37;

    /**
     * Number that dial could not call yet because CALL_PHONE was missing;
     * onRequestPermissionsResult dials it once the permission is granted.
     */
    public String pendingPhone;

    // General
    public ScrollView scrollView;
    public TextView storeNameTextView;
    public TextView expectedTimeTopTextView;
    public LinearLayout bottomContainer;

    // Order Processing
    public OrderProgressRow createOrderView;
    public OrderProgressRow orderHandlingView;
    public OrderProgressRow storeHandlingView;
    public OrderProgressRow shippingView;
    public OrderProgressRow orderFinishedView;
    public OrderProgressRow orderReturningView;
    public OrderProgressRow orderRefundedView;
    public RelativeLayout orderRefundedLinearLayout;

    // MAP
    public RelativeLayout mapContainer;
    public MapFragment courierMap;
    public TextView courierNameTextView;
    public TextView courierPhoneTextView;
    /**
     * Stays null until onMapReady assigns it, so addMarker and any camera work must wait for that
     * callback.
     */
    public GoogleMap map = null;
    /**
     * Created in onMapReady and cancelled in three places: before onMapReady replaces it, in
     * onDestroy, and by RefreshOrderTask after its single run.
     */
    public Timer refreshTimer;

    /**
     * Stays empty when the intent has no order-id extra or reading the extras throws, and
     * loadOrder still passes that value to fetchOrder.
     */
    public String orderId = "";

    /**
     * Replaced as a whole by each successful fetch; onMapReady reads receiver and courier
     * coordinates from whatever the latest fetch returned.
     */
    public DeliveryOrder order = new DeliveryOrder();

    /**
     * Rebuilt from order on every refillValues and read there for the expected-time row's label
     * and text.
     */
    public DeliveryStatus displayModel;

    public Button gotoFeedbackButton;

    public Button cancelButton;
    public Button callStoreButton;
    public Button callDeliveryButton;
    public Button callServiceButton;

    // Title Row
    public LinearLayout orderDoingLinearLayout;
    public RelativeLayout expectedTimeRelativeLayout;

    // Row
    public DeliveryDetailTextRow orderNoRow;
    public DeliveryDetailTextRow paymentRow;
    public DeliveryDetailTextRow statusRow;
    public DeliveryDetailTextRow expectedTimeRow;
    public DeliveryDetailTextRow addressRow;
    public DeliveryDetailTextRow storeAddressRow;
    public DeliveryDetailTextRow noteRow;
    public DeliveryDetailTextRow couponRow;
    public DeliveryDetailTextRow cancelContentRow;
    public DeliveryDetailTextRow receiptRow;

    // Order Detail
    public LinearLayout orderProductContainer;
    public LinearLayout storeDiscountContainer;
    public LinearLayout shipmentDiscountContainer;
    public LinearLayout paymentCommentsContainer;
    public LinearLayout discountLinearLayout;
    public ShowMoreDeliveryDetailRow orderDetailContainer;
    public ShowMoreDeliveryDetailRow orderItemContainer;

    public View purchasePriceContainer;
    public View searchCourierContainer;
    public View caloriesOutContainer;
    public TextView caloriesTextView;
    public RelativeLayout platformDeliveryOrderContainer;

    // Calories
    public View caloriesContainer;

    // Payment Info
    public TextView productPriceTextView;
    public TextView shipPriceTextView;
    public TextView finalPriceTextView;
    public TextView alreadyPayTextView;
    public TitleRow productPriceTitleRow;
    public TitleRow shipPriceTitleRow;
    public TitleRow alreadyPayTitleRow;
    public LinearLayout showAllDetailLinearLayout;


    /**
     * Hides the container when detail is null or empty and returns before touching the text views;
     * otherwise it sets title and detail and leaves visibility as it is.
     */
    public final void bindOptionalRow(View container, TextView detailView, String detail, TextView titleView, String title) {
        if (detail == null || detail.length() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        titleView.setText(title);
        detailView.setText(detail);
    }

    @Override
    public void configLayout() {
        // Caches every view the refill code writes to, so this must run before setupListeners,
        // refillValues and onMapReady dereference these fields.
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        expectedTimeRelativeLayout = (RelativeLayout) findViewById(R.id.expectedTimeRelativeLayout);
        expectedTimeTopTextView = (TextView) findViewById(R.id.expectedTimeTopTextView);


        orderNoRow = (DeliveryDetailTextRow) findViewById(R.id.orderNoRow);
        paymentRow = (DeliveryDetailTextRow) findViewById(R.id.paymentRow);
        statusRow = (DeliveryDetailTextRow) findViewById(R.id.statusRow);
        expectedTimeRow = (DeliveryDetailTextRow) findViewById(R.id.expectedTimeRow);
        cancelContentRow = (DeliveryDetailTextRow) findViewById(R.id.cancelContentRow);
        receiptRow = (DeliveryDetailTextRow) findViewById(R.id.receiptRow);

        addressRow = (DeliveryDetailTextRow) findViewById(R.id.addressRow);
        couponRow = (DeliveryDetailTextRow) findViewById(R.id.couponRow);
        noteRow = (DeliveryDetailTextRow) findViewById(R.id.noteRow);

        orderDoingLinearLayout = (LinearLayout) findViewById(R.id.orderDoingLinearLayout);
        createOrderView = (OrderProgressRow) findViewById(R.id.createOrderView);
        orderHandlingView = (OrderProgressRow) findViewById(R.id.orderHandlingView);
        storeHandlingView = (OrderProgressRow) findViewById(R.id.storeHandlingView);
        shippingView = (OrderProgressRow) findViewById(R.id.shippingView);
        orderFinishedView = (OrderProgressRow) findViewById(R.id.orderFinishedView);
        orderRefundedLinearLayout = (RelativeLayout) findViewById(R.id.orderRefundedLinearLayout);
        orderReturningView = (OrderProgressRow) findViewById(R.id.orderReturningView);
        orderRefundedView = (OrderProgressRow) findViewById(R.id.orderRefundedView);

        mapContainer = (RelativeLayout) findViewById(R.id.mapContainer);

        // The map is a platform MapFragment, so it is found through getFragmentManager and not
        // through the support fragment manager.
        courierMap = (MapFragment) getFragmentManager().findFragmentById(R.id.courierMap);

        courierNameTextView = (TextView) findViewById(R.id.courierNameTextView);
        courierPhoneTextView = (TextView) findViewById(R.id.courierPhoneTextView);

        orderDetailContainer = (ShowMoreDeliveryDetailRow) findViewById(R.id.orderDetailContainer);
        orderItemContainer = (ShowMoreDeliveryDetailRow) findViewById(R.id.orderItemContainer);
        showAllDetailLinearLayout = (LinearLayout) findViewById(R.id.showAllDetailLinearLayout);

        productPriceTitleRow = (TitleRow) findViewById(R.id.productPriceTitleRow);
        productPriceTextView = (TextView) findViewById(R.id.productPriceTextView);
        discountLinearLayout = (LinearLayout) findViewById(R.id.discountLinearLayout);

        shipPriceTitleRow = (TitleRow) findViewById(R.id.shipPriceTitleRow);
        shipPriceTextView = (TextView) findViewById(R.id.shipPriceTextView);
        finalPriceTextView = (TextView) findViewById(R.id.finalPriceTextView);
        alreadyPayTextView = (TextView) findViewById(R.id.alreadyPayTextView);
        alreadyPayTitleRow = (TitleRow) findViewById(R.id.alreadyPayTitleRow);

        orderProductContainer = (LinearLayout) findViewById(R.id.orderProductContainer);
        storeDiscountContainer = (LinearLayout) findViewById(R.id.storeDiscountContainer);
        shipmentDiscountContainer = (LinearLayout) findViewById(R.id.shipmentDiscountContainer);
        paymentCommentsContainer = (LinearLayout) findViewById(R.id.paymentCommentsContainer);

        gotoFeedbackButton = (Button) findViewById(R.id.gotoFeedbackButton);

        cancelButton = (Button) findViewById(R.id.cancelButton);
        callStoreButton = (Button) findViewById(R.id.callStoreButton);
        callDeliveryButton = (Button) findViewById(R.id.callDeliveryButton);
        callServiceButton = (Button) findViewById(R.id.callServiceButton);
        bottomContainer = (LinearLayout) findViewById(R.id.bottomContainer);
        caloriesOutContainer = findViewById(R.id.caloriesOutContainer);
        caloriesContainer = findViewById(R.id.caloriesContainer);
        caloriesTextView = (TextView) findViewById(R.id.caloriesTextView);
        platformDeliveryOrderContainer = (RelativeLayout) findViewById(R.id.norladexDeliveryOrderContainer);
        purchasePriceContainer = findViewById(R.id.purchasePriceContainer);
        searchCourierContainer = findViewById(R.id.searchCourierContainer);

        LottieAnimationView scanAnimationView = (LottieAnimationView) findViewById(R.id.scanLottieAnimationView);
        storeAddressRow = (DeliveryDetailTextRow) findViewById(R.id.storeAddressRow);
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.order_status_title));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {
        // mContext is set here because dial and onRequestPermissionsResult check the call
        // permission against it.
        mContext = DeliveryOrderDetailActivity.this;

        // Any exception while reading the extras is swallowed, leaving orderId at its empty
        // default.
        try {
            Intent intent = getIntent();
            Bundle bundle;

            if ((bundle = intent.getExtras()) != null) {
                if (bundle.containsKey(EXTRA_ORDER_ID)) {
                    orderId = bundle.getString(EXTRA_ORDER_ID, "");
                }
                if (bundle.containsKey(EXTRA_FROM)) {
                    bundle.getString(EXTRA_FROM, "FROM_ORDER_LIST");
                }
            }
        } catch (Exception e) {
        }
    }

    // Called once the courier map is ready.
    @Override
    public void onMapReady(GoogleMap map) {
        DebugLog.log("onMapReady");
        // Keeps the map so that addMarker can add markers to it; the my-location layer and its
        // button are switched off for this map.
        this.map = map;
        this.map.setMyLocationEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);

        UiSettings uiSettings = this.map.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);

        // Reveals the map area and the courier block of the finished-progress row only once the
        // map exists.
        ViewAnimator.fadeIn(mapContainer);
        ViewAnimator.fadeIn(orderFinishedView.progressCourierLayout);

        // Clears earlier markers so that a repeated ready callback does not stack duplicate
        // receiver and courier pins.
        this.map.clear();
        DebugLog.log("onMapReadyReceiverLoc=" + order.receiver.lat + "/" + order.receiver.lng);
        LatLng receiver = new LatLng(order.receiver.lat, order.receiver.lng);
        addMarker(receiver, R.drawable.ic_order_map_user);
        // This camera move is overridden by the courier move below, so the final view centres on
        // the courier at zoom 16.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(receiver, 16.0f));
        // Any earlier timer is stopped first, so that at most one refresh is pending at a time.
        if (refreshTimer != null) {
            refreshTimer.purge();
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // The delay-only schedule runs the task once after 60000 ms on the Timer's own thread; it
        // does not repeat.
        refreshTimer.schedule(new RefreshOrderTask(this), 60 * 1000); // one min



        DebugLog.log("onMapReadyCourierLoc="+order.courierLat+"/"+order.courierLng);
        LatLng courier = new LatLng(order.courierLat, order.courierLng);
        addMarker(courier, R.drawable.ic_order_map_motorcyclist);
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(courier, 16.0f));

        DebugLog.log("courierPhone=" + order.receiver.lat + "/" + order.receiver.lng);
        courierNameTextView.setText(order.courierName);
        // The courier phone is shown through hideString rather than as the raw number.
        courierPhoneTextView.setText(hideString(order.courierPhone));

    }

    /**
     * Precondition: map must already be assigned by the ready callback, or map.a throws
     * NullPointerException.
     */
    public final void addMarker(LatLng position, int resId) {

        // Builds the icon from a drawable resource id and places one marker at the given position.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(resId);

        MarkerOptions mo = new MarkerOptions();
        mo.position(position);
        mo.icon(icon);
        map.addMarker(mo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored here, so only the SMS feedback screen can cause a
        // reload.
        if (requestCode == REQUEST_SMS_FEEDBACK) {
            reloadOnResult(resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the subclass hook and do not call super, so finishing the screen is
        // left to onNavigateBack.
        onNavigateBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. initValues reads orderId before loadOrder uses it, configLayout binds
        // views before setupListeners attaches to them, and loadOrder runs last because its
        // callback fills those views.
        super.onCreate(savedInstanceState);
        initValues();
        configLayout();
        configureAppBar();
        setupListeners();
        loadOrder();
    }

    @Override
    public void onDestroy() {
        // Stops a pending refresh so that RefreshOrderTask does not call loadOrder after the
        // activity is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // The toolbar home button shares the back-press path and then still returns the
                // superclass result.
                onNavigateBack();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refillValues() {
        // The subclass header is prepared before any shared rows are filled.
        prepareHeader();
        storeNameTextView.setText(order.deliveryStore.name);
        orderNoRow.titleTextView.setText(getResources().getString(R.string.order_no));
        orderNoRow.detailTextView.setText(order.orderNo);
        // ASAP orders show the expected time as a time only, inside the ASAP text; scheduled
        // orders show the formatted time range with every space removed.
        if (order.isAsap) {
            expectedTimeTopTextView.setText(String.format(getString(R.string.time_as_soon_as_possible),
                    DateUtils.formatWithOffset(order.expectedTime, 0L, DateUtils.timeOnlyFormat)));
        } else {
            expectedTimeTopTextView.setText(DateUtils.formatTimeRange(order.expectedTime).replace(" ", ""));
        }

        String addressStr = order.receiver.address;
        addressRow.titleTextView.setText(getResources().getString(R.string.address_title));
        addressRow.detailTextView.setText(addressStr);

        bindOptionalRow(noteRow.container, noteRow.detailTextView, order.description,
                noteRow.titleTextView, getResources().getString(R.string.apply_note));
        bindOptionalRow(couponRow.container, couponRow.detailTextView, order.couponCode,
                couponRow.titleTextView, getResources().getString(R.string.coupon_title_with_colon));

        // Cash on delivery is the default label; only a payMethod exactly equal to "card" switches
        // it to credit card.
        String currentPayment = getString(R.string.payment_cash_for_delivery);
        if (order.payMethod.equals("card")) {
            currentPayment = getString(R.string.payment_credit_card);
        }
        paymentRow.titleTextView.setText(getResources().getString(R.string.payment_title));
        paymentRow.detailTextView.setText(currentPayment);

        // Built before the three refill hooks run, so that they and the expected-time row below
        // see the current order.
        displayModel = new DeliveryStatus(getApplicationContext(), order);

        statusRow.titleTextView.setText(getResources().getString(R.string.status));
        refillStatusSection();
        refillCourierSection();
        refillPaymentSection();
        expectedTimeRow.titleTextView.setText(displayModel.timeLabel);
        expectedTimeRow.detailTextView.setText(displayModel.timeText);

        // Order Product
        orderProductContainer.removeAllViews();
        // Subtotal of sellingPrice times count over all details; for example, items at 60×2 and
        // 45×1 give 120 + 45 = 165.
        int currentProductPrice = 0;
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < order.details.size(); i++) {
            final OrderProductRow productRow = new OrderProductRow(DeliveryOrderDetailActivity.this);
            final DeliveryOrderProduct currentItem = order.details.get(i);
            productRow.setLayoutParams(rowParams);
            productRow.position = i;
            productRow.countTextView.setText("×" + currentItem.count);
            productRow.titleTextView.setText(currentItem.name);
            productRow.amountTextView.setText(DeliveryHelper.formatNtDollarSpaced(currentItem.sellingPrice * currentItem.count));
            // The detail text starts with the unit price and then appends each customization name
            // and any non-empty product comment, each joined by "、".
            String description = DeliveryHelper.formatNtDollarSpaced(currentItem.sellingPrice);
            for (int k = 0; k < currentItem.customizations.size(); k++) {
                description = description + "、" + currentItem.customizations.get(k).name;
            }
            String productComment = currentItem.productComment;
            if (!productComment.equals("")) {
                description = description + "、" + productComment;
            }
            productRow.detailTextView.setText(description);
            // The action text is hidden because these rows only display the order.
            productRow.actionTextView.setVisibility(View.GONE);
            orderProductContainer.addView(productRow);
            currentProductPrice += currentItem.sellingPrice * currentItem.count;
        }
        // Store Discount
        storeDiscountContainer.removeAllViews();
        // One row per store discount, with its title in gray and its value formatted as currency.
        for (DeliveryDiscount currentDiscount : order.storeDiscounts) {
            DeliveryTextRow discountRow = new DeliveryTextRow(DeliveryOrderDetailActivity.this);
            discountRow.setTexts(currentDiscount.title, DeliveryHelper.formatNtDollarSpaced(currentDiscount.value), false);
            discountRow.setTitleColor(R.color.payment_text_gray_color);
            storeDiscountContainer.addView(discountRow);
        }
        // Shipment Discount
        shipmentDiscountContainer.removeAllViews();
        // Shipment discounts are rebuilt the same way into their own container.
        for (DeliveryDiscount currentDiscount : order.shipmentDiscounts) {
            DeliveryTextRow discountRow = new DeliveryTextRow(DeliveryOrderDetailActivity.this);
            discountRow.setTexts(currentDiscount.title, DeliveryHelper.formatNtDollarSpaced(currentDiscount.value), false);
            discountRow.setTitleColor(R.color.payment_text_gray_color);
            shipmentDiscountContainer.addView(discountRow);
        }

        // Payment Comments (diff)
        paymentCommentsContainer.removeAllViews();
        // Differences of type storeOnly are left out of this list; a type matched by no case keeps
        // an empty title.
        for (DeliveryOrderDiff currentDiff : order.diffList) {
            if (currentDiff.type.equals("storeOnly")) {
                continue;
            }
            final DeliveryDiffTextRow diffRow = new DeliveryDiffTextRow(DeliveryOrderDetailActivity.this);
            String titleStr = "";
            switch (currentDiff.type) {
                case "modifyBoth": {
                    titleStr = getString(R.string.diff_type_product_item);
                    break;
                }
                case "customerOnly": {
                    titleStr = getString(R.string.diff_type_get_paid_from_customer);
                    break;
                }
                case "storeOnly": {
                    titleStr = getString(R.string.diff_type_pay_to_store);
                    break;
                }
            }
            String subTitleStr = currentDiff.description;
            String detailStr = DeliveryHelper.formatNtDollarSpaced(currentDiff.variedPrice);
            diffRow.subTitleTextView.setVisibility(View.VISIBLE);
            diffRow.subTitleTextView.setText(subTitleStr);
            diffRow.titleTextView.setText(titleStr);
            diffRow.detailTextView.setText(detailStr);
            diffRow.divider.setVisibility(View.INVISIBLE);
            paymentCommentsContainer.addView(diffRow);
        }
        // Calories
        int calories = 0;
        boolean hasCalories = false;
        for (DeliveryOrderProduct currentItem : order.details) {
            if (currentItem.hasCalories) {
                calories += ((int) currentItem.calories * currentItem.count);
                hasCalories = true;
            }
        }
        caloriesTextView.setText(String.format(getString(R.string.total_number_calories), calories));
        caloriesContainer.setVisibility(hasCalories ? View.VISIBLE : View.GONE);

        productPriceTextView.setText(DeliveryHelper.formatNtDollarSpaced(currentProductPrice));
        // When shipment entries exist, the first entry supplies both the title and the amount;
        // otherwise shipmentNum is shown under the layout's default title.
        if (order.shipments.size() > 0) {
            String title = order.shipments.get(0).title;
            int price = order.shipments.get(0).value;
            shipPriceTitleRow.titleTextView.setText(title);
            shipPriceTextView.setText(DeliveryHelper.formatNtDollarSpaced(price));
        } else {
            shipPriceTextView.setText(DeliveryHelper.formatNtDollarSpaced(order.shipmentNum));
        }
        // The final price is the customer's cash amount from total, and the paid line is
        // amountPayable.
        finalPriceTextView.setText(DeliveryHelper.formatNtDollarSpaced(order.total.cashFromUser));
        alreadyPayTextView.setText(DeliveryHelper.formatNtDollarSpaced(order.amountPayable));

        cancelContentRow.titleTextView.setText(getResources().getString(R.string.cancel_order_reason_title));
        cancelContentRow.detailTextView.setText(order.cancelDescription);

        // Receipt
        DeliveryReceipt receipt = order.receipt;
        // The invoice row appears only when a receipt exists and its number is non-empty; it is
        // explicitly hidden otherwise, because reloads reuse the same row.
        if (receipt == null) {
            receiptRow.container.setVisibility(View.GONE);
        } else {
            String receiptNum = receipt.receiptNum;
            if (receiptNum.length() > 0) {
                receiptRow.titleTextView.setText(getResources().getString(R.string.invoice_no_title));
                receiptRow.detailTextView.setText(receiptNum);
                receiptRow.container.setVisibility(View.VISIBLE);
            } else {
                receiptRow.container.setVisibility(View.GONE);
            }
        }

        // Content fades in only after all sections are filled.
        ViewAnimator.fadeIn(scrollView);
        ViewAnimator.fadeIn(bottomContainer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Logs each permission result until the first denial, where 0 means granted. The loop does
        // not affect the dial decision below.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            DebugLog.log("[Permission] " + permission + " is " + (result == 0 ? "granted" : "denied"));
            if (result != 0) {
                break;
            }
        }
        // The permission is checked again rather than trusting the loop, so the pending number is
        // dialed only for the call request and only when it is now granted.
        if (requestCode == REQUEST_PERMISSION_CALL && hasCallPhonePermission(mContext)) {
            dial(pendingPhone);
        }
    }

    public void dial(String phoneNumber) {
        // With CALL_PHONE granted, it places the call directly. Without it, it asks for the
        // permission and keeps the number for onRequestPermissionsResult to dial.
        if (hasCallPhonePermission(mContext)) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
            pendingPhone = phoneNumber;
        }
    }

    public void loadOrder() {
        // The loading indicator is hidden in the callback on both success and failure.
        getAnimationHelper().showLoading();

        DeliveryHelper.fetchOrder(orderId, new OrderCallback2() {
            @Override
            public void onResult(boolean success, Object value, ApiResult result) {
                DeliveryOrder response = (DeliveryOrder) value;
                // On failure the previous order and views are kept and only a toast is shown.
                if (success) {
                    order = response;
                    refillValues();
                } else {
                    showToast(R.string.error_occur_please_try_again);
                }
                getAnimationHelper().hideLoading();
            }
        });
    }

    /**
     * Only RESULT_OK from the returning screen fetches the order again.
     */
    public final void reloadOnResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            loadOrder();
        }
    }

    public final void updateStatusIcon(String status, ImageView statusImageView, boolean forward) {
        // The rotation direction is inverted for shipped, refunding and refunded. With forward
        // set, those statuses rotate back, while all other statuses rotate forward.
        if (status.equals("shipped")
                || status.equals("refunding")
                || status.equals("refunded")) {
            if (forward) {
                ViewAnimator.rotateBack(statusImageView);
            } else {
                ViewAnimator.rotateForward(statusImageView);
            }
        } else {
            if (forward) {
                ViewAnimator.rotateForward(statusImageView);
            } else {
                ViewAnimator.rotateBack(statusImageView);
            }
        }
    }

    /**
     * Subclass hooks: setupListeners runs once from onCreate, the refill and header hooks run on
     * every refillValues, and onNavigateBack handles both back paths.
     */
    public abstract void setupListeners();
    public abstract void refillStatusSection();
    public abstract void refillCourierSection();
    public abstract void refillPaymentSection();
    public abstract void prepareHeader();

    @Override
    public int getLayout() {
        // Layout resource that the base activity inflates; every view id looked up in configLayout
        // must exist in it.
        return R.layout.activity_delivery_order_detail;
    }

    public abstract void onNavigateBack();
}
