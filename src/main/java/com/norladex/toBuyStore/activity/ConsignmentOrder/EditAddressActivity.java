/*
 * Lets the user add floor and room detail to an already chosen delivery location and then moves on
 * to the consignment fee screen. onCreate runs initValues, which reads the location and region
 * from intent extras, before configLayout and refillValues read them. On confirm, valid text is
 * saved as the current location, put at the front of a history list (deduplicated and trimmed to
 * ten), the history is stored as JSON in preferences, and ConsignmentFeeActivity starts for a
 * result. A RESULT_OK from that screen closes this one with RESULT_OK as well.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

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

import com.google.gson.Gson;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationCache;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;
import com.norladex.toBuyStore.view.old.PlaceItemView;

import app.consignment.listener.EditAddressCallback;
import app.ui.base.BaseActivity;
import app.delivery2.DeliveryLocationCacheTypeToken;
import app.delivery2.DeliveryLocationManager;
import app.ui.AnalyticsTracker;
import app.common.util.OrderUtils;
import app.cache.PageCache;
import app.shop.core.view.place.PlaceItemClickListener;
import app.net.http.PrefsHelper;

import java.lang.reflect.Type;
import java.util.Iterator;

public class EditAddressActivity extends BaseActivity {
	public EditText floorRoomEditText;
	public Button okButton;
	public PlaceItemView placeItemView;
	/**
	 * Defaults used when the intent lacks the matching extras; initValues replaces them otherwise.
	 */
	public DeliveryLocation deliveryLocation = new DeliveryLocationCache();
	public DeliveryRegion deliveryRegion = new DeliveryRegion();

	@Override
	public void configLayout() {
		floorRoomEditText = (EditText) findViewById(R.id.floorRoomEditText);
		okButton = (Button) findViewById(R.id.okButton);

		placeItemView = (PlaceItemView) findViewById(R.id.placeItemView);

		placeItemView.chooseView.setVisibility(View.GONE);

		floorRoomEditText.setText(deliveryLocation.addressFloorAndRoom);
		floorRoomEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Logged on every editor action; the search action is consumed by returning true,
				// and any other action is left to default handling.
				OrderUtils.logContentClick(EditAddressActivity.this, AnalyticsTracker.floorDetailInputEvent);

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					return true;
				}
				return false;
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderUtils.logContentClick(EditAddressActivity.this, AnalyticsTracker.floorSubmitEvent);

				String floorRoom = floorRoomEditText.getText().toString();
				// Invalid text only shows a toast; nothing is saved and no screen is started.
				if (checkFloorRoomConformRule(floorRoom)) {
					deliveryLocation.addressFloorAndRoom = floorRoom;
					DeliveryLocationManager manager = DeliveryLocationManager.getInstance();
					manager.currentLocation = deliveryLocation;
					manager.saveCurrentLocation(mContext);

					DeliveryLocationManager historyManager = DeliveryLocationManager.getInstance();
					// Entries are matched on full address plus floor/room; every history entry
					// with the same key is removed so the new one appears once, at index 0, e.g.
					// [A, B with same key, C] becomes [new, A, C].
					String locationKey = deliveryLocation.getFullAddress() + deliveryLocation.addressFloorAndRoom;
					Iterator<DeliveryLocationCache> iterator = historyManager.historyLocations.iterator();
					while (iterator.hasNext()) {
						DeliveryLocation cached = iterator.next();
						if ((cached.getFullAddress() + cached.addressFloorAndRoom).equals(locationKey)) {
							iterator.remove();
						}
					}
					historyManager.historyLocations.add(0, new DeliveryLocationCache(deliveryLocation));
					// keep at most ten history entries
					while (historyManager.historyLocations.size() > 10) {
						historyManager.historyLocations.remove(10);
					}

					DeliveryLocationManager prefsManager = DeliveryLocationManager.getInstance();
					Gson gson = new Gson();
					// The type token supplies the generic list type so Gson serializes the list
					// with its element type.
					Type listType = new DeliveryLocationCacheTypeToken(prefsManager).getType();
					PrefsHelper.putString(mContext, "PREF_HISTORY_LOCATIONS", gson.toJson(prefsManager.historyLocations, listType));

					Intent intent = new Intent(EditAddressActivity.this, ConsignmentFeeActivity.class);
					intent.putExtra("EXTRA_LANDMARK_ID", deliveryLocation.landmarkId);
					intent.putExtra("EXTRA_REGION", deliveryRegion);

					// Request code 1 is the one handled in onActivityResult.
					startActivityForResult(intent, 1);
				} else {
					showToast(R.string.edit_address_floor_is_not_conform);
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
	public int getLayout() {
		return R.layout.activity_edit_address;
	}

	@Override
	public void initValues() {
		mContext = this;
		// Any exception while reading extras is swallowed, leaving the default location and
		// region.
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("EXTRA_DELIVERY_LOCATION")) {
					deliveryLocation = (DeliveryLocation) extras.getSerializable("EXTRA_DELIVERY_LOCATION");
				}

				if (extras.containsKey("EXTRA_REGION")) {
					deliveryRegion = (DeliveryRegion) extras.getSerializable("EXTRA_REGION");
				}

				if (extras.containsKey("EXTRA_FROM")) {
					String from = extras.getString("EXTRA_FROM");
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with RESULT_OK passes the result on and closes; any other result keeps
		// this screen open.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		slideOutToFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Logging stuffs */
		final String pageName = AnalyticsTracker.selectReceiverFloorPage;
		final String itemName = "select_receiver_floor";
		AnalyticsTracker.logSelectContent(this, itemName);

		// initValues must run before configLayout, which reads deliveryLocation, and refillValues
		// must run after configLayout, which binds the views it fills.
		initValues();
		configLayout();
		configureAppBar();
		refillValues();

		// Requests the page cache entry for this fixed key with the second argument true;
		// EditAddressCallback receives the result.
		cancelOrder();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// After starting the slide-out, control still falls through to the superclass handler.
			slideOutToFinish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void refillValues() {
		placeItemView.nameTextView.setText(deliveryLocation.getDisplayName());
		placeItemView.addressTextView.setText(deliveryLocation.getDisplayAddress());
		placeItemView.actionView.setOnClickListener(new PlaceItemClickListener(placeItemView, 0, deliveryLocation));

		floorRoomEditText.setText(deliveryLocation.addressFloorAndRoom);
		floorRoomEditText.setHint(getString(R.string.hint_input_floor_room));
	}

	/**
	 * Rejects text containing any of the six listed characters and accepts everything else,
	 * including an empty string.
	 */
	private boolean checkFloorRoomConformRule(String floorRoom) {
		if (floorRoom.contains("路") || floorRoom.contains("弄") || floorRoom.contains("巷") || floorRoom.contains("號") || floorRoom.contains("道") || floorRoom.contains("段"))
			return false;
		else
			return true;
	}

	private void cancelOrder() {
		final String url = "TOBUYSTORE_CONSIGNMENTVER1_CONSTANT";
		PageCache.getInstance().getCached(url, true, new EditAddressCallback(this));
	}
}
