/*
 * Collects a delivery receiver's name, phone and address, then either creates a new contact record
 * or updates an existing one, depending on an intent extra. The address is not typed: tapping it
 * opens an address search screen, and that screen's result is written into the receiver held by
 * the shared contactInfo object. On confirm, the three fields are checked in order and copied into
 * the same receiver. They are then sent as JSON with an authorization header map: a PUT to the
 * record's id path when editing, a POST to the collection otherwise. onCreate runs initValues
 * before configLayout and configureAppBar, because editMode and contactInfo decide the title and
 * the prefilled fields.
 */
package com.norladex.toBuyStore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.SearchAddress.SearchAddressForPurchaseActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ContactInfoReceiver;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.ui.AnalyticsTracker;
import app.common.util.OrderUtils;
import app.listeners.AddReceiverEditCallback;
import app.listeners.AddReceiverCreateCallback;
import app.contact.info.ContactInfoLoader;
import app.contact.info.ContactInfoPoster;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReceiverActivity extends BaseActivity {
    public EditText receiverNameEditText, receiverPhoneEditText;
    public TextView receiverAddressTextView;
    public LinearLayout receiverNameContainer;
    /**
     * Starts as an empty object and is replaced by the intent's serialized one when present; both
     * the address picker and confirm write into its contactInfoReceiver, so that receiver must
     * exist.
     */
    public ToBuyStoreContactInfo contactInfo = new ToBuyStoreContactInfo();
    /**
     * True only when the intent carries EXTRA_EDIT_ACTION as true; it picks the toolbar title and
     * PUT versus POST on confirm.
     */
    public Boolean editMode = false;

    @Override
    public void configLayout() {
        receiverNameContainer = (LinearLayout)this.findViewById(R.id.receiverNameContainer);

        final LinearLayout receiverPhoneContainer = (LinearLayout)this.findViewById(R.id.receiverPhoneContainer);
        final LinearLayout addressContainer = (LinearLayout)this.findViewById(R.id.addressContainer);

        receiverNameEditText = (EditText) this.findViewById(R.id.receiverNameEditText);
        receiverPhoneEditText = (EditText) this.findViewById(R.id.receiverPhoneEditText);
        receiverAddressTextView = (TextView) this.findViewById(R.id.receiverAddressTextView);

        receiverNameContainer.requestFocus();

        receiverAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddReceiverActivity.this, SearchAddressForPurchaseActivity.class);
                // The owned store's objectId is sent under the product-id key, so
                // OwnedStore.instance.myStore must already be loaded when the address is tapped.
                intent.putExtra("EXTRA_PRODUCT_ID", OwnedStore.instance.myStore.objectId);
                intent.putExtra("EXTRA_FROM", "FROM_DELIVERY_BUY_CHECK");

                // Request code 22 is the one onActivityResult checks; changing one means changing
                // the other.
                startActivityForResult(intent, 22);
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_receiver;
    }

    @Override
    public void configureAppBar() {
        // editMode must already be read from the intent here, which onCreate ensures by calling
        // initValues first.
        String pageTitle = (editMode)?getString(R.string.edit_receiver_info):getString(R.string.add_receiver_info);
        getToolBar().setTitle(pageTitle);

        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {
        mContext = this;

        try {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                // Bundle.getBoolean returns false for a missing key, so an intent without the
                // extra means add mode.
                editMode = bundle.getBoolean("EXTRA_EDIT_ACTION");
                boolean directlyJumpToAddReceiver = bundle.getBoolean("EXTRA_DIRECTLY_JUMP_TO_ADD_RECEIVER");

                // Without this key contactInfo keeps its empty default.
                if(bundle.containsKey("EXTRA_CONTACT_INFO")) {
                    contactInfo = (ToBuyStoreContactInfo) bundle.getSerializable("EXTRA_CONTACT_INFO");
                }
            }
        }
        catch (Exception e) {
            // A failed cast or read is only printed, leaving the defaults in place.
            e.printStackTrace();
        }
    }

    @Override
    public void refillValues() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search or another request code leaves the receiver and the shown address
        // unchanged.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            try {
                // If the extra is missing, location is null and the exception is caught before any
                // receiver field is written.
                DeliveryLocation location = (DeliveryLocation)data.getSerializableExtra("RESULT_GET_ADDRESS");

                ContactInfoReceiver receiver = contactInfo.contactInfoReceiver;
                receiver.address = location.getFullAddress(true);
                // Use the traditional form of the character in county and district names
                receiver.presentCounty = location.city.replace("台", "臺");
                receiver.presentDistrict = location.area.replace("台", "臺");
                receiver.lat = location.lat;
                receiver.lng = location.lng;
                // The text view shows receiver.address, so the text read back on confirm matches
                // what was stored here.
                receiverAddressTextView.setText(receiver.address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String page = AnalyticsTracker.addNewReceiverPage;
        AnalyticsTracker.logSelectContent(mContext, "add_new_receiver");

        initValues();
        configLayout();
        configureAppBar();

        // In edit mode objectId must be non-null, since length() is called on it; an empty id
        // skips the prefill.
        if(editMode && contactInfo.objectId.length() != 0) {
            ContactInfoReceiver receiver = contactInfo.contactInfoReceiver;

            receiverNameEditText.setText(receiver.fullname);
            receiverPhoneEditText.setText(receiver.phone);
            receiverAddressTextView.setText(receiver.address);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater li = this.getMenuInflater();
        li.inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home and confirm checks are independent, and both fall through to the super call.
        if(item.getItemId() == android.R.id.home) {
            slideOutToFinish();
        }
        if(item.getItemId() == R.id.confirm) {
            OrderUtils.logContentClick(mContext, AnalyticsTracker.newReceiverConfirmEvent);

            String name = receiverNameEditText.getText().toString();
            String phone = receiverPhoneEditText.getText().toString();
            String address = receiverAddressTextView.getText().toString();
            AddReceiverEditCallback editCallback;

            // Checks run name, then phone, then address, and only the first failure shows a toast.
            // For example, name "Amy" with phone "abc" fails Patterns.PHONE and shows the phone
            // prompt; nothing is sent until all three pass.
            if(name.equals("")) {
                showToast(getString(R.string.input_receiver_name));
            } else if(phone.equals("") || !Patterns.PHONE.matcher(receiverPhoneEditText.getText().toString()).matches()) {
                showToast(getString(R.string.input_receiver_phone));
            } else if(address.equals("")) {
                showToast(getString(R.string.input_receiver_address));
            } else {
                // The values are stored in the shared receiver before any request, so they stay
                // there even if the request fails.
                ContactInfoReceiver contactInfoReceiver = this.contactInfo.contactInfoReceiver;
                contactInfoReceiver.fullname = name;
                contactInfoReceiver.phone = phone;
                contactInfoReceiver.address = address;
                AddReceiverCreateCallback createCallback;
                if(editMode) {
                    getAnimationHelper().show();

                    String receiverDeliveryId = this.contactInfo.objectId;
                    ContactInfoReceiver receiver = this.contactInfo.contactInfoReceiver;
                    editCallback = new AddReceiverEditCallback(this);
                    // The header map starts empty and goes to buildAuthBody with the header name,
                    // then travels with the request.
                    HashMap<String, String> headers = new HashMap<>();
                    JSONObject json = RequestBuilder.buildAuthBody(LoginUser.instance, headers, "Authorization");

                    try {
                        json.put("receiverName", receiver.fullname);
                        json.put("receiverPhone", receiver.phone);
                        json.put("receiverAddress", receiver.address);
                        json.put("presentCounty", receiver.presentCounty);
                        json.put("presentDistrict", receiver.presentDistrict);
                        // The edit body sends coordinates as one array with longitude first, e.g.
                        // lng 121.5 and lat 25.0 become [121.5, 25.0]. The create body sends
                        // separate lng and lat keys instead.
                        JSONArray loc = new JSONArray();
                        loc.put(receiver.lng);
                        loc.put(receiver.lat);
                        json.put("loc", loc);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // The record's objectId replaces the :toBuyStoreContactInfoId placeholder in
                    // the path, and the response goes through ContactInfoLoader to the edit
                    // callback.
                    HttpClient.put(RequestBuilder.buildPathUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreContactInfos/:toBuyStoreContactInfoId", ":toBuyStoreContactInfoId", receiverDeliveryId), json, headers, new ContactInfoLoader(editCallback));
                } else {
                    getAnimationHelper().show();

                    ContactInfoReceiver receiver = this.contactInfo.contactInfoReceiver;
                    createCallback = new AddReceiverCreateCallback(this);
                    HashMap<String, String> headers = new HashMap<>();
                    JSONObject json = RequestBuilder.buildAuthBody(LoginUser.instance, headers, "Authorization");

                    try {
                        json.put("receiverName", receiver.fullname);
                        json.put("receiverPhone", receiver.phone);
                        json.put("receiverAddress", receiver.address);
                        json.put("presentCounty", receiver.presentCounty);
                        json.put("presentDistrict", receiver.presentDistrict);
                        json.put("lng", receiver.lng);
                        json.put("lat", receiver.lat);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Creation posts to the collection path without an id, with the response
                    // handled by ContactInfoPoster and the create callback.
                    HttpClient.post(RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreContactInfos"), json, headers, new ContactInfoPoster(createCallback));
                }
            }
        }

        // The super result is returned even after confirm was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
