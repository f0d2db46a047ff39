/*
 * Drives an address picker with two modes. In list mode, typed text becomes place predictions and
 * saved history is shown. In map mode, the camera target or a GPS fix is geocoded into an address.
 * Subclasses supply isValidAddress and onLocationPicked: list taps go through selectLocation,
 * which either loads the place via deliveryClient or asks for a house number, while the Next
 * button hands the map-selected place to onLocationPicked. The shared flags isMapMode,
 * waitingForGps and permissionRequested decide which branch each callback takes, and onCreate must
 * build the views, adapter and GoogleApiClient before onStart connects the client and re-enters
 * list mode.
 */
package app.address.picker;

import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.PlaceTypes;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.SearchAddress.EditAddressActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocationCache;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocationClient;
import com.norladex.toBuyStore.model.customerPurchase.googleplace.LocationAddress;
import com.norladex.toBuyStore.model.customerPurchase.googleplace.LocationPrediction;
import com.norladex.toBuyStore.model.user.LoginUser;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.util.delivery.DeliveryHelper;

import app.adapter.DeliveryLocationAdapter;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.location.search.LocationAddressRequest;
import app.location.search.PlacePredictionFetcher;
import app.common.util.OrderUtils;
import app.ui.base.BaseActivity;
import app.ui.AnalyticsTracker;
import app.delivery3.DeliveryLocationHistory;
import app.view.indicator.ImageIndicator;
import app.view.indicator.ImageViewIndicator;
import app.core.DebugLog;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the location, API-client, delivery-client and map callback, so all of those
 * events arrive on this activity's methods.
 */
public abstract class DeliveryLocationFragment extends BaseActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DeliveryLocationClient.SelectionListener, DeliveryLocationClient.ResultCallback, OnMapReadyCallback {

    public DeliveryLocationAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Views
     */
    public RelativeLayout remindContainer;
    public EditText searchEditText;
    public ImageView clearButton;
    public TextView historyTitleTextView;
    public ImageView remindImageView;
    public ImageView locationPinImageView;
    public MapFragment mapFragment;
    public RelativeLayout confirmMapContainer;
    public TextView remindTextView;
    public Button nextButton;
    public TextView alertTextView;
    /**
     * Properties
     */
    public MenuItem mapMenuItem;
    /**
     * Created in initValues; selectionListener always points here, resultCallback only when the
     * screen was opened from FROM_DELIVERY_BUY_CHECK.
     */
    public DeliveryLocationClient deliveryClient;
    /**
     * The one list the adapter shows; history loads, search results and the clear button all
     * mutate this same instance, and refillValues and loadSavedLocations point adapter.places at
     * it.
     */
    public List<DeliveryLocation> locations;
    /**
     * Replaced on every camera move so that only the last move within 300 ms schedules a
     * DebounceTask.
     */
    public Timer moveTimer;
    /**
     * Guards confirmLocation against a second submission while one is in progress.
     */
    public AtomicBoolean isSubmitting;
    public GoogleMap map;
    /**
     * True once onMapReady runs and false again after enterSearchMode; listeners read it to choose
     * map or list behaviour and analytics events.
     */
    public AtomicBoolean isMapMode;
    /**
     * Place chosen in map mode; set by the forward geocode in startSearch and read by the Next
     * button.
     */
    public AtomicReference<DeliveryLocation> selectedLocation;
    /**
     * Camera fallback used by moveToDefaultLocation at zoom 8 when no GPS position is obtained.
     */
    public LatLng defaultLatLng;
    /**
     * Set when a GPS lookup starts; onLocationChanged acts only while it is true and clears it, so
     * one fix is used per request.
     */
    public Boolean waitingForGps;
    /**
     * Together with a non-empty list, decides whether the history title is visible.
     */
    public Boolean showHistory;
    /**
     * Holds the timer that SearchTextWatcher restarts on each edit; onPause cancels it.
     */
    public SearchTimerHolder debouncer;
    /**
     * Read from EXTRA_FROM; selects the toolbar icon, the exit animation and whether delivery load
     * results come back here.
     */
    public String fromSource;
    public String productId;
    /**
     * Camera target, updated on every camera change before the debounce task runs.
     */
    public double latitude;
    public double longitude;
    public double lastLatitude;
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    public LocationSettingsRequest settingsRequest;
    public double lastLongitude;
    /**
     * Appends loaded places to the current list instead of replacing it, so in map mode the
     * selected entry is the list's first, which is the first new result only if the list was
     * empty. On failure nothing is added, yet map mode still selects the first existing entry or
     * shows the invalid-address toast.
     */
    public OrderCallback2<List<DeliveryLocation>> loadCallback = new OrderCallback2<List<DeliveryLocation>>() {

        public void onResult(boolean success, List<DeliveryLocation> places, ApiClient.ApiResult error) {
            if (success) {
                locations.addAll(places);
                adapter.notifyDataSetChanged();
            }
            if (isMapMode.get()) {
                if (locations != null) {
                    if (locations.size() > 0) {
                        selectLocation(DeliveryLocationFragment.this, locations.get(0));
                    } else {
                        showToast(R.string.address_not_valid);
                    }
                }
            }
            // Runs on success and failure alike, so the reminder panel matches the final list
            // size.
            updateEmptyState();
        }
    };
    /**
     * Starts true so the first locateCurrentPosition call may ask for permission;
     * onRequestPermissionsResult and resolveLocationSettings clear it, after which only forced
     * calls go beyond moveToDefaultLocation.
     */
    public boolean permissionRequested;

    public DeliveryLocationFragment() {
        this.permissionRequested = true;
        this.locations = new ArrayList<>();
        this.isSubmitting = new AtomicBoolean(false);
        this.map = null;
        this.isMapMode = new AtomicBoolean(false);
        this.selectedLocation = new AtomicReference<>();
        this.defaultLatLng = new LatLng(24.0, 121.0);
        this.waitingForGps = false;
        this.showHistory = true;
        this.debouncer = new SearchTimerHolder();
        this.fromSource = "";
        this.productId = "";
    }

    /**
     * Subclass rule for whether an address text is complete enough; it gates the Next button,
     * confirmLocation, fillSearchText, selectLocation and pickValidAddress.
     */
    public abstract boolean isValidAddress(String address);

    /**
     * Receives the map-selected place after the Next button has checked it; the loading spinner is
     * already showing when it is called.
     */
    @Override
    public abstract void onLocationPicked(DeliveryLocation deliveryLocation);

    @Override
    public void configureAppBar() {
        this.getToolBar().setTitle("");
        // The cancel icon pairs with the slide-to-bottom exit in finishWithTransition; every other
        // source gets the back icon and the slide-to-right exit.
        if (this.fromSource.equals("FROM_SELECT_LOCATION")) {
            this.getToolBar().setNavigationIcon(R.drawable.btn_top_cancel_selector);
        } else {
            this.getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
        }

        this.setToolBarTitle(this.getString(R.string.select_your_place));
    }

    @Override
    public void configLayout() {
        // The adapter is built over the shared locations list, so later list changes only need
        // notifyDataSetChanged.
        this.adapter = new DeliveryLocationAdapter(this.locations);
        this.recyclerView = findViewById(R.id.itemsRecyclerView);
        this.refreshLayout = findViewById(R.id.swipeRefreshLayout);
        this.remindContainer = findViewById(R.id.remindContainer);
        this.searchEditText = findViewById(R.id.searchEditText);
        this.clearButton = findViewById(R.id.clearButton);
        this.historyTitleTextView = findViewById(R.id.historyAddressTitleTextView);
        this.remindImageView = findViewById(R.id.remindImageView);
        this.locationPinImageView = findViewById(R.id.locationPinImageView);
        this.mapFragment = (MapFragment)this.getFragmentManager().findFragmentById(R.id.map);
        this.confirmMapContainer = findViewById(R.id.confirm_address_map_container);
        this.remindTextView = findViewById(R.id.remindTextView);
        this.nextButton = findViewById(R.id.nextButton);
        findViewById(R.id.alertContainer);
        this.alertTextView = findViewById(R.id.alertTextView);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sramNextEvent);
                DeliveryLocation location = selectedLocation.get();
                ImageIndicator indicator = getAnimationHelper().indicator2;
                // Only continue while the loading indicator is not animating
                if ((indicator != null ? !((ImageViewIndicator) indicator).animating.get() : true) && location != null) {
                    // A non-empty detail reaches the subclass only when valid, an invalid one
                    // shows a dialog asking for more detail, and an empty one goes to
                    // onLocationConfirmed with a false flag and a new ApiResult.
                    if (location.addressDetail.length() > 0) {
                        if (isValidAddress(location.addressDetail)) {
                            getAnimationHelper().showLoading();
                            showHistory = false;
                            onLocationPicked(location);
                        } else {
                            showConfirmDialog(getString(R.string.dialog_notification), getString(R.string.search_address_need_address_detail), getString(R.string.btn_got_it),null);
                        }
                    } else {
                        onLocationConfirmed(location, Boolean.FALSE, new ApiClient.ApiResult());
                    }

                }
            }
        });
        this.remindImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startSearch();
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false));
        RequestBuilder.setupRecyclerView(this.recyclerView);
        // Pull-to-refresh is turned off; the layout still serves as the list container whose
        // visibility updateEmptyState switches.
        this.refreshLayout.setEnabled(false);
        // Each edit restarts a one-second debounce inside SearchTextWatcher instead of acting on
        // every keystroke.
        this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (!isMapMode.get()) {
                    OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sraAddressInputEvent);
                } else {
                    OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sramEditorAddressEvent);
                }

                enterSearchMode();
                // Returning false leaves the touch unconsumed, so the EditText still places the
                // cursor and opens the keyboard after enterSearchMode has left map mode.
                return false;
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        // History and prediction rows both go through selectLocation, which branches on whether
        // the row is a LocationPrediction.
        this.adapter.listener = new DeliveryLocationAdapter.SelectionListener() {
            public void onItemSelected(DeliveryLocationAdapter adapter, DeliveryLocation place) {
                DeliveryLocationFragment.selectLocation(DeliveryLocationFragment.this, place);
            }

        };
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action is consumed and only shows a prompt, so a query is
                // never submitted without choosing a row.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showToast(getString(R.string.search_address_pls_select_address_from_list));
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting empty text also restarts the watcher's debounce timer; the list itself
                // is emptied right away.
                searchEditText.setText("");
                locations.clear();
                adapter.notifyDataSetChanged();
                // In map mode, clearing returns to the list screen.
                if (isMapMode.get()) {
                    enterSearchMode();
                }

            }

        });
        String alertString = (this).getString(R.string.google_map_is_not_always_correct_rough);
        // An empty alert string hides the alert line entirely.
        if (alertString.length() == 0) {
            this.alertTextView.setVisibility(View.GONE);
        } else {
            this.alertTextView.setText(alertString);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_address;
    }

    @Override
    public void initValues() {
        // mContext is set here because configLayout and later callbacks use it.
        this.mContext = this;

        // Any failure reading extras is swallowed, leaving fromSource and productId at their empty
        // defaults.
        try {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("EXTRA_FROM")) {
                    this.fromSource = bundle.getString("EXTRA_FROM");
                }

                if (bundle.containsKey("EXTRA_PRODUCT_ID")) {
                    this.productId = bundle.getString("EXTRA_PRODUCT_ID");
                }
            }
        } catch (Exception e) {
        }

        // The selection listener is always this activity, but load results come back here only for
        // the FROM_DELIVERY_BUY_CHECK source.
        this.deliveryClient = new DeliveryLocationClient();
        this.deliveryClient.selectionListener = this;
        if (this.fromSource.equals("FROM_DELIVERY_BUY_CHECK")) {
            this.deliveryClient.resultCallback = this;
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        DebugLog.log("onMapReady");
        this.map = googleMap;
        // Reaching onMapReady is what switches the screen into map mode; startSearch requests it
        // through getMapAsync.
        this.isMapMode.set(true);
        // Adjust the map's UI settings
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The pin forces the permission path even after an earlier denial, and waitingForGps is
        // set after the call so the asynchronously delivered fix is accepted.
        this.locationPinImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sramBackToGpsEvent);
                locateCurrentPosition(true);
                waitingForGps = true;
            }
        });
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                latitude = cameraPosition.target.latitude;
                longitude = cameraPosition.target.longitude;
                // A cancelled java.util.Timer cannot schedule again, so each camera move cancels
                // the old timer and creates a new one; three moves 100 ms apart leave only the
                // last DebounceTask, firing 300 ms after the third move.
                if (moveTimer != null) {
                    moveTimer.purge();
                    moveTimer.cancel();
                }
                moveTimer = new Timer();
                // A scheduling error is ignored, so that camera move is simply not processed.
                try {
                    moveTimer.schedule(new DebounceTask(DeliveryLocationFragment.this), 300L);
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 51 is the settings-resolution request started in resolveLocationSettings; -1 is
            // RESULT_OK and 0 is RESULT_CANCELED.
            case 51:
                switch (resultCode) {
                    case -1:
                        DebugLog.log("User agreed to make required location settings changes.");
                        // Settings are now satisfied, so updates start and onLocationChanged
                        // receives the fix.
                        requestLocationUpdates();
                        break;
                    case 0:
                        DebugLog.log("User chose not to make required location settings changes.");
                        // Declined: the spinner shown by locateCurrentPosition is hidden and the
                        // camera falls back to the default position if the search box is empty.
                        getAnimationHelper().hideLoading();
                        moveToDefaultLocation();
                        break;
                }
                break;
            case 52:
                // On success for code 52, this picker finishes with RESULT_OK and no data.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    this.finishWithTransition();
                }

                return;
            case 53:
                if (resultCode == RESULT_OK) {
                    // Code 53 carries a DeliveryLocation under RESULT_GET_ADDRESS, which
                    // returnLocation wraps and passes on before finishing.
                    this.returnLocation((DeliveryLocation)data.getSerializableExtra("RESULT_GET_ADDRESS"));
                }

                return;
            case 44:
                // Code 44 forwards the returned Intent unchanged to this screen's caller.
                if (resultCode == RESULT_OK) {
                    this.setResult(RESULT_OK, data);
                    this.finishWithTransition();
                }
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same source-dependent exit animation as the other close paths.
        this.finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.logSelectContent(this, "select_receiver_address");
        // Order matters: initValues reads extras and builds the delivery client, configLayout
        // finds the views and creates the adapter that refillValues and loadSavedLocations update,
        // and configureAppBar needs fromSource.
        this.initValues();
        this.configLayout();
        this.configureAppBar();
        this.refillValues();
        this.loadSavedLocations();
        synchronized(this) {
            // Changes the process-wide default locale before the API client is built.
            Locale.setDefault(Locale.TAIWAN);
            GoogleApiClient.Builder b = new GoogleApiClient.Builder(this);
            b.addApi(LocationServices.API);
            b.addConnectionCallbacks(this);
            b.addOnConnectionFailedListener(this);
            this.apiClient = b.build();
        }

        // Asks for updates every 10 s, or as often as every 5 s, at priority 100; the same request
        // feeds the settings check in locateCurrentPosition and the updates in
        // requestLocationUpdates.
        this.locationRequest = new LocationRequest();
        this.locationRequest.setInterval(10000L);
        this.locationRequest.setFastestInterval(5000L);
        this.locationRequest.setPriority(100);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (this.locationRequest != null) {
            requests.add(this.locationRequest);
        }

        this.settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_one_item, menu);
        // The first menu item becomes a text button; enterSearchMode and startSearch later switch
        // its title between map and history.
        this.mapMenuItem = menu.getItem(0);
        this.mapMenuItem.setIcon(null);
        this.mapMenuItem.setTitle(R.string.map);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs a close event for the current mode and finishes; the call still falls through to
        // super afterwards.
        if (item.getItemId() == 16908332) {
            if (isMapMode.get()) {
                OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sramCloseEvent);
            } else {
                OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sraCloseEvent);
            }
            this.finishWithTransition();
        }
        // This item toggles modes: from the map it resets the text, reloads history and returns to
        // the list, and from the list it opens the map through startSearch.
        if (item.getItemId() == R.id.action_item1) {
            if (this.isMapMode.get()) {
                OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sramLocatorEvent);
                this.searchEditText.setText("");
                this.showHistory = true;
                this.loadSavedLocations();
                this.enterSearchMode();
            } else {
                OrderUtils.logContentClick(DeliveryLocationFragment.this, AnalyticsTracker.sraMapEvent);
                this.startSearch();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Updates are removed only on a connected client; the search debounce timer is cancelled
        // so a pending search does not run while paused, and the next edit creates a new timer.
        if (this.apiClient.isConnected()) {
            this.stopLocationUpdates();
        }

        DebugLog.log("timer: cancel");
        this.debouncer.timer.cancel();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = true;

        // Log each result until the first denied permission
        for (int index = 0; index < permissions.length; ++index) {
            StringBuilder sb = RequestBuilder.buildMessage("[Permission] ");
            sb.append(permissions[index]);
            sb.append(" is ");
            // A result of 0 counts as granted and any other value as denied; the loop stops at the
            // first denial, so later permissions are not logged.
            RequestBuilder.logPermission(sb, grantResults[index] == 0 ? "granted" : "denied");
            if (grantResults[index] != 0) {
                allGranted = false;
                break;
            }
        }

        // Request code 1 is the one locateCurrentPosition uses. After clearing
        // permissionRequested, unforced lookups go straight to moveToDefaultLocation; after a
        // denial the spinner is hidden, the camera moves to the default, and only the pin button
        // asks again.
        if (requestCode == 1) {
            this.permissionRequested = false;

            if (allGranted) {
                this.locateCurrentPosition(true);
            }  else {
                this.getAnimationHelper().hideLoading();
                this.moveToDefaultLocation();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client built in onCreate connects on every start, and the screen always reopens in
        // list mode, re-running the query if text is present.
        this.apiClient.connect();
        this.enterSearchMode();
    }

    @Override
    public void onStop() {
        this.apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onLocationChanged(Location location) {
        DebugLog.log(RequestBuilder.buildMessage("Location: onLocationChanged: ").append(location.toString()).toString());
        // Only the first fix after a GPS request is used: the flag is cleared, the camera zooms to
        // 16, the spot is reverse-geocoded and updates stop.
        if (this.waitingForGps) {
            this.waitingForGps = false;
            if (this.map != null) {
                this.map.setMyLocationEnabled(true);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));

                this.getAnimationHelper().hideLoading();
            }
            // Reverse geocoding runs even when the map is not ready yet.
            reverseGeocode(location.getLatitude(),location.getLongitude());

            this.showToast(R.string.prompt_got_your_gps);
            this.stopLocationUpdates();
        }

    }

    @Override
    public void refillValues() {
        // Points the adapter at the shared list again and resets the refresh state, reminder text
        // and empty state.
        this.adapter.places = this.locations;
        this.adapter.notifyDataSetChanged();
        this.refreshLayout.setRefreshing(false);
        this.remindTextView.setText(this.getString(R.string.remind_use_gps_or_keyword));
        this.updateEmptyState();
    }

    public final void moveToDefaultLocation() {
        // The fallback applies only while the search box is empty and the map is ready; otherwise
        // the camera stays where it is.
        if (searchEditText.getText().toString().length() == 0) {
            if (this.map != null) {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.defaultLatLng, 8.0F));
            }
        }
    }

    public final void fillSearchText(DeliveryLocation location) {
        // Only in list mode and only for an address failing isValidAddress: the text goes into the
        // box with the cursor at its end and the keyboard shown, so the user can add the missing
        // detail.
        if (!this.isValidAddress(location.addressDetail) && !this.isMapMode.get()) {
            this.searchEditText.setText(location.addressDetail);
            this.searchEditText.setSelection(this.searchEditText.getText().length());
            this.showKeyboard();
        }

    }

    /**
     * Returns to list mode and, when the box holds text, hides the history title and searches
     * predictions for it; with empty text the current list stays.
     */
    public void enterSearchMode() {
        if (mapMenuItem != null) {
            mapMenuItem.setTitle(R.string.map);
        }

        this.isMapMode.set(false);
        this.confirmMapContainer.setVisibility(View.GONE);
        this.searchEditText.setCursorVisible(true);
        this.searchEditText.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String query = this.searchEditText.getText().toString();
        if (!query.equals("")) {
            this.showHistory = false;
            this.updateHistoryVisibility();
            this.searchAddress(query);
        }

    }

    /**
     * Switches to map mode. A non-empty query is forward-geocoded and the camera jumps to the
     * first hit at zoom 15; an empty query, or a failed or empty geocode, falls back to an
     * unforced GPS lookup. getMapAsync then delivers onMapReady, which sets isMapMode.
     */
    public void startSearch() {
        if (this.mapMenuItem != null) {
            this.mapMenuItem.setTitle(R.string.history_record);
        }

        AnalyticsTracker.logSelectContent(mContext, "select_reciver_address");
        this.confirmMapContainer.setVisibility(View.VISIBLE);
        final String query = this.searchEditText.getText().toString();
        if (query.length() > 0) {
            this.getAnimationHelper().showLoading();
            DeliveryHelper.geocodeAddress(query, new OrderCallback2<ArrayList<LocationAddress>>() {
                public void onResult(boolean success, ArrayList<LocationAddress> addresses, ApiClient.ApiResult error) {
                    // The size check runs only once success is true, because of the short-circuit.
                    if (!success || addresses.size() <= 0) {
                        locateCurrentPosition(false);
                        waitingForGps = true;
                    } else {
                        LocationAddress item = addresses.get(0);
                        // The first geocoded address becomes the Next button's selection.
                        selectedLocation.set(new DeliveryLocation(item));
                        if (map != null) {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(item.lat, item.lng), 15.0F));
                        }

                        waitingForGps = false;
                    }

                    getAnimationHelper().hideLoading();
                }
            });
        } else {
            this.locateCurrentPosition(false);
            this.waitingForGps = true;
        }

        this.hideKeyboard();
        this.searchEditText.setCursorVisible(false);
        this.mapFragment.getMapAsync(this);
    }

    public final void searchAddress(String key) {
        // Predictions are limited to TAIWAN_BOUNDS and address-type places; PlaceSearchCallback
        // receives them along with the query text.
        PlacePredictionFetcher.findPredictions(this, key, PlacePredictionFetcher.TAIWAN_BOUNDS,
                PlaceTypes.ADDRESS, new PlaceSearchCallback(this,key));
    }

    /**
     * Proceeds when a permission prompt is still allowed or the caller forces it; otherwise it
     * only moves the camera to the default position. Fine and coarse location must both be
     * granted; if either is missing, the permission dialog opens with request code 1 and this call
     * ends, resuming in onRequestPermissionsResult.
     */
    public void locateCurrentPosition(boolean forceOpenRequest) {
        Boolean isPermissionGranted;
        if (this.permissionRequested || forceOpenRequest) {
            isPermissionGranted = ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == 0 ? true : false;
            if (!isPermissionGranted) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"}, 1);
                return;
            }

            // Check the location settings before asking for updates
            PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(this.apiClient, this.settingsRequest);
            // This spinner is hidden by the settings-declined path, a permission denial or the
            // first GPS fix.
            getAnimationHelper().showLoading();
            pendingResult.setResultCallback(new LocationSettingsCallback(this));

        } else {
            this.moveToDefaultLocation();
        }

    }

    public final void updateHistoryVisibility() {
        // With showHistory true and three saved entries the title shows; an empty list or
        // showHistory false hides it.
        if (this.showHistory && this.locations.size() > 0) {
            this.historyTitleTextView.setVisibility(View.VISIBLE);
        } else {
            this.historyTitleTextView.setVisibility(View.GONE);
        }

    }

    public final void updateEmptyState() {
        // A null list falls to the else branch and shows the list container; an empty list shows
        // the reminder panel instead.
        if (this.locations != null && this.locations.size() <= 0) {
            this.remindContainer.setVisibility(View.VISIBLE);
            this.refreshLayout.setVisibility(View.GONE);
        }  else {
            this.remindContainer.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.VISIBLE);
        }

    }


    public final void loadSavedLocations() {
        // Refills the shared list in place from the history singleton, so the adapter sees the
        // entries without rebinding.
        this.locations.clear();
        DeliveryLocationHistory history = DeliveryLocationHistory.getInstance();
        ArrayList<DeliveryLocation> historyCopy = new ArrayList<>();
        for (DeliveryLocation location : history.historyList) {
            historyCopy.add(location);
        }
        this.locations.addAll(historyCopy);
        this.adapter.places = this.locations;
        this.adapter.notifyDataSetChanged();
        this.updateEmptyState();
        this.updateHistoryVisibility();
    }

    public final void confirmLocation(DeliveryLocation place) {
        // Only the first call proceeds while isSubmitting is true, and this method clears the
        // flag only when nothing is loaded.
        if (!this.isSubmitting.get()) {
            this.isSubmitting.set(true);
            this.hideKeyboard();
            this.getAnimationHelper().showLoading();
            // A missing placeId counts as empty. Places without a placeId are always loaded and
            // places with one only when their address is valid; otherwise the flag and spinner are
            // reset at once.
            String placeId = place.placeId;
            if (placeId == null) {
                placeId = "";
            }

            if (placeId.length() == 0 || this.isValidAddress(place.addressDetail)) {
                // This branch does not reset isSubmitting, so further confirmations are ignored
                // until the flag is cleared elsewhere.
                this.deliveryClient.loadLocation(place);
            } else {
                this.isSubmitting.set(false);
                this.getAnimationHelper().hideLoading();
            }
        }
    }

    public void returnLocation(DeliveryLocation place) {
        Intent intent = new Intent();
        // Uses RESULT_GET_ADDRESS, the same key case 53 reads, then finishes with RESULT_OK.
        intent.putExtra("RESULT_GET_ADDRESS", new DeliveryLocationCache(place));
        setResult(RESULT_OK, intent);
        finishWithTransition();
    }

    /**
     * Hides the spinner, then opens EditAddressActivity with the place and a source tag;
     * SINGLE_TOP reuses an instance already on top, and the result returns to onActivityResult
     * under requestCode.
     */
    public void openEditAddress(DeliveryLocation place, String prefixFrom, int requestCode) {
        getAnimationHelper().hideLoading();
        Intent intent = new Intent().setClass(mContext, EditAddressActivity.class);
        intent.putExtra("EXTRA_DELIVERY_LOCATION", place);
        intent.putExtra("EXTRA_FROM", prefixFrom);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        slideInToStartActivityForResult(intent, requestCode);
    }

    public final void finishWithTransition() {
        // finish comes first because overridePendingTransition applies to the transition that
        // finish starts. The hashCode test is only a quick filter, equals decides, and matched 0
        // selects the slide-to-bottom exit used with the cancel icon.
        this.finish();
        byte matched = -1;
        if (this.fromSource.hashCode() == -2112699133) {
            if (this.fromSource.equals("FROM_SELECT_LOCATION")) {
                matched = 0;
            }
        }

        if (matched != 0) {
            this.overridePendingTransition(R.anim.hold,R.anim.slide_out_to_right);
        } else {
            this.overridePendingTransition(R.anim.hold,R.anim.slide_out_to_bottom);
        }

    }

    public void requestLocationUpdates() {
        // FusedLocationApi delivers updates on the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread; onLocationChanged then receives each fix.
        Preconditions.checkNotNull(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
        LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status result) {
                // The result of the request is not used
            }
        });
    }

    public void stopLocationUpdates() {
        // Skipped when the client is not connected, for example after onStop has disconnected it.
        if (this.apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status result) {
                    // The result of the request is not used
                }
            });
        }

    }

    public final void reverseGeocode(double lat, double lng) {
        OrderCallback2<ArrayList<LocationAddress>> callback = new OrderCallback2<ArrayList<LocationAddress>>() {
            public void onResult(boolean success, ArrayList<LocationAddress> addresses, ApiClient.ApiResult error) {
                // Empty or missing results are ignored. Otherwise the first valid address, or the
                // first address if none is valid, becomes the pick, and runOnUiThread applies it
                // through DeliveryLocationSetter on the UI thread.
                if (addresses != null && addresses.size() > 0) {
                    DeliveryLocation picked = new DeliveryLocation(pickValidAddress(DeliveryLocationFragment.this, addresses));
                    if (DeliveryLocationFragment.this.searchEditText != null) {
                        runOnUiThread(new DeliveryLocationSetter(DeliveryLocationFragment.this, picked));
                    }
                }

            }
        };
        // Builds the latlng value as lat,lng; for 25.03 and 121.56 it is 25.03,121.56, which
        // URLEncoder turns into 25.03%2C121.56.
        StringBuilder latLngBuilder = new StringBuilder();
        latLngBuilder.append(lat);
        latLngBuilder.append(",");
        latLngBuilder.append(lng);
        String latLng = latLngBuilder.toString();
        HashMap<String, String> headers = new HashMap<>();
        // buildJson receives the login user, the headers map and the Authorization name, and
        // returns the parameter object the request sends; language zh-TW requests Traditional
        // Chinese results.
        JSONObject params = RequestBuilder.buildJson(LoginUser.instance, headers, "Authorization");
        try {
            params.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
            params.put("latlng", URLEncoder.encode(latLng, "utf-8"));
            params.put("language", "zh-TW");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpClient.execute("https://maps.googleapis.com/maps/api/geocode/json", params, headers, new LocationAddressRequest(callback));

    }

    /**
     * A LocationPrediction without 號 in its detail gets the suffix appended when its types include
     * STREET_ADDRESS; the change is made on the prediction itself, so place carries the suffix
     * too.
     */
    public static void selectLocation(DeliveryLocationFragment fragment, DeliveryLocation place) {
        if (place instanceof LocationPrediction) {
            LocationPrediction prediction = (LocationPrediction) place;
            boolean hasNumber = prediction.addressDetail.contains("號");
            if (!hasNumber) {
                // A street address without a number gets the number suffix appended
                Iterator<String> iterator = prediction.placeType.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(PlaceTypes.STREET_ADDRESS)) {
                        prediction.addressDetail = RequestBuilder.appendText(prediction.addressDetail, "號");
                        hasNumber = true;
                        break;
                    }
                }
            }

            // Still unnumbered and invalid: establishments are confirmed as they are. Other places
            // hide the spinner, show a dialog when the detail equals the typed text or a toast
            // otherwise, and go back into the search box for editing.
            if (!hasNumber && !fragment.isValidAddress(prediction.addressDetail)) {
                boolean isEstablishment = false;
                Iterator<String> typeIterator = prediction.placeType.iterator();
                while (typeIterator.hasNext()) {
                    if (typeIterator.next().equals(PlaceTypes.ESTABLISHMENT)) {
                        isEstablishment = true;
                        break;
                    }
                }
                if (isEstablishment) {
                    fragment.confirmLocation(place);
                    return;
                }
                fragment.getAnimationHelper().hideLoading();
                if (place.addressDetail.equals(fragment.searchEditText.getText().toString())) {
                    fragment.showConfirmDialog(fragment.getResources().getString(R.string.dialog_notification), fragment.getString(R.string.search_address_need_address_detail), fragment.getResources().getString(R.string.btn_got_it),null);
                } else {
                    fragment.showToast(R.string.search_address_need_address_number);
                }

                fragment.fillSearchText(place);
                return;
            }

            // Numbered or valid predictions are loaded directly, without the isSubmitting guard of
            // confirmLocation.
            fragment.getAnimationHelper().showLoading();
            fragment.deliveryClient.loadLocation(place);
        } else {
            // Rows that are not predictions, such as saved history, go into the search box only if
            // invalid, then are confirmed.
            fragment.fillSearchText(place);
            fragment.confirmLocation(place);
        }

    }

    /**
     * Returns the first address passing isValidAddress, else the first address; the list must not
     * be empty, which reverseGeocode checks before calling.
     */
    public static LocationAddress pickValidAddress(DeliveryLocationFragment fragment, ArrayList<LocationAddress> addresses) {
        for(int index = 0; index < addresses.size(); ++index) {
            LocationAddress address = addresses.get(index);
            if (fragment.isValidAddress(address.getAddressDetail())) {
                return address;
            }
        }

        return addresses.get(0);
    }

    /**
     * Opens the settings dialog carried by status with request code 51, answered in
     * onActivityResult; once it opens, unforced lookups stop asking. If it cannot start, the user
     * is told to search instead and the pending GPS wait is dropped.
     */
    public static void resolveLocationSettings(DeliveryLocationFragment fragment, Status status) {
        try {
            status.startResolutionForResult(fragment, 51);
            fragment.permissionRequested = false;
        } catch (IntentSender.SendIntentException e) {
            DebugLog.log("PendingIntent unable to execute request.");
            fragment.showToast(R.string.error_occur_please_use_search);
            fragment.waitingForGps = false;
        }

    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

}
