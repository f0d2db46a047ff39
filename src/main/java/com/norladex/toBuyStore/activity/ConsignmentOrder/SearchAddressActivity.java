/*
 * Lets the user pick a delivery address in two modes. The search list shows history, saved common
 * addresses, or Google Places predictions for typed text. Map mode takes the address from the
 * camera center, a geocoded keyword or a GPS fix. List taps go through onLocationSelected and
 * selectLocation to the DeliveryLocationClient, and Next sends a selection containing 號 to the
 * nearby-landmark lookup in onFetchGeocodeSuccess. The mapReady flag tells the search, clear,
 * auto-select and menu paths which mode is active, and isSelecting blocks a second selection until
 * a lookup ends. Typing and camera-idle delays run on java.util.Timer threads that are replaced on
 * each new event.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.PlaceTypes;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryLandmark;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationClient;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;
import com.norladex.toBuyStore.model.googleplace.LocationAddress;
import com.norladex.toBuyStore.model.googleplace.LocationPrediction;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.ui.base.BaseActivity;
import app.ui.AnalyticsTracker;
import app.ui.delivery.place.PlaceAdapter;
import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;
import app.delivery.DeliveryLocationApi;
import app.delivery2.DeliveryLocationManager;
import app.delivery2.DeliveryLandmarkLoader;
import app.delivery2.LandmarkLookupCallback;
import app.delivery2.LocationDetailLoader;
import app.delivery2.LocationSelectCallback;
import app.delivery2.TimerHolder;
import app.location.search2.LocationAddressLookup;
import app.location.search2.PlacePredictions;
import app.common.util.OrderUtils;
import app.callback.OrderCallback2;
import app.consignment.listener.PlaceSearchCallback;
import app.consignment.listener.SearchAddressRefreshTask;
import app.consignment.listener.SetLocationRunnable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the location listener, the Google API connection callbacks, the map-ready
 * callback, and the listener, resolver and notifier of the DeliveryLocationClient created in
 * initValues.
 */
public class SearchAddressActivity extends BaseActivity
        implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
                   DeliveryLocationClient.Listener, DeliveryLocationClient.Resolver, DeliveryLocationClient.Notifier,
                   OnMapReadyCallback {
    // 歷史紀錄&自動完成
    public RecyclerView historyOrAutoCompleteRecyclerView;
    // 常用地址
    public RecyclerView commonAddressRecyclerView;
    // 提醒
    public RelativeLayout remindContainer;
    /**
     * Typed text drives autocompleteSearch through the debounced SearchTextWatcher; the text is
     * also geocoded when map mode starts and is rewritten by fillSearchText.
     */
    public EditText searchEditText;
    public ImageView clearButton;
    public TextView commonAddressTitleTextView;
    public TextView historyAddressTitleTextView;
    public TextView remindTextView;
    public ImageView remindImageView;
    public ImageView locationPinImageView;
    /**
     * Map fragment from the layout; startMapPicking requests it asynchronously, which makes
     * onMapReady run with this activity as the callback.
     */
    public MapFragment mapFragment;
    /**
     * Its visibility is the switch between modes: startMapPicking shows it, and showSearchBar only
     * acts when it is visible, then hides it.
     */
    public RelativeLayout confirmAddressMapContainer;
    public Button nextButton;
    // 在 AppBar 用來切換地圖與否
    public MenuItem mapMenuItem;
    // 使用者選擇的
    public AtomicReference<DeliveryLocation> selectedLocation;
    public PlaceAdapter historyAdapter;
    /**
     * Backs the upper list: a copy of the manager's history or, after a search, the Places
     * predictions; both paths replace the list object, while the clear button empties it in place.
     */
    public List<DeliveryLocation> historyList = new ArrayList<>();
    public PlaceAdapter commonAddressAdapter;
    /**
     * Replaced by the server's list in onCommonAddressesLoaded; the history row's add action
     * checks it for duplicates.
     */
    public List<DeliveryLocation> commonAddressList = new ArrayList<>();
    /**
     * Set by selectLocation and cleared by onFetchGeocodeSuccess, by an empty address on Next or
     * when selectLocation starts no lookup.
     * While it is true, further selections are ignored.
     */
    public boolean isSelecting = false;

    public double latitude;
    /**
     * Written by onCameraChange with the camera target's longitude.
     */
    public double longitude;
    /**
     * Camera-center latitude recorded on each camera change, before the idle timer fires.
     */
    public double latitudeOfCamera;
    public double lastLongitude;
    // 定位和設定
    public GoogleMap googleMap;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; settings checks and
     * update requests go through it.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Configured once in onCreate and passed to every requestLocationUpdates call and to the
     * settings request.
     */
    public LocationRequest locationRequest;
    /**
     * Built once from locationRequest and reused by each checkLocationSettings call.
     */
    public LocationSettingsRequest locationSettingsRequest;
    /**
     * Replaced on each camera change after the previous one is cancelled, so only the last move in
     * a burst runs its refresh task.
     */
    public Timer cameraIdleTimer;
    /**
     * Created in initValues; its searchAddress is where selected addresses are sent.
     */
    public DeliveryLocationClient deliveryLocationClient;

    /**
     * Fallback camera target, shown at zoom 8 when the user declines or is not offered the
     * location settings dialog.
     */
    public LatLng defaultLatLng;
    // 定位後是否要移動地圖並查詢地址，要定位的話就會在 onLocationChanged 裡頭處理
    public Boolean followGps;
    /**
     * True while the default lists are shown. Typing in search mode or pressing Next sets it
     * false, which hides the common list and both titles and stops a cancelled result on request
     * code 5 from reloading history.
     */
    public Boolean showCommonAddress;
    /**
     * True from onMapReady until showSearchBar leaves the map, so it marks map mode for the clear
     * button, fillSearchText, autocomplete auto-select and the menu toggle.
     */
    public boolean mapReady = false;

    /**
     * Read from EXTRA_FROM in initValues; FROM_SELECT_LOCATION gives a cancel icon and a
     * slide-down exit, anything else a back icon and a slide-right exit.
     */
    public String fromSource;

    /**
     * Shared with SearchTextWatcher, which swaps its timer on each edit; onPause cancels the
     * current one so a pending search does not run after the screen leaves the foreground.
     */
    public TimerHolder searchDebounceTimer;

    // first time enable locationSetting will prompt dialog, second time nothing happen
    public boolean firstLocationSettings;

    /**
     * Sets defaults before onCreate runs: no map, the default camera point, GPS following off,
     * common addresses shown, an empty source, and the settings dialog still allowed once.
     */
    public SearchAddressActivity() {
        googleMap = null;
        mapReady = false;
        selectedLocation = new AtomicReference<>();
        defaultLatLng = new LatLng(24.0, 121.0);
        followGps = false;
        showCommonAddress = true;

        searchDebounceTimer = new TimerHolder();
        fromSource = "";
        firstLocationSettings = true;
    }

    /**
     * Static entry point used by the add and delete callbacks to reload the common list from the
     * server.
     */
    public static void refreshCommonAddresses(SearchAddressActivity activity) {
        activity.loadCommonAddresses();
    }

    public static void startEditAddress(SearchAddressActivity activity, DeliveryLocation location, DeliveryRegion region,
            String from, int requestCode) {
        // Hides loading, then opens EditAddressActivity with the location, region and source as
        // extras; SINGLE_TOP reuses an instance already on top, and the result returns to
        // onActivityResult under requestCode.
        activity.getAnimationHelper().hideLoading();
        Intent intent = new Intent().setClass(activity.mContext, EditAddressActivity.class);
        intent.putExtra("EXTRA_DELIVERY_LOCATION", location);
        intent.putExtra("EXTRA_REGION", region);
        intent.putExtra("EXTRA_FROM", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.slideInToStartActivityForResult(intent, requestCode);
    }

    // 取有門牌號的地址，沒有的話取第一筆
    public static LocationAddress pickAddressWithHouseNumber(SearchAddressActivity activity, ArrayList<LocationAddress> locationAddresses) {
        // Returns the first address whose detail contains 號, else the first entry; for [A without
        // 號, B with 號] it returns B. The list must not be empty, since get(0) throws otherwise,
        // and reverseGeocode checks the size before calling.
        for (int i = 0; i < locationAddresses.size(); i++) {
            LocationAddress address = locationAddresses.get(i);
            if (address.getAddressDetail().contains("號")) {
                return address;
            }
        }
        return locationAddresses.get(0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_address;
    }

    /**
     * Binds views, wires all listeners and attaches both adapters; onCreate calls it after
     * initValues and before refillValues, which relies on the adapters built here.
     */
    @Override
    public void configLayout() {
        //歷史紀錄的adapter
        historyAdapter = new PlaceAdapter(historyList);
        //常用地址list的adapter
        commonAddressAdapter = new PlaceAdapter(commonAddressList);

        historyOrAutoCompleteRecyclerView = findViewById(R.id.historyOrAutoCompleteRecyclerView);
        commonAddressRecyclerView = findViewById(R.id.commonAddressRecyclerView);
        remindContainer = findViewById(R.id.remindContainer);
        searchEditText = findViewById(R.id.searchEditText);
        // 清除地址的叉叉鈕
        clearButton = findViewById(R.id.clearButton);
        //歷史訂單地址
        historyAddressTitleTextView = findViewById(R.id.historyAddressTitleTextView);
        // 常用地址title
        commonAddressTitleTextView = (TextView) findViewById(R.id.commonAddressTitleTextView);
        //定位
        remindImageView = (ImageView) findViewById(R.id.remindImageView);
        //地圖的針
        locationPinImageView = (ImageView) findViewById(R.id.locationPinImageView);
        //地圖
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        confirmAddressMapContainer = (RelativeLayout) findViewById(R.id.confirm_address_map_container);
        remindTextView = (TextView) findViewById(R.id.remindTextView);
        nextButton = (Button) findViewById(R.id.nextButton);
        // Next goes straight to the landmark lookup with the current selection, without running a
        // new address search.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OrderUtils.logContentClick(SearchAddressActivity.this, AnalyticsTracker.addressMapNextEvent);
                DeliveryLocation location = selectedLocation.get();
                // Taps are ignored while a progress dialog is showing and while nothing has been
                // selected yet.
                if(progressDialog!= null && progressDialog.isShowing())
                {
                    return;
                }
                if(location == null)
                {
                    return;
                }

                // An empty detail clears isSelecting so a new selection can start; a detail
                // without 號 only shows the hint dialog and keeps the selection.
                if (location.getAddressDetail().length() > 0) {
                    // 地址要有門牌號才能繼續
                    if (location.getAddressDetail().contains("號")) {
                        getAnimationHelper().showLoading();
                        showCommonAddress = false;
                        onFetchGeocodeSuccess(location);
                    } else {
                        showConfirmDialog(getResources().getString(R.string.dialog_hint),
                                getString(R.string.search_address_need_address_detail),
                                getResources().getString(R.string.btn_got_it),
                                null);
                    }
                } else {
                    getAnimationHelper().hideLoading();
                    isSelecting = false;
                    showToast(R.string.address_not_valid);
                }
            }
        });

        //點地圖圖示
        remindImageView.setOnClickListener(new View.OnClickListener() {
            // The hint icon enters map mode the same way as the menu item, but without the
            // permission check done there.
            @Override
            public void onClick(View view) {
                startMapPicking();
            }
        });

        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        commonAddressRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RequestBuilder.setupRecyclerView(commonAddressRecyclerView);
        historyOrAutoCompleteRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RequestBuilder.setupRecyclerView(historyOrAutoCompleteRecyclerView);

        // 搜尋用的，輸入預測後拉列表
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        // Touching the field returns to search mode if the map is open; returning false lets the
        // EditText still handle the touch and place the cursor.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                OrderUtils.logContentClick(SearchAddressActivity.this, AnalyticsTracker.addressInputEvent);
                showSearchBar();
                // pass on to other listeners
                return false;
            }
        });

        historyOrAutoCompleteRecyclerView.setAdapter(historyAdapter);
        commonAddressRecyclerView.setAdapter(commonAddressAdapter);

        // 歷史清單或 Google 預測結果的點選
        historyAdapter.listener = new PlaceAdapter.PlaceListener() {
            // Rows here are history or predictions; positions at or past the current size are
            // dropped, because a search can swap historyList after the row was bound.
            @Override
            public void onPlaceSelected(int position, DeliveryLocation placeItem) {
                if (position >= historyList.size()) {
                    return;
                }
                onLocationSelected(placeItem);
            }

            @Override
            public void onPlaceDetailClicked(int position, DeliveryLocation placeItem) {
                // 尚未加入常用地址才會新增
                if (commonAddressList.contains(placeItem)) {
                    showToast(R.string.common_address_existed);
                    return;
                }
                getAnimationHelper().showLoading();
                // On success the common list is reloaded from the server; on failure the server
                // message is shown, or a network hint when the message is empty. Loading is hidden
                // in both cases.
                OrderCallback2<DeliveryLocation> callback = (result, data, errorInfo) -> {
                    if (result) {
                        // 顯示常用位址新增成功
                        showToast(R.string.add_common_address_success);
                        SearchAddressActivity.refreshCommonAddresses(SearchAddressActivity.this);
                    } else {
                        // 顯示無法新增常用位址
                        String errorMessage = errorInfo.message.isEmpty()?
                                getString(R.string.network_error_please_try_again) : errorInfo.message;
                        showToast(errorMessage);
                    }
                    getAnimationHelper().hideLoading();
                };
                HashMap<String, String> headers = new HashMap<>();
                JSONObject params = RequestBuilder.authParams(LoginUser.instance, headers, "Authorization");
                // A JSONException is only printed, and the POST is still sent with whatever fields
                // were added before it.
                try {
                    params.put("addressCity", placeItem.city);
                    params.put("addressArea", placeItem.area);
                    params.put("addressDetail", placeItem.getAddressDetail());
                    params.put("building", placeItem.addressFloorAndRoom);
                    params.put("lat", placeItem.lat);
                    params.put("lng", placeItem.lng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // POST to baseUrl/commonUseAddress; DeliveryLocationApi.fetchDeliveryLocation
                // parses the response before the callback runs.
                HttpClient.post(RequestBuilder.joinPath(new StringBuilder(), ApiClient.baseUrl, "commonUseAddress"),
                        params, headers,
                        (response, error) -> DeliveryLocationApi.fetchDeliveryLocation(callback, response, error));
            }
        };

        // Common rows show an arrow icon, and their detail action deletes the address instead of
        // adding it.
        commonAddressAdapter.showArrow = true;
        commonAddressAdapter.arrowResource = R.drawable.btn_form_appraise_selected;
        commonAddressAdapter.listener = new PlaceAdapter.PlaceListener() {
            @Override
            public void onPlaceSelected(int position, final DeliveryLocation placeItem) {
                if (position >= commonAddressList.size()) {
                    return;
                }
                onLocationSelected(placeItem);
            }

            @Override
            public void onPlaceDetailClicked(int position, final DeliveryLocation placeItem) {
                // 刪除所點擊的常用位址
                showYesNoDialog(getString(R.string.hint),
                        getString(R.string.delete_common_address_check_title, placeItem.getKey(true)),
                        getString(R.string.button_confirm), getString(R.string.button_cancel), 1,
                        new BaseActivity.ConfirmCallback() {
                            // Only a confirmed dialog deletes; cancel does nothing.
                            @Override
                            public void onPositiveClick() {
                                getAnimationHelper().showLoading();
                                String objectId = placeItem.objectId;
                                OrderCallback2<DeliveryLocation> callback = (result, data, errorInfo) -> {
                                    if (result) {
                                        // 顯示已刪除常用位址
                                        showToast(R.string.delete_common_address_success);
                                        SearchAddressActivity.refreshCommonAddresses(SearchAddressActivity.this);
                                    } else {
                                        // 顯示無法刪除此常用位址
                                        String errorMessage = errorInfo.message.isEmpty()?
                                                getString(R.string.network_error_please_try_again) : errorInfo.message;
                                        showToast(errorMessage);
                                    }
                                    getAnimationHelper().hideLoading();
                                };
                                HashMap<String, String> headers = new HashMap<>();
                                JSONObject params = RequestBuilder.authParams(LoginUser.instance, headers, "Authorization");
                                // The :commonUseAddressId segment of the path is replaced with the
                                // row's objectId, and fetchDeliveryLocationInfo parses the DELETE
                                // response.
                                HttpClient.delete(RequestBuilder.joinPathWithId(new StringBuilder(), ApiClient.baseUrl,
                                        "commonUseAddress/:commonUseAddressId", ":commonUseAddressId", objectId),
                                        params, headers,
                                        (response, error) -> DeliveryLocationApi.fetchDeliveryLocationInfo(callback, response, error));
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        }, true, true);
            }
        };

        //按搜尋鍵
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // The search key is consumed with a hint, so an address is only taken from a tapped
            // row; other actions fall through to default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 不直接搜尋，請使用者從列表選擇
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showToast(getString(R.string.search_address_pls_select_address_from_list));
                    return true;
                } else {
                    return false;
                }
            }
        });

        //清除按鍵
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText also fires SearchTextWatcher, which restarts the debounce timer. The
                // list is emptied in place, and search mode is restored only when the map is open.
                searchEditText.setText("");
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                if (mapReady) {
                    showSearchBar();
                }
            }
        });
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle("");

        // The navigation icon matches the exit animation that closeActivity picks from the same
        // fromSource value.
        if (fromSource.equals("FROM_SELECT_LOCATION")) {
            getToolBar().setNavigationIcon(R.drawable.btn_top_cancel_selector);
        } else {
            getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
        }

        setToolBarTitle(getString(R.string.select_your_place));
    }

    /**
     * Stores the same trailing text, such as a floor, on every location in place; an empty list
     * changes nothing.
     */
    public final void setAddressFloorAndRoom(final String keyword, final List<DeliveryLocation> addresses) {
        for (DeliveryLocation address : addresses) {
            address.addressFloorAndRoom = keyword;
        }
    }

    @Override
    public void initValues() {
        // mContext is set first because startMapPicking and startEditAddress use it.
        mContext = this;

        // Any exception while reading extras is swallowed, leaving fromSource as the empty string
        // set in the constructor.
        try {
            final Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("EXTRA_FROM")) {
                    fromSource = extras.getString("EXTRA_FROM");
                }
                if (extras.containsKey("EXTRA_PRODUCT_ID")) {
                    extras.getString("EXTRA_PRODUCT_ID");
                }
            }
        } catch (final Exception e) {
        }

        // The activity registers itself in all three roles of the client.
        DeliveryLocationClient client = new DeliveryLocationClient();
        deliveryLocationClient = client;
        client.listener = this;
        client.resolver = this;
        client.notifier = this;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onMapReady(GoogleMap map) {
        DebugLog.log("onMapReady");
        googleMap = map;
        mapReady = true;
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Tapping the pin re-checks location settings with the dialog allowed. It sets followGps
        // so the next fix moves the camera and looks up its address; the flag is set before the
        // asynchronous settings result arrives.
        locationPinImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAnimationHelper().showLoading();
                checkLocationSettings(true);
                followGps = true;
            }
        });

        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                  @Override
                  public void onCameraChange(CameraPosition cameraPosition) {
                      // 地圖移動時，記下中間位置的經緯度
                      latitudeOfCamera = cameraPosition.target.latitude;
                      longitude = cameraPosition.target.longitude;

                      // purge then cancel discards the pending refresh; a cancelled Timer cannot
                      // take new tasks, so a fresh one is built each time.
                      if (cameraIdleTimer != null) {
                          cameraIdleTimer.purge();
                          cameraIdleTimer.cancel();
                      }

                      // With a 300 ms delay, a drag that fires changes every 100 ms runs the task
                      // once, 300 ms after the last change, on the Timer's background thread.
                      cameraIdleTimer = new Timer();
                      // 停一點時間再去取得地圖的經緯度
                      cameraIdleTimer.schedule(new SearchAddressRefreshTask(SearchAddressActivity.this), 300L);
                  }
              }
        );
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // OK means the settings now allow location, so updates are requested and
                    // onLocationChanged can move the camera; cancel hides loading and shows the
                    // default view.
                    case Activity.RESULT_OK:
                        DebugLog.log("User agreed to make required location settings changes.");
                        requestLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        DebugLog.log("User chose not to make required location settings changes.");
                        getAnimationHelper().hideLoading();
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 8.0F));
                        break;
                }
                break;
            case 2:
                // For 2 and 5 an OK result is passed up to this activity's caller before closing:
                // 2 closes with the animated exit, 5 with a plain finish.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    closeActivity();
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancel on 5 reloads history only while showCommonAddress is still true,
                    // that is, when neither Next nor a typed search has turned it off.
                    if (showCommonAddress == true) {
                        loadHistoryAddresses();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit animation as the toolbar button.
        closeActivity();
    }

    /**
     * overridePendingTransition is called right after finish so the exit animation applies to this
     * closing; the slide direction follows fromSource.
     */
    public final void closeActivity() {
        finish();
        switch (fromSource) {
            case "FROM_SELECT_LOCATION":
                overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
                break;
            default:
                overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: initValues sets fromSource and the client, and configLayout creates the
        // views and adapters that configureAppBar, refillValues and loadHistoryAddresses use.
        super.onCreate(savedInstanceState);

        String page = AnalyticsTracker.selectReceiverAddressPage;
        AnalyticsTracker.logSelectContent(this, "select_receiver_address");

        initValues();
        configLayout();
        configureAppBar();
        refillValues();

        loadHistoryAddresses();

        synchronized (this) {
            // Locale.setDefault changes the default locale for the whole process, not just this
            // screen.
            Locale.setDefault(Locale.TAIWAN);

            // The API client is only built here; onStart connects it.
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addApi(LocationServices.API);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            googleApiClient = builder.build();
        }

        locationRequest = new LocationRequest();
        // 每 10 秒更新一次
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        // Priority 100 is LocationRequest.PRIORITY_HIGH_ACCURACY.
        locationRequest.setPriority(100);

        ArrayList<LocationRequest> requests;
        requests = new ArrayList<LocationRequest>();
        if (locationRequest != null) {
            requests.add(locationRequest);
        }
        // The settings request carries the same LocationRequest, so checkLocationSettings asks for
        // the accuracy and intervals the updates will use.
        locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The single menu item becomes the map toggle: its icon is removed, and startMapPicking
        // and showSearchBar switch its title between the two modes.
        getMenuInflater().inflate(R.menu.menu_one_item, menu);
        mapMenuItem = menu.getItem(0);
        mapMenuItem.setIcon(null);
        mapMenuItem.setTitle(R.string.map);
        return super.onCreateOptionsMenu(menu);
    }

    // 處理 AppBar 的按鍵
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Home closes the screen, but handling continues to the super call below.
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
        }

        if (item.getItemId() == R.id.action_item1) {
            // In map mode the item returns to search. Otherwise map mode needs the fine location
            // permission, and request code 6 leads to onRequestPermissionsResult.
            if (this.mapReady) {
                OrderUtils.logContentClick(SearchAddressActivity.this, AnalyticsTracker.addressLocatorEvent);
                showSearchBar();
            } else {
                //Check GPS permission
                int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    OrderUtils.logContentClick(SearchAddressActivity.this, AnalyticsTracker.addressLocatorEvent);
                    startMapPicking();
                } else {
                    //Request for permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refillValues() {
        // Rebinds the history adapter, sets the hint text and starts the common-address load,
        // which keeps loading shown until onCommonAddressesLoaded.
        historyAdapter.places = historyList;
        historyAdapter.notifyDataSetChanged();

        remindTextView.setText(getString(R.string.remind_use_gps_or_keyword));
        updateListVisibility();
        loadCommonAddresses();
    }

    /**
     * Loading is shown first and hidden by the branches that stop. A prediction with 號 in its
     * detail or a STREET_ADDRESS type goes straight to the client search. An ESTABLISHMENT goes
     * through selectLocation, and any other prediction asks the user to add a number. History and
     * common rows go through fillSearchText and selectLocation.
     */
    public final void onLocationSelected(final DeliveryLocation placeItem) {
        getAnimationHelper().showLoading();

        if (placeItem instanceof LocationPrediction) {
            LocationPrediction prediction = (LocationPrediction) placeItem;
            boolean hasAddressNumber;

            if (prediction.addressDetail.contains("號")) {
                hasAddressNumber = true;
            } else {
                hasAddressNumber = false;

                // 類型為 STREET_ADDRESS 時補上「號」
                for (String type : prediction.placeType) {
                    if (type.equals(PlaceTypes.STREET_ADDRESS)) {
                        hasAddressNumber = true;
                        // A street-address prediction without 號 gets it appended, so later checks
                        // for 號, such as the Next button's, accept it.
                        prediction.addressDetail = RequestBuilder.join(prediction.addressDetail, "號");
                        break;
                    }
                }
            }

            if (hasAddressNumber == false) {
                // ESTABLISHMENT： 大樓名地址
                boolean isEstablishment = false;
                // A building or place prediction is accepted without a number; break keeps a
                // repeated type from calling selectLocation twice.
                for (String type : prediction.placeType) {
                    if (type.equals(PlaceTypes.ESTABLISHMENT)) {
                        selectLocation(placeItem);
                        isEstablishment = true;
                        break;
                    }
                }
                if (isEstablishment) {
                    // 選大樓地址就直接給了
                } else {
                    getAnimationHelper().hideLoading();
                    // When the row text equals the typed text a dialog is shown, otherwise a
                    // toast; both then refill the field when not in map mode.
                    if (placeItem.getAddressDetail().equals(searchEditText.getText().toString())) {
                        showConfirmDialog(getString(R.string.dialog_hint),
                                getString(R.string.search_address_need_address_detail),
                                getResources().getString(R.string.btn_got_it),
                                null);
                        fillSearchText(placeItem);
                    } else {
                        showToast(R.string.search_address_need_address_number);
                        fillSearchText(placeItem);
                    }

                    // 門牌號之後的文字存為樓層
                    String keyword = searchEditText.getText().toString();
                    // Example: typed 中山路12號3樓 gives prefix 中山路12號 and floor 3樓. If fillSearchText
                    // has just put an address without 號 in the field, the prefix is the whole text
                    // and the floor becomes empty.
                    String prefix = extractAddressPrefix(keyword);
                    String detail = keyword.replace(prefix, "").trim();
                    placeItem.addressFloorAndRoom = detail;
                }
            } else {
                // This path calls the client directly, skipping selectLocation and its isSelecting
                // guard.
                deliveryLocationClient.searchAddress(placeItem);
            }
        } else {
            // History and common rows are put back in the field when they lack 號, then handed to
            // selectLocation.
            fillSearchText(placeItem);
            selectLocation(placeItem);
        }
    }

    // 沒有門牌號且不在地圖模式時，把地址填回搜尋框讓使用者補上
    public final void fillSearchText(final DeliveryLocation placeItem) {
        // Acts only in search mode and only for an address without 號: the field gets the address,
        // the cursor moves to its end and the keyboard opens. setText also restarts the debounced
        // search.
        if (placeItem.getAddressDetail().contains("號")) {
            // do nothing.
        } else {
            if (!mapReady) {
                searchEditText.setText(placeItem.getAddressDetail());
                searchEditText.setSelection(searchEditText.getText().length());
                showKeyboard();
            }
        }
    }

    public void requestLocationUpdates() {
        // FusedLocationApi delivers onLocationChanged on the calling thread's Looper, so the
        // caller must have one; the result of the request is ignored.
        Preconditions.checkNotNull(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status result) {
            }
        });
    }

    /**
     * Switches to map mode: shows the map container, hides the keyboard and requests the map.
     * Typed text is geocoded, and the camera moves to the first result at zoom 15 with GPS
     * following off. With no text or a failed geocode, location settings are checked and GPS
     * following is turned on.
     */
    public void startMapPicking() {

        if (this.mapMenuItem != null) {
            this.mapMenuItem.setTitle(R.string.address_switch);
        }

        String page = AnalyticsTracker.selectReciverAddressPage;
        AnalyticsTracker.logSelectContent(mContext, "select_reciver_address");

        getAnimationHelper().showLoading();
        // 點地圖之後，連同地圖的指標也現出來
        confirmAddressMapContainer.setVisibility(View.VISIBLE);

        // 文字方框裡有地址的話，先查詢該地址的位置
        String keyword = searchEditText.getText().toString();
        if (keyword.length() > 0) {
            DeliveryHelper.geocodeAddressGooglePlace(keyword, new OrderCallback2<ArrayList<LocationAddress>>() {
                @Override
                public void onResult(boolean result, ArrayList<LocationAddress> locationAddresses, ApiClient.ApiResult errorInfo) {
                    if (result && locationAddresses.size() > 0) {
                        getAnimationHelper().hideLoading();
                        LocationAddress locAddr = locationAddresses.get(0);
                        selectedLocation.set(new DeliveryLocation(locAddr));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locAddr.lat, locAddr.lng), 15.0F));
                        followGps = false;
                    } else {
                        checkLocationSettings(false);
                        followGps = true;
                    }
                }
            });
        } else {
            checkLocationSettings(false);
            followGps = true;
        }
        // Hiding the input mode and the cursor keeps the keyboard from reopening over the map.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Hide soft keyboard
        hideKeyboard();
        searchEditText.setCursorVisible(false);
        mapFragment.getMapAsync(this);
    }

    /**
     * The server list replaces both commonAddressList and the adapter's list, so they refer to the
     * same object for later duplicate checks. A failure keeps the old list and shows the message
     * or a network hint. Either way visibility is recomputed and the loading started by
     * loadCommonAddresses is hidden.
     */
    public void onCommonAddressesLoaded(boolean result, ArrayList data, ApiClient.ApiResult errorInfo) {
        if (result) {
            commonAddressList = data;
            commonAddressAdapter.places = data;
            commonAddressAdapter.notifyDataSetChanged();
        } else {
            showToast(errorInfo.message.isEmpty() ? getString(R.string.network_error_please_try_again) : errorInfo.message);
        }
        updateListVisibility();
        updateCommonVisibility();
        getAnimationHelper().hideLoading();
    }

    // 手動輸入地址後，以 Google Places 預測地址
    public final void autocompleteSearch(final String lineAddress) {

        // 分割 地址
        String locCityArea = extractAddressPrefix(lineAddress);
        // 門牌號之後的文字
        final String locDetail = lineAddress.replace(locCityArea, "").trim();
        // Only the part up to the house number is sent as the query, limited to Taiwan bounds,
        // country TW and the ADDRESS type with a new session token; the rest, such as a floor, is
        // copied onto each prediction.
        LatLngBounds restrictionBounds = PlacePredictions.taiwanBounds;
        String typeFilter = PlaceTypes.ADDRESS;

        // Success and failure both call this on the main thread. When finished, the predictions
        // replace historyList and the adapter's list. In map mode the first prediction is selected
        // at once, or an invalid-address toast appears when there is none.
        final OrderCallback2<List<DeliveryLocation>> listener = (isFinished, places, errorInfo) -> {
            if (isFinished) {
                historyList = places;
                setAddressFloorAndRoom(locDetail, places);
                historyAdapter.setPlaces(historyList);
                historyAdapter.notifyDataSetChanged();
            }
            // 地圖模式時自動選第一筆
            if (mapReady) {
                if (historyList != null) {
                    if (historyList.size() > 0) {
                        onLocationSelected(historyList.get(0));
                    } else {
                        showToast(R.string.address_not_valid);
                    }
                }
            }
            updateListVisibility();
        };

        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        RectangularBounds bounds = RectangularBounds.newInstance(restrictionBounds);
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationRestriction(bounds).setCountries("TW").setTypesFilter(Collections.singletonList(typeFilter)).setSessionToken(token)
                .setQuery(locCityArea).build();
        // A new Places client is created for each search, so Places must already be initialized.
        Task<FindAutocompletePredictionsResponse> task = Places.createClient(this).findAutocompletePredictions(request);
        OnSuccessListener<FindAutocompletePredictionsResponse> onSuccess =
                response -> PlacePredictions.handlePredictions(locCityArea, listener, response);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccess);
        OnFailureListener onFailure = exception -> PlacePredictions.handleError(listener, exception);
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailure);
    }

    // 取出到門牌號「號」為止的地址，「號」前一字須為數字
    public final String extractAddressPrefix(String keyword) {
        // Cuts the text after the last 號 only when the character right before it is a digit.
        // Example: 中山路12號3樓 has 2號 at the cut, so 中山路12號 is returned. 中山路十號 fails the digit test,
        // and 號 at index 0 skips the test, so both return the whole text.
        DebugLog.log(" keyword.lastIndexOf=" + keyword.lastIndexOf("號"));
        boolean endsWithHouseNumber = false;
        if (keyword.contains("號")) {
            int lastIndexOf = keyword.lastIndexOf("號");
            if (lastIndexOf > 0) {
                endsWithHouseNumber = keyword.substring(lastIndexOf - 1, keyword.lastIndexOf("號") + 1)
                        .matches("^([0-9]+)號");
            }
        }
        return endsWithHouseNumber ? keyword.substring(0, keyword.lastIndexOf("號") + 1) : keyword;
    }

    /**
     * Ignored while a selection is in flight. A location with an empty placeId, or with 號 in its
     * detail, goes to the client search; any other starts nothing, so the guard and loading are
     * undone at once.
     */
    public final void selectLocation(DeliveryLocation location) {
        if(isSelecting){
            return;
        }
        isSelecting = true;
        hideKeyboard();
        getAnimationHelper().showLoading();
        if (location.placeId.length() == 0 || location.getAddressDetail().contains("號")) {
            deliveryLocationClient.searchAddress(location);
        } else {
            isSelecting = false;
            getAnimationHelper().hideLoading();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onLocationChanged(Location location) {
        DebugLog.log("Location: onLocationChanged: " + location.toString());

        if (followGps) {
            followGps = false;

            if (googleMap != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16.0F);
                googleMap.moveCamera(cameraUpdate);
                getAnimationHelper().hideLoading();
            }
            reverseGeocode(location.getLatitude(), location.getLongitude());
            showToast(R.string.prompt_got_your_gps);
        }
    }

    /**
     * Calls the Google Geocoding web service with latlng and zh-TW results; String.valueOf gives
     * text like 24.5,121.2, and URL encoding turns the comma into %2C. LocationAddressLookup
     * parses the reply, and pickAddressWithHouseNumber picks one address for SetLocationRunnable
     * on the UI thread; a null or empty list does nothing.
     */
    public final void reverseGeocode(double lat,double lng)
    {
        OrderCallback2 callback = new OrderCallback2() {
            @Override
            public void onResult(boolean result, Object data, ApiClient.ApiResult errorInfo) {
                ArrayList<LocationAddress> locationAddresses = (ArrayList<LocationAddress>) data;
                if (locationAddresses != null && locationAddresses.size() > 0) {
                    DeliveryLocation location = new DeliveryLocation(
                            pickAddressWithHouseNumber(SearchAddressActivity.this, locationAddresses));
                    // Nothing is posted when the views are not bound yet.
                    if (searchEditText != null) {
                        runOnUiThread(new SetLocationRunnable(SearchAddressActivity.this, location));
                    }
                }
            }
        };

        String latlng = String.valueOf(lat) + "," + String.valueOf(lng);
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.authParams(LoginUser.instance, headers, "Authorization");
        try {
            params.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
            params.put("latlng", URLEncoder.encode(latlng, "utf-8"));
            params.put("language", "zh-TW");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient.get("https://maps.googleapis.com/maps/api/geocode/json",
                params, headers, new LocationAddressLookup(callback));
    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
        showSearchBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this).setResultCallback(new PlaceSearchCallback(this));
        }
        DebugLog.log("timer: cancel");
        searchDebounceTimer.timer.cancel();
        super.onPause();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Code 6 is the request made from the menu item. Map mode starts only when exactly the
        // fine location permission was granted; a denial leaves the search list as it is.
        if (requestCode == 6) {
            if (permissions.length == 1 &&
                    permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OrderUtils.logContentClick(SearchAddressActivity.this, AnalyticsTracker.addressLocatorEvent);
                startMapPicking();
            }
        }
    }

    /**
     * Checks the settings against locationSettingsRequest. The result callback then requests
     * updates, offers the system dialog under request code 1, or falls back to the default view.
     * hasClickMarker is true only from the pin tap, which lets the dialog appear again after the
     * first time.
     */
    public void checkLocationSettings(final boolean hasClickMarker) {
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // 定位設定已符合
                        case 0:
                            requestLocationUpdates();
                            break;
                        // 需要使用者變更定位設定
                        case 6:
                            // 第一次或使用者點了定位針才跳出設定對話框
                            if (firstLocationSettings || hasClickMarker) {
                                try {
                                    status.startResolutionForResult(SearchAddressActivity.this, 1);
                                    // The flag is cleared only after the dialog launches, so a
                                    // failed launch keeps the first-time allowance; a later
                                    // automatic check with settings still off just shows the
                                    // default view.
                                    firstLocationSettings = false;
                                } catch (IntentSender.SendIntentException e) {
                                    DebugLog.log("PendingIntent unable to execute request.");
                                    showToast(R.string.error_occur_please_use_search);
                                    followGps = false;
                                }
                            } else {
                                getAnimationHelper().hideLoading();
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 8.0F));
                            }
                            break;
                        // 無法在此修正定位設定
                        case 8502:
                            DebugLog.log("Location settings are inadequate, and cannot be " +
                                    "fixed here. Dialog not created.");
                            // Here and on a failed dialog launch followGps is cleared, so a later
                            // fix does not move the camera.
                            showToast(R.string.error_occur_please_use_search);
                            followGps = false;
                            break;
                    }
                }
            });
    }

    // 隱藏 地圖&地圖指標，回到下拉搜尋
    public void showSearchBar() {

        // Resets the menu title. Only when the map is shown does it leave map mode: it clears
        // mapReady, hides the map, and gives focus and the keyboard to the field. Any text already
        // typed hides the common list and re-runs the autocomplete.
        if (this.mapMenuItem != null) {
            this.mapMenuItem.setTitle(R.string.map);
        }

        //地圖與搜尋列之間的顯示與隱藏
        if (confirmAddressMapContainer.getVisibility() == View.VISIBLE) {
            mapReady = false;
            confirmAddressMapContainer.setVisibility(View.GONE);
            searchEditText.setCursorVisible(true);
            searchEditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            //進入 輸入模式
            final String keyword = searchEditText.getText().toString();
            if (!keyword.equals("")) {
                showCommonAddress = false;
                updateCommonVisibility();
                autocompleteSearch(keyword);
            }
        }
    }

    // 載入歷史地址
    public final void loadHistoryAddresses() {

        // Copies the manager's history into a new list, so clearing or replacing historyList later
        // leaves the manager's list untouched.
        DeliveryLocationManager manager = DeliveryLocationManager.getInstance();
        ArrayList<DeliveryLocation> locs = new ArrayList<DeliveryLocation>();
        for (DeliveryLocation location : manager.historyLocations) {
            locs.add(location);
        }
        historyList = locs;
        historyAdapter.places = locs;
        historyAdapter.notifyDataSetChanged();

        updateListVisibility();
        updateCommonVisibility();
    }

    // 向後端載入常用地址
    public final void loadCommonAddresses() {
        // Shows loading and GETs baseUrl/commonUseAddress with the auth header; the parsed list
        // reaches onCommonAddressesLoaded, which hides loading.
        getAnimationHelper().showLoading();

        OrderCallback2<ArrayList> callback = this::onCommonAddressesLoaded;
        final HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.authParams(LoginUser.instance, headers, "Authorization");
        HttpClient.get(RequestBuilder.joinPath(new StringBuilder(), ApiClient.baseUrl, "commonUseAddress"),
                params, headers,
                (response, error) -> DeliveryLocationApi.fetchDeliveryLocations(callback, response, error));
    }

    public final void updateCommonVisibility() {
        // With the default lists shown, history rows get an arrow and each title appears only for
        // a non-empty list; otherwise the arrows and both titles are hidden.
        if (showCommonAddress)
        {
            historyAdapter.showArrow = true;
            historyAddressTitleTextView.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
            commonAddressTitleTextView.setVisibility(commonAddressList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            historyAdapter.showArrow = false;
            historyAddressTitleTextView.setVisibility(View.GONE);
            commonAddressTitleTextView.setVisibility(View.GONE);
        }
    }

    // 依照是否有地址資料決定列表與提醒的顯示
    public final void updateListVisibility() {
        // The upper list stays visible in both cases, and the hint container shows only when
        // history is empty and the common list is hidden or empty. Example: no history, two common
        // addresses and showCommonAddress false give a hidden common list and a visible hint.
        boolean areThereNoAddress = historyList == null || historyList.isEmpty();
        if (areThereNoAddress) {
            historyOrAutoCompleteRecyclerView.setVisibility(View.VISIBLE);
            areThereNoAddress = true;
        } else {
            historyOrAutoCompleteRecyclerView.setVisibility(View.VISIBLE);
            areThereNoAddress = false;
        }

        if (!(commonAddressList == null || commonAddressList.isEmpty()) && showCommonAddress) {
            commonAddressRecyclerView.setVisibility(View.VISIBLE);
            areThereNoAddress = false;
        } else {
            commonAddressRecyclerView.setVisibility(View.GONE);
        }

        remindContainer.setVisibility(areThereNoAddress ? View.VISIBLE : View.GONE);
    }

    // 查詢地址附近的地標
    public void onFetchGeocodeSuccess(DeliveryLocation location) {
        // Clears isSelecting, then GETs baseUrl/landmarks within 1 km of the location. The
        // coordinates are sent as floats, while LandmarkLookupCallback keeps the double values
        // along with the client and the location.
        DebugLog.log("onFetchGeocodeSuccess:" + location.getAddressDetail());
        isSelecting = false;
        double lat = location.lat;
        double lng = location.lng;
        DebugLog.log("fetchNearbyLandmark:" + location.getAddressDetail());
        float latValue = (float) lat;
        float lngValue = (float) lng;
        LandmarkLookupCallback callback = new LandmarkLookupCallback(deliveryLocationClient, location, lat, lng);
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.authParams(LoginUser.instance, headers, "Authorization");
        try {
            params.put("lat", latValue);
            params.put("lng", lngValue);
            params.put("distanceKM", 1.0F);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.get(RequestBuilder.joinPath(new StringBuilder(), ApiClient.baseUrl, "landmarks"),
                params, headers, new DeliveryLandmarkLoader(callback));
    }

    /**
     * Code 1 means no landmark near the address; other codes add the server message only when
     * serviceError is true, and a null errorInfo gives the generic error.
     */
    public void onLandmarkError(DeliveryLocation location, Boolean serviceError, ApiClient.ApiResult errorInfo) {
        getAnimationHelper().hideLoading();
        if (errorInfo == null) {
            showToast(getString(R.string.error_occur));
        } else {
            if (errorInfo.code == 1) {
                // 顯示此地址附近無任何地標
                showToast(getString(R.string.prompt_no_nearby_landmark));
            } else {
                if (serviceError) {
                    showToast(getString(R.string.error_occur) + ":" + errorInfo.message);
                } else {
                    showToast(getString(R.string.error_occur));
                }
            }
        }
    }

    // 檢查地址是否在商店的服務範圍
    public void checkGps(DeliveryLocation location, DeliveryLandmark landmark) {
        // POSTs the location's coordinates to baseUrl/toBuyStores/:storeId/checkGPS with the
        // current store's objectId in the path, so OwnedStore.instance.myStore must be set;
        // LocationDetailLoader passes the reply to LocationSelectCallback.
        getAnimationHelper().hideLoading();
        DebugLog.log("BUYCHECK: " + location.lat + "," + location.lng);
        double lat = location.lat;
        double lng = location.lng;
        LocationSelectCallback callback = new LocationSelectCallback(deliveryLocationClient, location);
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.authParams(LoginUser.instance, headers, "Authorization");
        try {
            params.put("lat", lat);
            params.put("lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String storeId = OwnedStore.instance.myStore.objectId;
        HttpClient.post(RequestBuilder.joinPathWithId(new StringBuilder(), ApiClient.baseUrl,
                "toBuyStores/:storeId/checkGPS", ":storeId", storeId),
                params, headers, new LocationDetailLoader(callback));
    }

    /**
     * A non-server error with code 2 asks for another receiver; any other non-server error returns
     * without a message. A server error, or a null errorInfo, shows a retry toast. Example:
     * serverError false with code 3 shows nothing.
     */
    public void onCheckGpsResult(DeliveryLocation location,Boolean serverError, ApiClient.ApiResult errorInfo) {
        getAnimationHelper().hideLoading();
        if (!serverError && errorInfo != null) {
            if (errorInfo.code == 2) {
                showConfirmDialog(getString(R.string.dialog_remind),
                        getString(R.string.please_select_another_receiver),
                        getString(R.string.button_ok), null);
            }
            return;
        }
        showToast(R.string.error_occur_please_try_again);
    }

}
