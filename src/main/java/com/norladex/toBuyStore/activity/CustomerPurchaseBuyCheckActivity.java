/*
 * Lets a store owner enter a product price, choose a receiver and optional business-number receipt
 * details, see the shipping fee and net amount, and post a consignment order. onCreate runs
 * initValues, then configLayout, then builds purchaseForm from the bound view, wires listeners,
 * and only then calls refillValues, which needs purchaseForm. Choosing a receiver (request 20)
 * calls fetchShippingFee(1), which stores shippingFee and redraws prices; fetchShippingFee(0)
 * validates and then calls submitOrder. The isCalling flag and the preference
 * "NEED_TO_USE_UNIFIED_BUSINESS_NO" are shared state read by validateInput, submitOrder and the
 * receipt row.
 */
package com.norladex.toBuyStore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;
import com.norladex.toBuyStore.activity.UnifiedBusinessNo.AddUnifiedBusinessNoInfoActivity;
import com.norladex.toBuyStore.activity.UnifiedBusinessNo.UnifiedBusinessNoInfoListActivity;
import com.norladex.toBuyStore.model.customerPurchase.DeliveryCustomerPurchaseFee;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ContactInfoReceiver;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

import app.util.delivery.DeliveryHelper;
import app.util.RequestBuilder;
import app.core.util.ApiClient;
import app.delivery2.ListCache;
import app.customerpurchase.DeliveryOrderRequest;
import app.store.core.api.order.params.PurchaseOrderParams;
import app.net.store.StoreApi;
import app.ui.base.BaseActivity;
import app.callback.OrderCallback2;
import app.ui.dialog.ConfirmDialog;
import app.state.FlagPair;
import app.state.StringStub;
import app.listeners.ActivityHolder;
import app.listeners.BuyCheckClickListener;
import app.listeners.BuyCheckTouchListener;
import app.listeners.DismissClickListener;
import app.listeners.NoOpActionListener;
import app.store.core.listeners.PriceTextWatcher;
import app.listeners.ShipmentFeeCallback;
import app.cache.PageCache;
import app.delivery3.DeliveryContactView;
import de.greenrobot.event.EventBus;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerPurchaseBuyCheckActivity extends BaseActivity {

    /**
     * Last price parsed from the price field by updatePriceDisplay; submitOrder parses the field
     * again rather than reading this.
     */
    public int customerPrice = 0;
    /**
     * Set by submitOrder to the current time plus the fee's shipping time.
     */
    public Date expectedTime = null;

    public EditText priceEditText;
    public EditText noteEditText;
    public TextView payAlertText;

    public TextView productPriceText;
    public TextView shipPriceText;
    public TextView finalPriceText;

    public DeliveryContactView purchaseForm;

    public TextView payButton;

    public String storeId;
    /**
     * Null until a fee fetch succeeds. refreshPrice shows placeholders while it is null, but
     * updatePriceDisplay and submitOrder read shipValue and shippingTime from it, so both need it
     * set.
     */
    public DeliveryCustomerPurchaseFee shippingFee;

    /**
     * Holds the last params built by submitOrder.
     */
    public PurchaseOrderParams orderRequest;

    /**
     * True while an order post is in flight. validateInput refuses while it is set, and only the
     * failure callback clears it, because on success the activity finishes.
     */
    public AtomicBoolean isCalling = new AtomicBoolean(false);

    public TextView emptorText;
    public TextView unifiedBusinessNoText;
    public TextView emailText;

    public RelativeLayout addUnifiedBusinessNoInfoContainer;
    public RelativeLayout unifiedBusinessNoInfoRow;

    public ImageButton cancelUnifiedBusinessNoButton;

    public View orderUserInfoView;

    @Override
    public int getLayout() {
        return R.layout.activity_customer_purchase_buycheck;
    }

    /**
     * Replaced from the owned store by refreshUnifiedBusinessNoInfo; submitOrder copies its fields
     * into the receipt params when the preference flag is on.
     */
    public UnifiedBusinessNoInfo unifiedBusinessNoInfo = new UnifiedBusinessNoInfo();


    @Override
    public void configLayout() {

        orderUserInfoView = findViewById(R.id.orderUserInfoView);

        TextView alertTextView = (TextView)findViewById(R.id.alertTextView);
        RelativeLayout alertContainer = (RelativeLayout)findViewById(R.id.alertContainer);

        priceEditText = (EditText)findViewById(R.id.customerPurchasePriceEditText);
        noteEditText = (EditText)findViewById(R.id.noteEditText);
        payAlertText = (TextView)findViewById(R.id.payAlertTextView);


        productPriceText = (TextView)findViewById(R.id.productPriceTextView);
        shipPriceText = (TextView)findViewById(R.id.customPurchasePriceTextView);
        finalPriceText = (TextView)findViewById(R.id.finalPriceTextView);

        payButton = (TextView)findViewById(R.id.payButton);

        addUnifiedBusinessNoInfoContainer = (RelativeLayout)findViewById(R.id.addUnifiedBusinessNoInfoContainer);
        unifiedBusinessNoInfoRow = (RelativeLayout)findViewById(R.id.unifiedBusinessNoInfoRow);

        emptorText = (TextView)findViewById(R.id.emptorTextView);
        unifiedBusinessNoText = (TextView)findViewById(R.id.unifiedBusinessNoTextView);
        // The email view and the cancel button are looked up inside the receipt row rather than in
        // the whole layout.
        emailText = (TextView)unifiedBusinessNoInfoRow.findViewById(R.id.emailTextView);

        cancelUnifiedBusinessNoButton = (ImageButton) unifiedBusinessNoInfoRow.findViewById(R.id.cancelUnifiedBusinessNoButton);

    }

    @Override
    public void configureAppBar() {

        setToolBarTitle(getString(R.string.title_customer_purchase));

        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);

    }

    @Override
    public void refillValues() {
        // Runs at the end of onCreate and again after each successful fee fetch of type 1, so it
        // reapplies the texts and recomputes prices for the new fee.
        purchaseForm.addressTitleTextView.setText(getResources().getString(R.string.purchase_order_addresss));
        noteEditText.setHint(getResources().getString(R.string.hint_input_optional));


        priceEditText.addTextChangedListener(new PriceTextWatcher(this));

        refreshPrice();

    }

    /**
     * With no fee yet, the address turns red and both the shipping and final amounts show "--";
     * otherwise the address turns green through updatePriceDisplay.
     */
    public void refreshPrice() {
        if (shippingFee == null) {
            purchaseForm.addressTextView.setTextColor(getResources().getColor(R.color.red));

            shipPriceText.setText("--");
            finalPriceText.setText("--");
        } else {
            updatePriceDisplay();
        }
    }

    /**
     * Shipping is shown as a negative amount because it is subtracted from the price. For example,
     * with "500" in the field and shipValue 80, the product shows 500, shipping shows -80 and the
     * final amount shows 420.
     */
    public void updatePriceDisplay() {
        String customerPurchasePrice = "0";

        customerPurchasePrice = priceEditText.getText().toString();

        purchaseForm.addressTextView.setTextColor(getResources().getColor(R.color.btn_green_color));

        int customerPrice = 0;

        shipPriceText.setText(DeliveryHelper.formatNtDollarSpaced(-shippingFee.shipValue));

        DebugLog.log("customerPurchasePriceEditText=" + customerPurchasePrice);

        // An empty field counts as 0, so clearing the field shows a final amount of minus the
        // shipping fee.
        if ( priceEditText.getText().toString().length() > 0 ) {
            customerPrice = Integer.valueOf(priceEditText.getText().toString());
        } else {
            customerPrice = 0;
        }

        this.customerPrice = customerPrice;

        int finalPrice = customerPrice - shippingFee.shipValue;

        productPriceText.setText(DeliveryHelper.formatNtDollarSpaced(customerPrice));
        finalPriceText.setText(DeliveryHelper.formatNtDollarSpaced(finalPrice));
    }

    public final void openAddUnifiedBusinessNoInfo() {
        Intent intent = new Intent(this, AddUnifiedBusinessNoInfoActivity.class);
        // The add screen and the list screen both use request code 66, and onActivityResult
        // handles the two in the same way.
        startActivityForResult(intent, 66);
    }

    public final void openUnifiedBusinessNoInfoList() {
        Intent intent = new Intent(this, UnifiedBusinessNoInfoListActivity.class);
        // Tells the list screen that it was opened from this checkout.
        intent.putExtra("EXTRA_FROM", "FROM_BUY_CHECK");
        startActivityForResult(intent, 66);
    }

    @Override
    public void initValues() {

        mContext = this;

        try {
            Bundle extras = getIntent().getExtras();
            if(extras != null)
            {
                // The store id is later sent as toBuyStoreId and is used for the fee fetch and for
                // clearing the list cache.
                storeId = extras.getString("EXTRA_MY_STORE_ID");

                DeliveryLocation deliveryLocation = (DeliveryLocation)extras.getSerializable("EXTRA_DELIVERY_LOCATION");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        DebugLog.log("requestCode=" + requestCode + "/resultCode=" + resultCode);

        // Code 20 answers openReceiverList and code 66 answers the business-number screens; other
        // codes are ignored.
        switch (requestCode)
        {
            case 20:
            {

                if(resultCode == Activity.RESULT_OK)
                {
                    try {
                        ContactInfoReceiver receiver = (ContactInfoReceiver) data.getSerializableExtra("RESULT_GET_RECEIVER");
                        // Only a receiver with a non-empty address triggers a new fee fetch for
                        // its location. Otherwise the contact info is still replaced, but the
                        // previous fee stays. Any exception here is swallowed, so the keyboard may
                        // stay open.
                        if (receiver != null && receiver.address.length() > 0) {
                            purchaseForm.setContactInfo(receiver);

                            fetchShippingFee(1);
                        } else {
                            purchaseForm.setContactInfo(receiver);
                        }
                        hideKeyboard();
                    } catch(Exception e) {

                    }
                }

            }
            break;
            case 66: {
                handleUnifiedBusinessNoResult(resultCode);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK refreshes the row; a cancelled screen leaves it as it was.
     */
    public final void handleUnifiedBusinessNoResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            refreshUnifiedBusinessNoInfo();
            hideKeyboard();
        }
    }

    /**
     * Reads OwnedStore.instance.myStore, so the store must already be loaded. The row shows only
     * when the preference flag is on and the store reports complete business info; otherwise it is
     * hidden.
     */
    public void refreshUnifiedBusinessNoInfo() {
        DeliveryStore myStore = OwnedStore.instance.myStore;
        unifiedBusinessNoInfo = myStore.getUnifiedBusinessNoInfo();

        if (PrefsHelper.getBoolean(this, "NEED_TO_USE_UNIFIED_BUSINESS_NO") && myStore.hasCompleteBusinessInfo()) {
            unifiedBusinessNoInfoRow.setVisibility(View.VISIBLE);
            emptorText.setText(unifiedBusinessNoInfo.emptor);
            unifiedBusinessNoText.setText(unifiedBusinessNoInfo.unifiedBusinessNo);
            emailText.setText(unifiedBusinessNoInfo.email);
        } else {
            unifiedBusinessNoInfoRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // initValues must run before configLayout, and configLayout before purchaseForm is built,
        // because the form wraps orderUserInfoView.
        super.onCreate(savedInstanceState);


        initValues();

        configLayout();


        purchaseForm = new DeliveryContactView(orderUserInfoView,this);

        //Custom listener
        ActivityHolder customListener = new ActivityHolder(this);
        purchaseForm.listener = customListener;


        payButton.setOnClickListener(new BuyCheckClickListener(this));

        priceEditText.setOnTouchListener(new BuyCheckTouchListener(this));

        // Turning the flag off hides the row, and it also makes submitOrder send receipt type
        // "two".
        cancelUnifiedBusinessNoButton.setOnClickListener(view -> {
            PrefsHelper.putBoolean(getApplicationContext(), "NEED_TO_USE_UNIFIED_BUSINESS_NO", false);
            refreshUnifiedBusinessNoInfo();
        });

        addUnifiedBusinessNoInfoContainer.setOnClickListener(this::onUnifiedBusinessNoClicked);

        configureAppBar();

        // Loading is shown twice, once for the page load and once for the store load; only the
        // store callback here hides it.
        getAnimationHelper().showLoading();

        PageCache.getInstance().loadPage("PURCHASE_INFO", true,new ShipmentFeeCallback(this));

        refillValues();

        getAnimationHelper().showLoading();
        // The receipt row is refreshed only when the store load succeeds, but loading is hidden
        // either way.
        StoreApi.loadMyStore((b, myStore, apiResult) -> {
            if (b) {
                refreshUnifiedBusinessNoInfo();
            }
            getAnimationHelper().hideLoading();
        });
    }

    /**
     * With complete business info, the user picks from the saved list; otherwise the user goes
     * straight to the add screen.
     */
    public void onUnifiedBusinessNoClicked(View v) {
        DeliveryStore store = OwnedStore.instance.myStore;

        if (store.hasCompleteBusinessInfo()) {
            openUnifiedBusinessNoInfoList();
        } else {
            openAddUnifiedBusinessNoInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_one_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // After sliding out, the item still falls through to the superclass handler.
                slideOutToFinish();
            }
            break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs shippingFee, purchaseForm.contactInfo and a numeric price field to be present. It
     * builds params, copies them into a JSON body, and posts that body to baseUrl plus
     * "toBuyOrders". The callback either opens the order detail and finishes, or shows the server
     * message and clears isCalling.
     */
    public void submitOrder()
    {
        getAnimationHelper().showLoading();

        PurchaseOrderParams params = new PurchaseOrderParams();

        long prepareTime = 0;
        Date d1 = new Date();
        // shippingTime is multiplied by 60000 ms, so it is treated as minutes; for example, 30
        // gives a time 1,800,000 ms (30 minutes) from now.
        prepareTime = d1.getTime() + (shippingFee.shippingTime * 1 * 60000);
        d1 = new Date(prepareTime);
        expectedTime = d1;
        params.expectedTime = DateUtils.formatIsoUtcOrEmpty(d1);

        // Offset in minutes, taken at the current date. For example, UTC+8
        // gives 480.
        params.timezoneOffset  = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 1000);
        params.toBuyStoreId = storeId;
        ContactInfoReceiver receiver = purchaseForm.contactInfo;
        // County and district names have "台" replaced with "臺" before they are sent.
        params.presentCounty = receiver.presentCounty.replace("台", "臺");
        params.presentDistrict = receiver.presentDistrict.replace("台", "臺");
        params.lat = receiver.lat;
        params.lng = receiver.lng;
        params.customerPrice = Integer.valueOf(priceEditText.getText().toString());
        params.receiverName = purchaseForm.fullNameTextView.getText().toString();
        params.receiverPhone = purchaseForm.phoneTextView.getText().toString();
        params.receiverAddress = purchaseForm.addressTextView.getText().toString();
        params.description = noteEditText.getText().toString();
        // The shipment amount sent is the fetched fee's shipValue.
        params.shipmentNum = shippingFee.shipValue;

        boolean needToUseUnifiedBusinessNo = PrefsHelper.getBoolean(this, "NEED_TO_USE_UNIFIED_BUSINESS_NO");

        // Receipt type "three" carries a title, a VAT number and an email from
        // unifiedBusinessNoInfo; type "two" sets none of them here.
        if (needToUseUnifiedBusinessNo) {
            params.receiptType = "three";
            params.receiptTitle = unifiedBusinessNoInfo.emptor;
            params.receiptVat = unifiedBusinessNoInfo.unifiedBusinessNo;
            params.receiptEmail = unifiedBusinessNoInfo.email;
        } else {
            params.receiptType = "two";
        }

        orderRequest = params;

        OrderCallback2 cb = new OrderCallback2() {
            @Override
            public void onResult(boolean b, Object o, ApiClient.ApiResult apiResult) {
                DeliveryOrder order = (DeliveryOrder)o;

                if (b)
                {

                    RequestBuilder.appendAndLog(RequestBuilder.newBuilder("orderObjId"), order.objectId);


                    CustomerPurchaseBuyCheckActivity input = CustomerPurchaseBuyCheckActivity.this;

                    showToast(R.string.start_to_search_courier);

                    // The receiver address of the created order is saved to preferences under
                    // "PREF_RECEIVER_ADDRESS".
                    PrefsHelper.putString(getApplicationContext(), "PREF_RECEIVER_ADDRESS", order.receiver.address);

                    // After a successful order, the cached list for this store is cleared and an
                    // event carrying this class name is posted. Then the order detail opens,
                    // marked "FROM_FINISH_BUY", this activity finishes, and a FlagPair(true) event
                    // follows.
                    ListCache.getInstance().clear2(storeId);

                    EventBus.getDefault().post(new StringStub(CustomerPurchaseBuyCheckActivity.class.getName()));


                    Intent intent = new Intent().setClass(input, PurchaseOrderDetailActivity.class);
                    intent.putExtra("EXTRA_ORDER_ID", order.objectId);
                    intent.putExtra("EXTRA_FROM", "FROM_FINISH_BUY");
                    slideInToStartActivity(intent);
                    finish();

                    EventBus.getDefault().post(new FlagPair(true));
                } else {

                    String message = apiResult.message;

                    CustomerPurchaseBuyCheckActivity input = CustomerPurchaseBuyCheckActivity.this;

                    // On failure, a single-button dialog shows the server message, and isCalling
                    // is reset so the user can try again.
                    ConfirmDialog dialog = new ConfirmDialog(input);
                    dialog.message = message;
                    dialog.title = input.getResources().getString(R.string.friendly_reminder);
                    dialog.hideCancelAndDivider();
                    dialog.okText = input.getResources().getString(R.string.btn_got_it);
                    dialog.okClickListener = new DismissClickListener(input,dialog);
                    dialog.show();

                    input.isCalling.set(false);
                }

                getAnimationHelper().hideLoading();
            }
        };


        DeliveryOrderRequest request = new DeliveryOrderRequest(cb);

        HashMap<String, String> headers = new HashMap<>();
        // The headers map is filled through buildRequest with "Authorization" and is later sent
        // with the post.
        JSONObject jsonObject = RequestBuilder.buildRequest(LoginUser.instance, headers, "Authorization");

        try {

            // The menu is always an empty array, the type is always "storeConsignment" and the
            // payment method is always cash.
            jsonObject.put("menu", new JSONArray());
            jsonObject.put("storeConsignmentProductValue", params.customerPrice);
            jsonObject.put("expectedTime", params.expectedTime);
            jsonObject.put("timezoneOffset", params.timezoneOffset);

            jsonObject.put("receiverName", params.receiverName);

            jsonObject.put("type", "storeConsignment");
            jsonObject.put("payMethod", "cash");

            jsonObject.put("receiverPhone", params.receiverPhone);
            jsonObject.put("receiverAddress", params.receiverAddress);
            jsonObject.put("description", params.description);
            jsonObject.put("shipmentNum", params.shipmentNum);

            jsonObject.put("toBuyStoreId", params.toBuyStoreId);

            jsonObject.put("lat", params.lat);
            jsonObject.put("lng", params.lng);

            // groupBuyId is sent only when it is non-empty.
            if(!params.groupBuyId.equals("")) {
                jsonObject.put("groupBuyId", params.groupBuyId);
            }

            jsonObject.put("presentCounty", params.presentCounty);
            jsonObject.put("presentDistrict", params.presentDistrict);

            jsonObject.put("deviceType", "android");

            jsonObject.put("receiptType", params.receiptType);

            // All three receipt fields depend on receiptTitle alone; VAT and email are left out
            // whenever the title is empty, even if they hold values.
            String receiptTitle = params.receiptTitle;

            if (!receiptTitle.equals("")) {
                jsonObject.put("receiptTitle", receiptTitle);
            }

            if (!receiptTitle.equals("")) {
                jsonObject.put("receiptVat", params.receiptVat);
            }

            if (!receiptTitle.equals("")) {
                jsonObject.put("receiptEmail", params.receiptEmail);
            }

        } catch (JSONException e) {
            // A JSON error is only printed, and the post still goes out with the fields added up
            // to that point.
            e.printStackTrace();
        }



        String url = RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyOrders");

        HttpClient.post(url,
                jsonObject,
                headers,
                request);

    }

    /**
     * Type 0 validates and submits once the fee arrives, type 1 redraws the prices, and any other
     * type only stores the fee. On failure, the address turns red and the server message is shown.
     * Loading is shown here and hidden in the callback in both cases.
     */
    public final void fetchShippingFee(final int type)
    {
        getAnimationHelper().showLoading();

        DeliveryHelper.fetchPurchaseFee(storeId, purchaseForm.contactInfo.lat, purchaseForm.contactInfo.lng, new OrderCallback2() {
            @Override
            public void onResult(boolean b, Object o, ApiClient.ApiResult apiResult) {

                DeliveryCustomerPurchaseFee data = (DeliveryCustomerPurchaseFee)o;

                if (b) {
                    CustomerPurchaseBuyCheckActivity fragment = CustomerPurchaseBuyCheckActivity.this;

                    fragment.shippingFee = data;

                    switch (type) {
                        case 0:
                        {
                            if (fragment.validateInput()) {

                                // isCalling is set before submitting, so a second trigger during
                                // the post is refused by validateInput.
                                fragment.isCalling.set(true);

                                fragment.submitOrder();
                            }
                        }
                        break;
                        case 1:
                        {
                            fragment.refillValues();
                        }
                        break;
                    }

                } else {
                    String message = apiResult.message;

                    CustomerPurchaseBuyCheckActivity fragment = CustomerPurchaseBuyCheckActivity.this;
                    fragment.purchaseForm.addressTextView.setTextColor(fragment.getResources().getColor(R.color.red));

                    fragment.showConfirmDialog(fragment.getResources().getString(R.string.friendly_reminder),
                            message, fragment.getResources().getString(R.string.btn_got_it),new NoOpActionListener(fragment));
                }


                getAnimationHelper().hideLoading();
            }
        });

    }

    /**
     * A static wrapper around validateInput for callers that hold the activity.
     */
    public static boolean isValidForSubmit(CustomerPurchaseBuyCheckActivity fragment) {
        return fragment.validateInput();
    }

    /**
     * Passes the current contact info to the receiver list, and optionally a flag to open the add
     * form directly. The result comes back under request code 20.
     */
    public static void openReceiverList(CustomerPurchaseBuyCheckActivity input, boolean isDirectlyJumpToAddNewReceiver) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        if(isDirectlyJumpToAddNewReceiver)
        {
            bundle.putBoolean("EXTRA_DIRECTLY_JUMP_TO_ADD_RECEIVER",isDirectlyJumpToAddNewReceiver);
        }

        bundle.putSerializable("EXTRA_CONTACT_INFO_RECEIVER",input.purchaseForm.contactInfo);

        intent.putExtras(bundle);
        intent.setClass(input, CommonReceiverListActivity.class);
        input.startActivityForResult(intent, 20);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a call already in flight,
     * name, phone, address, an empty price, a price of zero or less, and a price above 2000.
     */
    public final boolean validateInput() {

        if(isCalling.get()) {
            showToast(getString(R.string.prompt_is_calling));
            return false;
        }

        DeliveryContactView form = purchaseForm;
        boolean result;

        if (form.fullNameTextView.getText().toString().equals("")) {
            form.showToast(R.string.prompt_set_contact_fullname);
            result = false;
        } else {
            // The first pattern accepts an optional bracketed two- or three-digit area code
            // followed by two groups of three or four digits, such as "(02) 2345-6789". The second
            // accepts four, three and three digits, such as "0912-345-678". Spaces or hyphens may
            // separate the groups.
            String phone = form.phoneTextView.getText().toString();
            if (phone.equals("")) {
                form.showToast(R.string.prompt_set_contact_phone);
                result = false;
            } else if (!phone.matches("^\\(?\\d{2,3}\\)?[\\s\\-]?\\d{3,4}[\\s\\-]?\\d{3,4}$")
                    && !phone.matches("^\\d{4}[\\s\\-]?\\d{3}[\\s\\-]?\\d{3}$")) {
                // neither an area-code number nor a 4-3-3 digit number
                form.showToast(R.string.prompt_wrong_phone_format);
                result = false;
            } else if (!form.addressTextView.getText().toString().equals("")) {
                result = true;
            } else {
                form.showToast(R.string.prompt_set_contact_address);
                result = false;
            }
        }

        if (!result) return result;


        // An empty price is rejected here, so the empty branch below is never taken.
        if (priceEditText.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.purchase_product_price_check));
            return false;
        }

        int customerPrice = 0;

        if (priceEditText.getText().toString().length() == 0) {
            customerPrice = 0;
        } else {
            customerPrice = Integer.valueOf(priceEditText.getText().toString());
        }

        // For example, "0" is rejected with the zero-price message.
        if (customerPrice <= 0) {
            showToast(getResources().getString(R.string.purchase_product_price_check_zero));
            return false;
        }

        // Above 2000 this returns false, so the caller does not submit. The dialog's OK button
        // submits, setting isCalling first.
        if (customerPrice > 2000) {

            final ConfirmDialog dialog = new ConfirmDialog(this);
            // The limit of 2000 is formatted into the message string.
            String message = String.format(getResources().getString(R.string.product_price_max), 2000);
            dialog.message = message;
            dialog.title = getResources().getString(R.string.friendly_reminder);
            dialog.hideCancelAndDivider();
            dialog.okText = getResources().getString(R.string.btn_got_it);
            dialog.okClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // compareAndSet makes a tap while another post is in flight only dismiss the
                    // dialog.
                    if (isCalling.compareAndSet(false, true)) submitOrder();

                    dialog.dismiss();
                }
            };
            dialog.show();

            return false;
        }

        return true;
    }

}
