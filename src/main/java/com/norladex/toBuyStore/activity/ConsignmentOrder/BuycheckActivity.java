/*
 * Checkout screen for a consignment order, which shows the prices, the amount to pay or collect,
 * and the pick-up time, and then submits the order. Amounts, times and arrears flags come from the
 * intent extras. Receiver, phone and note are restored from and saved back to the shared
 * DeliveryInfoCache. onCreate runs initValues, configLayout and configureAppBar in that order,
 * fills the views, then starts fetchServiceTimes; onStoreFetched continues that chain through
 * ToleranceLoader. validatePickUpTime checks a chosen time against the minTime–maxTime window and
 * the store's service times, and orderCallback handles the submitted order's result, with isPaying
 * blocking back navigation meanwhile.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.view.TitleRow;

import app.util.delivery.DeliveryHelper;
import app.consignment.listener.ConfirmOrderClickListener;
import app.consignment.listener.OrderDialogListener;
import app.consignment.listener.PickUpTimeLoader;
import app.consignment.listener.RemindDeliveryCallback;
import app.consignment.listener.ToleranceLoader;
import app.ui.base.BaseActivity;
import app.cache.PageCache;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.delivery2.DeliveryDraft;
import app.delivery2.DeliveryLocationManager;
import app.delivery2.DeliveryUtils;
import app.delivery2.ListCache;
import app.common.util.OrderUtils;
import app.net.store.StoreApi;
import app.ui.AnalyticsTracker;
import app.store.core.util.delivery.DeliveryInfoCache;
import app.net.http.DateUtils;
import app.net.http.PrefsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class BuycheckActivity extends BaseActivity {


    /**
     * Hours added to the current time by resetTimeWindow to get maxTime, so the window is twelve
     * hours wide.
     */
    public int pickUpHourOffset = 12;
    public int timeStepMinutes = 15;
    /**
     * Minimum gap in minutes required between the check time and the pick-up time in
     * validatePickUpTime, and the amount added when that gap is adjusted automatically.
     */
    public int bufferMinutes = 20;
    /**
     * Range and step handed to the store's getSelectableServiceTimes when collecting candidate
     * service times.
     */
    public int searchRangeHours = 60;
    public int searchStepMinutes = 15;
    public TextView payButton;
    public TextView receiverTextView;
    public TextView phoneTextView;
    public EditText noteEditText;
    public TextView addressTextView;
    public String storeId = "";
    /**
     * Pick-up window bounds; both start at construction time and are reset together by
     * resetTimeWindow.
     */
    public Date minTime = new Date();
    public Date maxTime = new Date();
    public TextView consignmentTitleTextView;
    public TextView consignmentTextView;
    public TextView pickUpTimeTextView;
    public TextView consignmentCalTitleTextView;
    public TextView consignmentCalTextView;
    public TextView productPriceTitleTextView;
    public TextView productPriceTextView;
    public TextView finalPriceTextView;
    /**
     * Arrears flags from the extras; a fee in arrears is left out of the net amount and changes
     * the row titles.
     */
    public boolean isConsignmentFeeInArrears = false;
    public boolean isProductFeeInArrears = false;
    public TextView priceResultTextView;

    @Override
    public int getLayout() {
        return R.layout.activity_delivery_buycheck;
    }

    /**
     * Binds views to fields; it must run before refillValues and the price setup in onCreate,
     * which write to these views.
     */
    @Override
    public void configLayout() {

        TextView alertTextView = findViewById(R.id.alertTextView);
        RelativeLayout alertContainer = findViewById(R.id.alertContainer);
        TextView paymentWayTextView = findViewById(R.id.paymentWayTextView);
        receiverTextView = findViewById(R.id.receiverTextView);
        phoneTextView = findViewById(R.id.phoneTextView);
        addressTextView = findViewById(R.id.addressTextView);
        noteEditText = findViewById(R.id.noteEditText);
        RelativeLayout addressContainer = findViewById(R.id.addressContainer);
        TitleRow receiverTitleRow = findViewById(R.id.receiverTitleRow);
        TitleRow phoneTitleRow = findViewById(R.id.phoneTitleRow);
        LinearLayout paymentWayContainer = findViewById(R.id.paymentWayContainer);
        payButton = findViewById(R.id.payButton);

        ScrollView scrollView = findViewById(R.id.scrollView);

        consignmentTitleTextView = findViewById(R.id.consignmentTitleTextView);
        consignmentTextView = findViewById(R.id.consignmentTextView);
        TextView pickUpTimeTitleTextView = findViewById(R.id.pickUpTimeTitleTextView);
        pickUpTimeTextView = findViewById(R.id.pickUpTimeTextView);
        consignmentCalTitleTextView = findViewById(R.id.consignmentCalTitleTextView);
        consignmentCalTextView = findViewById(R.id.consignmentCalTextView);
        productPriceTitleTextView = findViewById(R.id.productPriceTitleTextView);
        productPriceTextView = findViewById(R.id.productPriceTextView);
        finalPriceTextView = findViewById(R.id.finalPriceTextView);
        priceResultTextView = findViewById(R.id.priceResultTextView);

    }

    public DeliveryStore deliveryStore;

    public DeliveryRegion deliveryRegion;
    public DeliveryLocation deliveryLocation;
    /**
     * Read from the extras; the empty string stays when the extra is missing.
     */
    public String landmarkId = "";

    /**
     * Whole amounts from the extras; getInt yields 0 when the key is absent.
     */
    public int productPrice = 0;
    public int consignmentFee = 0;


    @Override
    public void initValues() {
        // Everything runs inside one try, so an exception, such as OwnedStore having no store, is
        // printed and swallowed, and any extras after the failing step stay at their defaults.
        super.mContext = this;

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The store comes from the OwnedStore singleton rather than the extras, and is
                // taken only when extras exist at all.
                deliveryStore = OwnedStore.instance.myStore;
                storeId = deliveryStore.objectId;
                String storeName = deliveryStore.name;

                landmarkId = extras.getString("EXTRA_LANDMARK_ID", landmarkId);
                deliveryRegion = (DeliveryRegion) extras.getSerializable("EXTRA_REGION");
                productPrice = extras.getInt("EXTRA_PRODUCT_PRICE");
                consignmentFee = extras.getInt("EXTRA_CONSIGNMENT_FEE");
                expectedTime = (Date) extras.getSerializable("EXTRA_EXPECTED_TIME");
                pickUpTime = (Date) extras.getSerializable("EXTRA_PICK_UP_TIME");
                isConsignmentFeeInArrears = extras.getBoolean("EXTRA_IS_CONSIGNMENT_FEE_IN_ARREARS");
                isProductFeeInArrears = extras.getBoolean("EXTRA_IS_PRODUCT_FEE_IN_ARREARS");

            }

            PrefsHelper.getString(getApplicationContext(), "PREF_PAYMENT_WAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configureAppBar() {
        setToolBarTitle(getString(R.string.title_pay));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void onBackPressed() {

        // While a payment is in progress the screen stays open and only a toast is shown.
        if (isPaying.get()) {
            showToast(getString(R.string.prompt_is_paying));
            return;
        }

        // Routed through the overridden slideOutToFinish, so the entered delivery info is kept.
        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String eventKey = AnalyticsTracker.checkoutDetailPage;
        AnalyticsTracker.logSelectContent(mContext, "checkout_detail");

        initValues();
        configLayout();

        configureAppBar();

        consignmentTitleTextView.setText(getString(isConsignmentFeeInArrears ? R.string.consignment_price_in_arrears_title : R.string.consignment_price_title));
        consignmentCalTitleTextView.setVisibility(isConsignmentFeeInArrears ? View.GONE : View.VISIBLE);
        consignmentCalTextView.setVisibility(isConsignmentFeeInArrears ? View.GONE : View.VISIBLE);
        productPriceTitleTextView.setText(getString(isProductFeeInArrears ? R.string.product_price_in_arrears_title : R.string.product_price_title));
        payButton.setOnClickListener(new ConfirmOrderClickListener(this));

        // Use the current location, falling back to the first known location
        DeliveryLocationManager locationManager = DeliveryLocationManager.getInstance();
        DeliveryLocation currentLocation = locationManager.currentLocation;
        if (currentLocation == null) {
            DeliveryLocation firstLocation = null;
            if (locationManager.historyLocations.size() > 0) {
                firstLocation = locationManager.historyLocations.get(0);
            }
            // The fallback is written back to the manager so later readers see the same location;
            // it stays null when there is no history.
            locationManager.currentLocation = firstLocation;
            currentLocation = firstLocation;
        }
        deliveryLocation = currentLocation;

        String locationKey;
        // The address row is filled only when a non-empty city and area exist; otherwise it is
        // blank.
        if ( deliveryLocation !=null && deliveryLocation.getCityAndArea() != null && !deliveryLocation.getCityAndArea().equals("") ){
            //Have location
            locationKey = deliveryLocation.getKey(true);
        }else{
            locationKey = "";
        }
        addressTextView.setText(locationKey);

        // Must come after configLayout, since it writes cached values into the bound views.
        refillValues();

        fetchServiceTimes();
        // The deduction row repeats the consignment fee with a leading minus sign.
        productPriceTextView.setText(DeliveryHelper.formatNtDollarSpaced(productPrice));
        consignmentTextView.setText(DeliveryHelper.formatNtDollarSpaced(consignmentFee));
        consignmentCalTextView.setText("-" + DeliveryHelper.formatNtDollarSpaced(consignmentFee));
        finalPriceTextView.setText(DeliveryHelper.formatNtDollarSpaced(calculateFinalPrice()));
        String textColorAttrColorMain = OrderUtils.getThemeColorHex(this, R.attr.colorMain);
        String textColorWarning = OrderUtils.getThemeColorHex(this, R.attr.colorWarning);
        // Same formula as calculateFinalPrice. For example, product 500 and fee 80 with neither in
        // arrears give 420, the pay branch; product in arrears and fee 80 give -80, the take
        // branch showing 80.
        int priceResultInt = 0
                + ( isProductFeeInArrears ? 0 : this.productPrice )
                - ( isConsignmentFeeInArrears ? 0 : consignmentFee );
        if ( priceResultInt < 0 ){
            // The take message gets the warning color, the main color, the absolute amount and the
            // product price, in that order.
            priceResultTextView.setText(Html.fromHtml(getString(R.string.consignment_price_result_take,
                    textColorWarning, textColorAttrColorMain, Math.abs(priceResultInt), productPrice)));
        }else{
            // The pay message gets only the main color, then the absolute amount and the product
            // price.
            priceResultTextView.setText(Html.fromHtml(getString(R.string.consignment_price_result_pay,
                    textColorAttrColorMain, Math.abs(priceResultInt), this.productPrice)));
        }

    }

    public Date expectedTime = null;
    public Date pickUpTime = null;

    public void onDataChanged() {

    }

    // 獲取store service-time
    public final void fetchServiceTimes() {
        // The loading indicator stays up until the chain started by onStoreFetched finishes.
        getAnimationHelper().showLoading();
        StoreApi.loadMyStore(this::onStoreFetched);
    }

    // 設定可取貨區間
    public final void resetTimeWindow() {
        Calendar now = Calendar.getInstance();
        // 出貨的時間，將此時間加12小時
        now.add(Calendar.HOUR_OF_DAY, pickUpHourOffset);
        maxTime = now.getTime();
        minTime = new Date();
    }

    /**
     * On success the store is reread from OwnedStore rather than taken from updatedStore, and the
     * region from the extras is attached before loading the tolerance value.
     */
    public void onStoreFetched(boolean success, DeliveryStore updatedStore, ApiClient.ApiResult apiResult){
        if ( success ){
            deliveryStore = OwnedStore.instance.myStore;
            deliveryStore.currentRegion = deliveryRegion;
            PageCache.getInstance().fetchValue("TOBUY_MAX_EXPECTED_HOUR", new ToleranceLoader(this));
        }else{
            // A failed store load shows an error whose OK button closes the screen.
            showFetchDateError(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Still passes the item to the superclass after handling it as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves the screen and clears the cached delivery info and this store's list cache.
     */
    public void discardAndFinish(){

        finishAndPersist(false);
    }

    // Keeps the entered delivery info, or clears the delivery-info cache and list cache
    public void finishAndPersist(boolean bRetain) {
        if (bRetain) {
            DeliveryInfoCache diCache = DeliveryInfoCache.getInstance();
            diCache.receiverName = receiverTextView.getText().toString();
            diCache.phone = phoneTextView.getText().toString();
            diCache.note = noteEditText.getText().toString();
        }else{
            DeliveryInfoCache.getInstance().clear();
            ListCache.getInstance().clear2(storeId);
        }
        // Calls the base class directly, because calling the overridden slideOutToFinish here
        // would loop back into this method.
        super.slideOutToFinish();
    }

    @Override
    public void slideOutToFinish() {
        finishAndPersist(true);
    }

    /**
     * Reads the shared cache, so values typed earlier reappear when the screen is reopened.
     */
    @Override
    public void refillValues() {
        DeliveryInfoCache diCache = DeliveryInfoCache.getInstance();
        receiverTextView.setText(diCache.receiverName);
        phoneTextView.setText(diCache.phone);
        noteEditText.setText(diCache.note);
    }

    /**
     * OK closes the screen while keeping the entered info; the other button only dismisses the
     * dialog.
     */
    public final void showRemindDialog(String text){
        showConfirmDialog(getString(R.string.remind),
                text,
                getString(R.string.button_ok),
                new BaseActivity.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                        slideOutToFinish();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
    }



    /**
     * Returns 0 when the time is acceptable; 1 when checkTime's date is in the region's
     * notServiceIn or no service time remains; 2 when checkTime falls in none of the remaining
     * service times; and 3 when the buffer is too short and autoAdjust is false. The pick-up text
     * turns red for 1 and 2.
     */
    public final int validatePickUpTime(Date pickUpTime, Date checkTime, boolean autoAdjust){

        DeliveryStore store = deliveryStore;

        // The candidate times are the intersection of the current pick-up window and the store's
        // selectable times from checkTime onward.
        ArrayList<ServiceTime> firstServiceTimes = DeliveryUtils.createServiceTimeList(minTime, maxTime);
        PageCache.getInstance().fetchBoolean("TOBUYSTORE_CONSIGNMENTVER1_CONSTANT", false, new PickUpTimeLoader(this));

        Map<?, ?> serviceTimeMap = store.getSelectableServiceTimes(checkTime, searchRangeHours, searchStepMinutes);
        ArrayList<ServiceTime> secondServiceTimes = (ArrayList<ServiceTime>) serviceTimeMap.get(
                "SELECTABLE_SERVICE_TIMES_FROM_CURRENT_TIME");
        ArrayList<ServiceTime> serviceTimes = DeliveryUtils.intersectServiceTimes(secondServiceTimes, firstServiceTimes, false);

        Boolean isOverCapacity = DeliveryUtils.containsSameDate(checkTime, deliveryRegion.notServiceIn);
        // Reset to black first, so an earlier failure's red does not persist after a passing
        // check.
        pickUpTimeTextView.setTextColor(getResources().getColor(R.color.black_color));
        if ( isOverCapacity
                || serviceTimes.size() == 0 ){
            pickUpTimeTextView.setTextColor(getResources().getColor(R.color.red));

            return 1;
        }

        boolean isServiceable = DeliveryUtils.isDateInAnyServiceTime(checkTime, serviceTimes);
        if ( !isServiceable ){
            pickUpTimeTextView.setTextColor(getResources().getColor(R.color.red));
            return 2;
        }
        // Compared in whole minutes. With checkTime 10:00, bufferMinutes 20 and pickUpTime 10:15,
        // 10:15 is before 10:20, so the gap is too short; a pickUpTime of 10:20 passes.
        boolean isTooShort = pickUpTime.getTime() / 60 / 1000 < checkTime.getTime() / 60 / 1000 + bufferMinutes;

        if ( !isTooShort ){
            return 0;
        }

        if ( !autoAdjust ){

            return 3;

        }else{
            // plus buffer-minute
            Date candidate = new Date(checkTime.getTime());
            // With checkTime 10:00 the candidate becomes 10:20.
            candidate.setTime((candidate.getTime() + bufferMinutes * 60 * 1000));

            // synConsignmentTime
            this.expectedTime = DateUtils.copyDatePart(this.expectedTime, candidate);
            // 刷新可取貨區間
            resetTimeWindow();
            return 0;
        }
    }


    /**
     * Only closes the screen on OK when shouldFinish is true; otherwise the dialog simply
     * dismisses.
     */
    public final void showFetchDateError(boolean shouldFinish){
        showConfirmDialog(getString(R.string.remind),
                getString(R.string.remind_fetch_date_error),
                getString(R.string.button_ok),
                new BaseActivity.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                        if ( shouldFinish ){
                            slideOutToFinish();
                        }
                    }

                    @Override
                    public void onNegativeClick() {

                    }
        });
    }

    /**
     * Handles the order result. The result is cast and its status read before success is checked,
     * so a failed call must still deliver a non-null OrderVo.
     */
    public OrderCallback2 orderCallback = new OrderCallback2() {

        @Override
        public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
            OrderVo msOrder = (OrderVo)result;
            getAnimationHelper().hideLoading();
            String aResultCode = msOrder.status;

            boolean waitingForPayment = false;
            switch (aResultCode) {
                case "waitingPay": {
                    // A waitingPay order with non-empty paymentHtml returns early here, leaving
                    // isPaying unchanged and showing no dialog.
                    if(msOrder.paymentHtml.length() > 0) {
                        waitingForPayment = true;
                    }
                    break;
                }
            }
            if ( waitingForPayment ){
                return;
            }

            if ( success ){
                // Only an established order is taken on: the result is set to OK and the order is
                // marked as delivering at the pick-up time converted to UTC+8 milliseconds, so
                // pickUpTime must be set by then.
                boolean shouldTakeOrder = msOrder.status.equals("established");
                if ( shouldTakeOrder ){
                    BuycheckActivity.this.setResult(RESULT_OK);

                    long millis = DateUtils.toUtcPlus8Millis(pickUpTime.getTime());
                    OrderUtils.markOrderDelivering(msOrder, millis, null, new RemindDeliveryCallback(BuycheckActivity.this, msOrder));

                }else{
                    String message;
                    // The deny reason is preferred, and the result-code text is used only when the
                    // reason is empty.
                    if ( msOrder.denyReason.equals("") ) {
                        message = msOrder.resultCodeText;
                    } else {
                        message = msOrder.denyReason;
                    }

                    BuycheckActivity.this.showConfirmDialog(getString(R.string.transaction_fail),
                            message,
                            getString(R.string.button_ok),
                            new OrderDialogListener(BuycheckActivity.this, message));

                }
            }else{
                // Cleared here so the user can go back or retry after a failed request.
                BuycheckActivity.this.isPaying.set(false);

                String customerSupportPhone = PrefsHelper.getString(mContext, "PREF_SERVICE_PHONENUMBER");
                // The support phone from preferences is appended directly to the failure text.
                String errorContent = getString(R.string.transaction_fail_please_check) + customerSupportPhone;

                BuycheckActivity.this.showConfirmDialog(getString(R.string.transaction_fail),
                        errorContent,
                        getString(R.string.button_ok),
                        new OrderDialogListener(BuycheckActivity.this, errorContent));
            }
        }
    };

    /**
     * Read by onBackPressed to block leaving mid-payment; shared through an AtomicBoolean so reads
     * and writes from callbacks see one value.
     */
    public AtomicBoolean isPaying = new AtomicBoolean(false);

    /**
     * Copies the screen's state into a DeliveryDraft. The field names do not match their contents:
     * receiver goes to address, phone to contact, address text to remark, and note to extra.
     */
    public static DeliveryDraft buildOrderParams(BuycheckActivity activity) {
        DeliveryDraft aMSOrder = new DeliveryDraft();
        // Unset times become empty strings instead of null.
        aMSOrder.title = DateUtils.formatIsoUtcOrEmpty(activity.expectedTime);
        aMSOrder.code = DateUtils.formatIsoUtcOrEmpty(activity.pickUpTime);

        // time zone offset in minutes
        aMSOrder.count = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;

        aMSOrder.height = activity.productPrice;
        aMSOrder.address = activity.receiverTextView.getText().toString();
        aMSOrder.contact = activity.phoneTextView.getText().toString();
        aMSOrder.remark = activity.addressTextView.getText().toString();
        aMSOrder.extra = activity.noteEditText.getText().toString();
        return aMSOrder;
    }

    /**
     * Static entry point so code holding only the activity can restart the pick-up window.
     */
    public static void resetTimeWindowOf(BuycheckActivity activity) {
        activity.resetTimeWindow();
    }

    /**
     * Sums only the amounts not in arrears; product 300 with a fee of 500 not in arrears gives
     * -200, meaning money is collected rather than paid.
     */
    public final int calculateFinalPrice(){
        return 0
                + ( isProductFeeInArrears ? 0 : productPrice )
                - ( isConsignmentFeeInArrears ? 0 : consignmentFee );
    }
}
