/*
 * Lets the user add a floor and room to a delivery location passed in, then saves it and returns
 * it. initValues reads the location and the caller's source from the extras, and configLayout
 * binds the views and prefills the floor text. refillValues shows the location's display address.
 * The OK button checks the floor text against a set of forbidden characters. A valid entry is
 * written to DeliveryLocationHistory, and also saved as the current location when the caller is
 * the select-location flow. It is then returned with RESULT_OK under RESULT_GET_ADDRESS.
 */
package com.norladex.toBuyStore.activity.SearchAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocationCache;

import app.common.util.OrderUtils;
import app.ui.base.BaseActivity;
import app.ui.AnalyticsTracker;
import app.delivery3.DeliveryLocationHistory;
import app.view.ArrowRowView;

public class EditAddressActivity extends BaseActivity {

    public ArrowRowView placeItemView;
    public EditText floorRoomEditText;
    public Button okButton;
    /**
     * Defaults to empty, so the equals check on OK works when no EXTRA_FROM was given.
     */
    public String fromSource = "";
    /**
     * Default used when no EXTRA_DELIVERY_LOCATION is passed, so configLayout and refillValues
     * still have an object to read.
     */
    public DeliveryLocation deliveryLocation = new DeliveryLocationCache();

    @Override
    public int getLayout() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void initValues() {

        // Assigned here because the history saves on OK use mContext.
        mContext = this;
        // Any exception while reading the extras is ignored, keeping the defaults above.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("EXTRA_DELIVERY_LOCATION")) {
                    deliveryLocation = (DeliveryLocation) extras.getSerializable("EXTRA_DELIVERY_LOCATION");
                }

                if (extras.containsKey("EXTRA_FROM")) {
                    fromSource = extras.getString("EXTRA_FROM");
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void configLayout() {


        floorRoomEditText = (EditText) findViewById(R.id.floorRoomEditText);
        okButton = (Button) findViewById(R.id.okButton);
        placeItemView = (ArrowRowView) findViewById(R.id.placeItemView);
        placeItemView.setArrowImageBackground(R.drawable.ic_tick_round_activated);

        floorRoomEditText.setText(deliveryLocation.addressFloorAndRoom);
        floorRoomEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs an analytics click on every editor action. It returns true only for the
                // search action, which consumes it; other actions get default handling.
                OrderUtils.logContentClick(EditAddressActivity.this, AnalyticsTracker.srfDetailInputEvent);
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderUtils.logContentClick(EditAddressActivity.this, AnalyticsTracker.srfDetailSubmitEvent);
                String floorAndRoom = floorRoomEditText.getText().toString();
                // The floor and room text must not contain street-level address parts
                boolean isValid = !floorAndRoom.contains("\u8def") && !floorAndRoom.contains("\u5f04")
                        && !floorAndRoom.contains("\u5df7") && !floorAndRoom.contains("\u865f")
                        && !floorAndRoom.contains("\u9053") && !floorAndRoom.contains("\u6bb5");

                // On a valid entry, the current location is saved first, for the select-location
                // flow only, then the history for every caller, then the result is set.
                if (isValid) {
                    deliveryLocation.addressFloorAndRoom = floorAndRoom;

                    if (fromSource.equals("FROM_SELECT_LOCATION")) {
                        DeliveryLocationHistory history = DeliveryLocationHistory.getInstance();
                        history.currentLocation = deliveryLocation;
                        history.saveCurrentLocation(mContext);
                    }

                    DeliveryLocationHistory.getInstance().addToHistory(deliveryLocation, Boolean.TRUE);
                    // Saved right after adding, so the new entry is persisted before the screen
                    // finishes.
                    DeliveryLocationHistory.getInstance().saveHistory(mContext);

                    Intent intent = new Intent();
                    // The result carries a DeliveryLocationCache constructed from the edited
                    // location, not the deliveryLocation field itself.
                    intent.putExtra("RESULT_GET_ADDRESS", new DeliveryLocationCache(deliveryLocation));
                    EditAddressActivity.this.setResult(Activity.RESULT_OK, intent);
                    EditAddressActivity.this.finish();
                } else {
                    // An invalid entry leaves the screen open with a toast, and nothing is saved.
                    EditAddressActivity.this.showToast(R.string.edit_address_floor_is_not_conform);
                }

            }
        });
    }


    @Override
    public void configureAppBar() {
        getToolBar().setTitle("");
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
        setToolBarTitle(getString(R.string.select_your_place));
    }

    @Override
    public void onBackPressed() {
        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String screenName = AnalyticsTracker.selectReceiverFloorPage;
        AnalyticsTracker.logSelectContent(this, "select_receiver_floor");
        // initValues must run before configLayout, which reads deliveryLocation; refillValues
        // comes after, once placeItemView is bound.
        initValues();
        configLayout();
        configureAppBar();

        refillValues();

    }


    @Override
    public void refillValues() {

        placeItemView.refillValue(deliveryLocation.getDisplayAddress());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Only the toolbar home button logs the close event; the back key slides out without
            // logging.
            OrderUtils.logContentClick(this, AnalyticsTracker.srfCloseEvent);
            slideOutToFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
