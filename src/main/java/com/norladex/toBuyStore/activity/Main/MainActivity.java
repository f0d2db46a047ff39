/*
 * Runs the store app's main screen: a navigation drawer whose entries map menu ids to content
 * fragments or to other activities, and a container that switchFragment swaps. onCreate builds the
 * drawer menu from the logged-in user's permissions, wires the drawer, fetches the service phone
 * setting, and starts a self-rescheduling polling loop that starts the new-order service while any
 * activity is started. onResume reads push and tab-switch extras from the current intent, maps
 * them to a menu id, and removes them so they are not replayed. onNewIntent swaps in the new
 * intent so the next resume sees its extras. EventBus delivers the session, polling and notice
 * events between the register in onCreate and the unregister in onDestroy.
 */
package com.norladex.toBuyStore.activity.Main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.ToBuyStoreAppApplication;
import com.norladex.toBuyStore.activity.CheckServiceDialogActivity;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.activity.FoodBusinessesRegisteredSeqDialogActivity;
import com.norladex.toBuyStore.activity.Login.LoginActivity;
import com.norladex.toBuyStore.activity.PromotionActivity;
import com.norladex.toBuyStore.activity.StartActivity;
import com.norladex.toBuyStore.activity.UserSetting.PersonalSettingActivity;
import com.norladex.toBuyStore.exception.SwitchFragmentException;
import com.norladex.toBuyStore.fragment.NavigationDrawerFragment;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryRegion;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.service.NewOrderIntentService;

import de.greenrobot.event.EventBus;

import app.util.RequestBuilder;
import app.links.AppUrls;
import app.listeners.drawer.ServiceDialogListener;
import app.listeners.drawer.DrawerMenuBuilder;
import app.listeners.drawer.EmptyDialogListener;
import app.listeners.drawer.DrawerMenuItem;
import app.listeners.drawer.MenuOptionListener;
import app.listeners.drawer.PhoneNumberCallback;
import app.listeners.drawer.WebviewMenuListener;
import app.ui.base.BaseActivity;
import app.ui.dialog.SystemNoticeResultHandler;
import app.state.EnabledFlag;
import app.state.StringMarker;
import app.state.StringValue;
import app.state.ToggleState;
import app.state.TriFlags;
import app.promotion.ui.DrawerRefreshTask;
import app.promotion.ui.NavigationDrawerToggle;
import app.core.util.ApiClient;
import app.bill.StatusRequest;
import app.customerpurchase.geocode.DeliveryRegionListLoader;
import app.delivery2.DeliveryUtils;
import app.common.util.OrderUtils;
import app.misc.service.SystemNoticeCallback;
import app.user.session.UserApi;
import app.callback.NetworkReceiver;
import app.callback.OrderCallback2;
import app.message.payload.Payload;
import app.cache.CacheEntry;
import app.cache.PageCache;
import app.cache.SystemSettingCallback;
import app.ui.AnalyticsTracker;
import app.ui.TagRegistry;
import app.ui.ActivityTracker;
import app.view.indicator.ImageIndicator;
import app.view.indicator.ImageViewIndicator;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the drawer fragment's callbacks, so the drawer asks this activity for its item list
 * and reports taps back through onDrawerItemSelected.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    @Override
    public int getLayout() {
        return R.layout.activity_main_ok;
    }

    /**
     * Looked up in configLayout, and the point at which the adapter, toggle and pinned state are
     * changed; several methods still check it for null before use.
     */
    public NavigationDrawerFragment navigationDrawer;
    /**
     * Rebuilt by initMenuAdapter; menuItems is looked up by menu id, and sortedMenuIds gives the
     * order in which those ids appear in the drawer.
     */
    public DrawerMenuBuilder drawerMenu;
    public GoogleApiClient apiClient;

    /**
     * Scanned in onResume for a tag that matches EXTRA_TAB_IDENTIFIERS; while it is empty, that
     * lookup leaves the target index at 0.
     */
    public ArrayList<Payload> tabs = new ArrayList<>();

    /**
     * Menu id of the fragment last shown; configLayout shows this id on create, and switchFragment
     * updates it on every successful switch.
     */
    public int selectedPosition = 0;
    /**
     * Lets configLayout open the drawer automatically at most once for each activity instance.
     */
    public boolean drawerAutoOpenPending = true;

    /**
     * Created on the thread that builds the activity, normally the main thread, so the polling
     * runnable posted through it runs there too.
     */
    public Handler handler = new Handler();

    /**
     * Empty until callServicePhone resolves a number; that method falls back to the stored
     * preference when the lookup yields nothing.
     */
    public String servicePhone = "";

    @Override
    public void refillValues() {
    }

    /**
     * Set by the first back press and cleared by ExitConfirmTask, so two presses count as an exit
     * only when they come within the timer delay.
     */
    public Boolean backPressedOnce = Boolean.FALSE;
    /**
     * Passing true makes the timer thread a daemon, so a pending reset task does not keep the
     * process alive.
     */
    public Timer exitTimer = new Timer(true);

    /**
     * Scheduled 2500 ms after a first back press; when it runs, the next back press is treated as
     * a first press again.
     */
    public class ExitConfirmTask extends TimerTask {
        @Override
        public void run() {
            backPressedOnce = Boolean.FALSE;
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it listens only while the activity is
     * in the foreground.
     */
    public BroadcastReceiver connectivityReceiver = new NetworkReceiver();

    /**
     * Back works in three stages: an open drawer is closed; otherwise a first press shows a toast
     * and arms a 2.5 second window; a second press inside that window cancels the timer, posts a
     * finish marker on EventBus, and then lets the default back handling close the activity.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.toggleDrawer();
        } else if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(MainActivity.this, this.getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();
            exitTimer.schedule(new ExitConfirmTask(), 2500L);
        } else {
            exitTimer.cancel();
            EventBus.getDefault().post(new StringMarker("MainActivity: send finish event"));
            super.onBackPressed();
        }
    }

    @Override
    public void configLayout() {
        // Wires the drawer fragment to the drawer layout, the action bar toggle and the screen
        // width, shows the current menu id, and may open the drawer. The lookups need the layout
        // inflated, and switchFragment reads drawerMenu, so onCreate calls this after
        // super.onCreate and after initMenuAdapter.
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawer.drawerView = navigationDrawer.getActivity().findViewById(R.id.navigation_drawer);
        navigationDrawer.drawerLayout = drawerLayout;
        ContextCompat.getDrawable(drawerLayout.getContext(), R.drawable.drawer_shadow);
        ActionBar actionBar = ((AppCompatActivity) navigationDrawer.getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        navigationDrawer.drawerToggle = new NavigationDrawerToggle(navigationDrawer, navigationDrawer.getActivity(),
                navigationDrawer.drawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Posting to the layout's queue runs the refresh task after the current setup returns, not
        // in the middle of it.
        navigationDrawer.drawerLayout.post(new DrawerRefreshTask(navigationDrawer));
        navigationDrawer.drawerLayout.setDrawerListener(navigationDrawer.drawerToggle);

        // The drawer is sized to the full display width in pixels, so on a 1080-pixel-wide screen
        // the drawer is also 1080 pixels wide and covers the content.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationDrawer.getView().getLayoutParams();
        params.width = displayMetrics.widthPixels;
        navigationDrawer.getView().setLayoutParams(params);

        ProgressWheel progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        // On first creation selectedPosition is 0, so the screen opens on menu id 0 with empty
        // arguments.
        switchFragment(selectedPosition, new Bundle());

        // Auto-open is suppressed by a direct EXTRA_NOT_OPEN_DRAWER_AUTO extra or, when that is
        // absent, by the same key inside the PUSH_DATA JSON; for example PUSH_DATA of
        // {"EXTRA_NOT_OPEN_DRAWER_AUTO":true} keeps the drawer closed.
        Boolean not_open_drawer_auto = false;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("EXTRA_NOT_OPEN_DRAWER_AUTO")) {
                    not_open_drawer_auto = extras.getBoolean("EXTRA_NOT_OPEN_DRAWER_AUTO", false);
                } else if (extras.containsKey("PUSH_DATA")) {
                    String push_data = extras.getString("PUSH_DATA");
                    JSONObject tasgJson = new JSONObject(push_data);
                    if (tasgJson.has("EXTRA_NOT_OPEN_DRAWER_AUTO")) {
                        not_open_drawer_auto = tasgJson.getBoolean("EXTRA_NOT_OPEN_DRAWER_AUTO");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the extras, such as PUSH_DATA that is not valid JSON,
            // falls back to opening the drawer.
            not_open_drawer_auto = false;
        }
        // Opens the drawer only if it has not already been auto-opened for this instance and is
        // not open now, then clears the pending flag so later calls never open it again.
        if (this.drawerAutoOpenPending && !navigationDrawer.isDrawerOpen() && not_open_drawer_auto == false) {
            navigationDrawer.toggleDrawer();
            this.drawerAutoOpenPending = false;
        }
    }

    /**
     * resolveActivity checks for a handler first, so a URL that no installed app can open gives a
     * toast instead of an ActivityNotFoundException from startActivity.
     */
    public static void openExternalUrl(MainActivity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            activity.showToast(R.string.contact_service_no_available_app);
        }
    }

    /**
     * Builds the drawer menu from the logged-in user's menu permissions. onCreate calls it both
     * before and after its setup, and onActivityResult calls it when the promotion screen returns
     * OK, so the menu follows permission changes.
     */
    public final void initMenuAdapter() {
        drawerMenu = new DrawerMenuBuilder(this, LoginUser.instance.me.menuPermissions);
    }

    /**
     * Asks the server how many established bills are still unpaid. The loading indicator is shown
     * first and hidden in the callback whatever the outcome. A reminder dialog appears only on
     * success with a positive count: 3 opens the dialog, while 0 or a failed request just hides
     * the loader.
     */
    public final void checkPendingBills() {
        getAnimationHelper().showLoading();
        OrderCallback2<Integer> callback = (succeed, count, result) -> {
            if (succeed && count > 0) {
                showYesNoDialog(
                        getString(R.string.dialog_bill_remind_title),
                        getString(R.string.dialog_bill_remind_message),
                        getString(R.string.dialog_bill_remind_button_look_over),
                        getString(R.string.dialog_bill_remind_button_next_time),
                        new ServiceDialogListener(this)
                );
            }
            getAnimationHelper().hideLoading();
        };
        HashMap<String, String> headers = new HashMap<>();
        JSONObject body = RequestBuilder.authorizedBody(LoginUser.instance, headers, "Authorization");
        try {
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were added before it.
            body.put("status", "established");
            body.put("paidStatus", "yetPaid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(ApiClient.baseUrl + "toBuyStoreBills/getCount", body, headers,
                new StatusRequest(callback));
    }

    /**
     * Requests notices of type toBuyStoreApp whose open deadline is after the current time,
     * formatted with DateUtils.dateTimeFormat. The result handler gets the fragment manager it
     * needs to show them. This runs on every resume and on a TriFlags event with only secondary
     * set.
     */
    public final void loadSystemNotices() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Date now = new Date();
        SystemNoticeResultHandler resultHandler = new SystemNoticeResultHandler(this, fragmentManager);
        HashMap<String, String> headers = new HashMap<>();
        JSONObject body = RequestBuilder.authorizedBody(LoginUser.instance, headers, "Authorization");
        try {
            body.put("type", "toBuyStoreApp");
            body.put("deadlineInOpenAfter", DateUtils.dateTimeFormat.format(now));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(ApiClient.baseUrl + "systemNotices", body, headers, new SystemNoticeCallback(resultHandler));
    }

    /**
     * Writes the position into the caller's bundle under FRAGMENT_ARG_POSITION, the key
     * onActivityResult also uses, and then switches to menu id index.
     */
    public static void switchFragmentWithPosition(MainActivity activity, int index, Bundle arguments, int position) {
        arguments.putInt("FRAGMENT_ARG_POSITION", position);
        activity.switchFragment(index, arguments);
    }

    /**
     * index is a menu id, not a drawer row. An id with no menu item is reported to Crashlytics as
     * a non-fatal, with store, user, id, menu size and arguments, and nothing on screen changes.
     * Otherwise the fragment is created from the item's class name, given the title and push data,
     * and put into the container. The drawer selection and toolbar are then updated.
     */
    public final void switchFragment(int index, Bundle fragmentArguments) {
        final String fragmentName;

        DrawerMenuItem menuItem = drawerMenu.menuItems.get(index);
        if (menuItem != null) {
            fragmentName = menuItem.className;
        } else {
            DeliveryStore myStore = OwnedStore.instance.myStore;
            FirebaseCrashlytics.getInstance().recordException(new SwitchFragmentException(
                myStore.name,
                myStore.objectId,
                LoginUser.instance.me.userObjectId,
                index,
                drawerMenu.menuItems.size(),
                fragmentArguments.toString()
                )
            );
            return;
        }

        setToolBarBackground(menuItem.backgroundRes);

        Fragment fragment = Fragment.instantiate(this, fragmentName);

        String pushData = fragmentArguments.getString("PUSH_DATA");
        fragmentArguments.putString("FRAGMENT_ARG_TITLE", menuItem.title);
        fragmentArguments.putString("PUSH_DATA", pushData);

        fragment.setArguments(fragmentArguments);
        // Replacing the fragment in the container drops the fragment shown before, so only one
        // content fragment is ever attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // The activity and the drawer both record the new id so that later rebuilds and
        // configLayout show the same selection.
        this.selectedPosition = index;
        if (null != navigationDrawer) {
            navigationDrawer.selectedPosition = index;
            if (null != navigationDrawer.adapter) {
                // For items that show an arrow, only the drawer row whose menuId equals index
                // stays pinned and every other row is unpinned. The adapter is refreshed only when
                // the target row was not pinned before. For example, with rows 0, 2 and 5 and
                // index 5 unpinned, row 5 becomes pinned and the list redraws.
                if (menuItem.showArrow) {
                    boolean dataChanged = false;
                    for (int i = 0; i < navigationDrawer.adapter.items.length; i++) {
                        if (!navigationDrawer.adapter.items[i].pinned) {
                            if (navigationDrawer.adapter.items[i].menuId == index) {
                                dataChanged = true;
                            }
                        }

                        navigationDrawer.adapter.items[i].pinned = navigationDrawer.adapter.items[i].menuId == index;
                    }

                    if (dataChanged) {
                        navigationDrawer.adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        setToolBarTitle(menuItem.title);
    }

    @Override
    public void configureAppBar() {
        getToolBar().setNavigationIcon(R.drawable.btn_top_menu_selector);
    }

    /**
     * Returns the menu items in sortedMenuIds order. The array is sized from menuItems, so this
     * assumes both collections hold the same number of entries.
     */
    @Override
    public DrawerMenuItem[] getDrawerItems() {
        DrawerMenuItem[] menuItems = new DrawerMenuItem[drawerMenu.menuItems.size()];
        List<Integer> drawerItemIds = drawerMenu.sortedMenuIds;
        for (int i = 0; i < drawerItemIds.size(); i++) {
            menuItems[i] = drawerMenu.menuItems.get(drawerItemIds.get(i));
        }
        return menuItems;
    }

    @Override
    public void onDrawerItemSelected(int index) {
        ImageIndicator indicator = getAnimationHelper().indicator2;
        if (indicator != null) {
            ImageViewIndicator imageViewIndicator = (ImageViewIndicator) indicator;
            if (imageViewIndicator.listener != null) {
                // Any running indicator animation is stopped on a separate thread before the
                // selection is handled.
                new Thread(() -> imageViewIndicator.stopAnimation()).start();
            }
        }
        int menuId = drawerMenu.sortedMenuIds.get(index);
        switch (menuId) {
            case 0:
                switchFragment(0, new Bundle());
                break;
            case 1: {
                // Consignment search opens only for stores with the consignment flag; other stores
                // get an informational dialog instead.
                if (OwnedStore.instance.myStore.isConsignmentVer1Store) {
                    Intent intent = new Intent(MainActivity.this, SearchAddressActivity.class);
                    // CLEAR_TOP reuses an existing search screen in the task and removes anything
                    // stacked above it, rather than adding a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                } else {
                    showConfirmDialog(
                            getString(R.string.consignment_not_turn_on_title),
                            getString(R.string.consignment_not_turn_on_message),
                            this.getString(R.string.button_ok),
                            new EmptyDialogListener(this)
                    );
                }
            }
            break;
            case 2:
                switchFragment(2, new Bundle());
                break;
            case 3:
                switchFragment(3, new Bundle());
                break;
            case 4:
                switchFragment(4, new Bundle());
                break;
            case 5:
                switchFragment(5, new Bundle());
                break;
            case 6: {
                Bundle bundle = new Bundle();
                // The web-content fragments get their menu id under FRAGMENT_ARGS_POSITION, a
                // different key from the FRAGMENT_ARG_POSITION used by switchFragmentWithPosition.
                bundle.putInt("FRAGMENT_ARGS_POSITION", menuId);
                bundle.putString("FRAGMENT_ARGS_URL", AppUrls.noticeUrl());
                switchFragment(6, bundle);
            }
            break;
            case 7:
                switchFragment(7, new Bundle());
                break;
            case 8:
                switchFragment(8, new Bundle());
                break;
            case 10:
                switchFragment(10, new Bundle());
                break;
            case 11: {
                Bundle bundle = new Bundle();
                bundle.putInt("FRAGMENT_ARGS_POSITION", menuId);
                bundle.putString("FRAGMENT_ARGS_URL", AppUrls.callLogUrl());
                switchFragment(11, bundle);
            }
            break;
            case 12:
                switchFragment(12, new Bundle());
                break;
            case 13:
            {
                showYesNoDialog(
                        getString(R.string.hint),
                        getString(R.string.store_management_open_dialog_message, ApiClient.storeManagementUrl),
                        getString(R.string.store_management_open_dialog_confirm),
                        new WebviewMenuListener(this)
                );
            }
            break;
            case 14:
                // Request code 68 sends the settings result to the logout branch of
                // onActivityResult.
                slideInToStartActivityForResult(new Intent(this, PersonalSettingActivity.class), 68);
                break;
            case 15:
            {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FRAGMENT_ARGS_POSITION", menuId);
                    AppUrls.shareUrl();
                    bundle.putString("FRAGMENT_ARGS_URL", "https://link.example/nwAgpf");
                    switchFragment(15, bundle);
            }
            break;
            case 16:
                // Request code 6 makes onActivityResult rebuild the drawer menu when the promotion
                // screen returns OK.
                slideBottomInToStartActivityForResult(new Intent(this, PromotionActivity.class), 6);
                break;
            case 17:
            {
                // The picker lists the phone option first and the LINE option second;
                // MenuOptionListener acts on the choice.
                ArrayList<String> items = new ArrayList<String>();
                items.add(getString(R.string.contact_service_by_phone));
                items.add(getString(R.string.contact_service_by_line));
                showPickerDialog(items, new MenuOptionListener(this));
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void initValues() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!isGPSEnabled){
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:{
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FRAGMENT_ARG_POSITION", 1);
                    switchFragment(0, bundle);
                }
            }break;
            case 6: {
                if (resultCode == Activity.RESULT_OK) {
                    initMenuAdapter();
                    // The adapter is refilled through the drawer's callbacks, this activity, so
                    // the rows come from the newly built menu.
                    NavigationDrawerFragment.NavigationDrawerCallbacks callbacks = this.navigationDrawer.callbacks;
                    if(callbacks != null){
                        this.navigationDrawer.adapter.setItems(callbacks.getDrawerItems());
                    }
                }
            }
            break;
            case 68: {
                if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("GOTO_LOGOUT", false)) {
                    LoginUser.instance.logout();
                    Intent intent = new Intent().setClass(this, StartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    ToBuyStoreAppApplication.initSdk(mContext);
                }
            }
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initMenuAdapter();
        super.onCreate(savedInstanceState);
        AnalyticsTracker.updateUserId();

        configLayout();
        configureAppBar();
        refillValues();
        EventBus.getDefault().register(this);

        DebugLog.log("MainActivity: onCreate");

        // Built here, connected in onStart and disconnected in onStop for app indexing.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        PhoneNumberCallback phoneNumberCallback = new PhoneNumberCallback(this);
        HashMap<String, String> headers = new HashMap<>();
        JSONObject body = RequestBuilder.authorizedBody(LoginUser.instance, headers, "Authorization");
        // Fetches the SERVICE_PHONENUMBER system setting; PhoneNumberCallback receives the result.
        HttpClient.request(OrderUtils.getSystemSettingUrl("SERVICE_PHONENUMBER"), body, headers,
                new SystemSettingCallback(phoneNumberCallback));

        // true posts the polling runnable at once instead of first waiting for the polling
        // interval.
        startPolling(true);

        checkServiceDialog();

        if(LoginUser.instance.isLoggedIn())
        {
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            OnSuccessListener<InstanceIdResult> listener;
            // Runs once the Firebase instance id resolves. It registers the token together with
            // the app version, and only on success syncs the installation and stores both token
            // and installation id in preferences.
            listener = instanceIdResult -> {
                String token = instanceIdResult.getToken();
                DebugLog.log("refreshedToken:" + token);
                String version;
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // If the package info cannot be read, the version sent is an empty string.
                    version = "";
                }
                UserApi.registerInstallation(token, version, (success, installationId, result1) -> {
                    DebugLog.log("UserService.installation: " + success + " installationId:" + installationId);
                    if (success) {
                        UserApi.syncInstallation(getApplicationContext());
                        PrefsHelper.putString(getApplicationContext(), "PREF_FCM_TOKEN", token);
                        PrefsHelper.putString(getApplicationContext(), "PREF_FCM_INSTALLATION_ID", installationId);
                    }
                });
            };
            // The main-thread executor makes the listener, and the registration call it starts,
            // run on the UI thread.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        }
        // A second build after setup refills the drawer adapter from getDrawerItems, so the
        // visible rows match the final menu.
        initMenuAdapter();
        if(this.navigationDrawer != null){
            NavigationDrawerFragment.NavigationDrawerCallbacks callbacks = this.navigationDrawer.callbacks;
            if(callbacks != null){
                this.navigationDrawer.adapter.setItems(callbacks.getDrawerItems());

            }
        }
    }

    /**
     * Removes any pending post of the polling runnable. removeCallbacks does nothing when none is
     * pending, so it can be called repeatedly.
     */
    public void stopPolling(){
        try{
            handler.removeCallbacks(pollingRunnable);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopPolling();
        DebugLog.log("onDestroy");
        PrinterManager.getInstance().disconnect();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.log("onNewIntent: get new intent");
        setIntent(intent);
    }

    /**
     * Only the value TOKEN_INVALID triggers anything; other values are just logged. A logged-in
     * user first gets the finish broadcast and is logged out. In both cases the login screen opens
     * with the expired flag set.
     */
    public void onEvent(StringValue event) {
        RequestBuilder.appendAndLog(RequestBuilder.newBuilder("SERVICE_MSG_TOKEN_INVALID="), event.value);
        if(event.value.equals("TOKEN_INVALID")){
            if(!LoginUser.instance.isLoggedIn()){
                goToLoginScreen(true);
            }else{
                sendFinishBroadcast(false);
                LoginUser.instance.logout();
                goToLoginScreen(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("MENU: MainActivity: onOptionsItemSelected");

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        DebugLog.log("onPause");
        broadcastManager.unregisterReceiver(newsUpdateReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Looks up delivery regions for the store's landmark and picks a number: the first region's
     * phones when non-empty, otherwise the stored SERVICE_PHONENUMBER preference. If the number is
     * still empty, only a toast is shown. Otherwise the call is placed once CALL_PHONE is granted,
     * or the permission is requested first.
     */
    public void callServicePhone() {
        RequestBuilder.appendAndLog(RequestBuilder.newBuilder("getStoreLandmarkId="), OwnedStore.instance.myStore.landmarkId);
        String storeLandmarkId = OwnedStore.instance.myStore.landmarkId;

        OrderCallback2<ArrayList<DeliveryRegion>> callback = new OrderCallback2<ArrayList<DeliveryRegion>>() {
            @Override
            public void onResult(boolean z, ArrayList<DeliveryRegion> result, ApiClient.ApiResult apiResult) {
                if (z && result.size() > 0) {
                    // For example, a successful lookup whose first region has empty phones falls
                    // back to the stored preference, just like a failed lookup or an empty list.
                    servicePhone = result.get(0).phones.length()>0?result.get(0).phones: PrefsHelper.getString(mContext, "PREF_SERVICE_PHONENUMBER");
                }else{
                    servicePhone = PrefsHelper.getString(mContext, "PREF_SERVICE_PHONENUMBER");
                }
                if(servicePhone.equals("")){
                    servicePhone = PrefsHelper.getString(mContext, "PREF_SERVICE_PHONENUMBER");
                    showToast(R.string.prompt_no_service_phone);
                }else{
                    try {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 0 matches onRequestPermissionsResult, which calls
                                // this method again once the permission is granted.
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        0);
                                DebugLog.log("ActivityCompat");
                        }else{
                            showToast(R.string.calling_service_phone);
                            // ACTION_CALL dials straight away instead of opening the dialer. Any
                            // Throwable, for example a SecurityException, is caught and printed.
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone)));
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        HashMap<String, String> headers = new HashMap<>();
        JSONObject body = RequestBuilder.authorizedBody(LoginUser.instance, headers, "Authorization");
        try {
            body.put("landmarkId", storeLandmarkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(ApiClient.baseUrl + "regions", body, headers, new DeliveryRegionListLoader(callback));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (permissions.length == 1 && permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callServicePhone();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLog.log("onResume");

        Intent refreshIntent = getIntent();
        // When the push payload's data object has isSendClickLog true, the click log is sent and
        // the extra is removed, so it is sent once. A false flag or invalid JSON leaves the extra
        // in place.
        if (null != refreshIntent && null != refreshIntent.getExtras() && refreshIntent.getExtras().containsKey("PUSH_REMOTE_MESSAGE_DATA")) {
            try {
                String pushData = refreshIntent.getExtras().getString("PUSH_REMOTE_MESSAGE_DATA");
                JSONObject jsonRoot = new JSONObject(pushData);
                JSONObject jsonData = jsonRoot.getJSONObject("data");
                if (jsonData.getBoolean("isSendClickLog")) {
                    OrderUtils.pushContentClickLog(jsonRoot, null);
                    getIntent().removeExtra("PUSH_REMOTE_MESSAGE_DATA");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent pushIntent = getIntent();
        int tabIndex = 0;
        if (pushIntent != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("PUSH_ACTION")) {
            Bundle extras = getIntent().getExtras();
            int pushAction = extras.getInt("PUSH_ACTION");
            String pushData = extras.getString("PUSH_DATA");
            String pushCategory = extras.getString("PUSH_CATEGORY");
            DebugLog.log("onReceived: checkPushActionAndSwitchFragment: pushData: " + pushData);
            Bundle bundle = new Bundle(extras);
            RequestBuilder.logWithSuffix(pushAction, " pushAction");
            int index;
            // Maps the push action to a menu id: 10, 18 and 19 go to 5, 11 goes to 12, 24 goes to
            // 4, and any other action goes to 0. For example, pushAction 24 shows menu id 4.
            if (pushAction == 10) {
                index = 5;
            } else if (pushAction == 11) {
                index = 12;
            } else if (pushAction == 18 || pushAction == 19) {
                index = 5;
            } else if (pushAction == 24) {
                index = 4;
            } else {
                index = 0;
            }
            RequestBuilder.logWithSuffix(index, " index");
            // Action 16 adds the order id to a shared set in TagRegistry and creates the set on
            // first use; being a HashSet, a repeated id is stored once.
            if (pushAction == 16) {
                try {
                    JSONObject pushJson = new JSONObject(pushData);
                    if (pushJson.has("toBuyOrderId")) {
                        String orderId = pushJson.getString("toBuyOrderId");
                        TagRegistry registry = TagRegistry.getInstance();
                        if (registry.tagSets.get("GLOBAL_SETS_KEY_ORDERS_HAVE_PICK_UP_TIME_FLOATS") != null) {
                            registry.tagSets.get("GLOBAL_SETS_KEY_ORDERS_HAVE_PICK_UP_TIME_FLOATS").add(orderId);
                        } else {
                            HashSet<String> set = new HashSet<>();
                            set.add(orderId);
                            registry.tagSets.put("GLOBAL_SETS_KEY_ORDERS_HAVE_PICK_UP_TIME_FLOATS", set);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The bundle starts as a copy of all intent extras, and the push fields are written
            // again so the fragment sees them under fixed keys.
            bundle.putInt("PUSH_ACTION", pushAction);
            bundle.putString("PUSH_DATA", pushData);
            bundle.putString("PUSH_CATEGORY", pushCategory);
            switchFragment(index, bundle);
            DebugLog.log("pushAction" + pushAction);
            if (pushAction == 7) {
                dealResidentApplicationPushData(pushData, Boolean.FALSE);
            }
            // Removing PUSH_ACTION stops the same push from being routed again on a later resume;
            // PUSH_DATA and PUSH_CATEGORY stay in the intent.
            getIntent().removeExtra("PUSH_ACTION");
        }

        // Extras are read again here, after the push extras above may have been removed.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            DebugLog.log("checkTabSwitchActionFromPortal: no extra");
        }
        if (getIntent() != null && extras != null && extras.containsKey("EXTRA_TAB_IDENTIFIERS")) {
            String identifiers = extras.getString("EXTRA_TAB_IDENTIFIERS");
            DebugLog.log("onReceived: checkTabSwitchActionFromPortal: " + identifiers);
            Bundle bundle = new Bundle(extras);
            DebugLog.log(identifiers + " identifier");
            // The first tab, in list order, whose tag occurs anywhere in the identifiers string
            // wins. For example, identifiers "orders,news" with tags ["news","orders"] picks index
            // 0. With no match the index stays 0.
            for (int i = 0; i < tabs.size(); i++) {
                RequestBuilder.appendAndLog(new StringBuilder().append("tabIdentifiers: ").append(i).append(": "), tabs.get(i).tag);
                if (identifiers.contains(tabs.get(i).tag)) {
                    tabIndex = i;
                    break;
                }
            }
            DebugLog.log("getTabbarIndexByTabSwitchAction index: " + tabIndex);
            switchFragment(tabIndex, bundle);
            // Removing EXTRA_TAB_IDENTIFIERS stops the same tab switch from being replayed on the next resume.
            getIntent().removeExtra("EXTRA_TAB_IDENTIFIERS");
        }
        DebugLog.log("checkTabSwitchActionFromPortal: no tabswitch identifiers");

        // Listens for UPDATE_GET_ORDER through broadcastManager; the receiver only logs.
        broadcastManager.registerReceiver(newsUpdateReceiver, new IntentFilter("UPDATE_GET_ORDER"));
        // Registered for connectivity changes until the matching unregister in onPause.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        loadSystemNotices();
        handleStartExtras();
    }

    /**
     * Acts only when EXTRA_FROM is EXTRA_START_ACTIVITY or EXTRA_LOGIN_ACTIVITY, and resets it to
     * an empty string so later resumes skip this work. It prompts for the food business
     * registration number when the store has none and is not flagged as not needing one, then
     * checks pending bills. Any exception is printed and the remaining steps are skipped.
     */
    public final void handleStartExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String from = bundle.getString("EXTRA_FROM", "");
                if (from.equals("EXTRA_START_ACTIVITY") || from.equals("EXTRA_LOGIN_ACTIVITY")) {
                    getIntent().putExtra("EXTRA_FROM", "");
                    DeliveryStore myStore = OwnedStore.instance.myStore;
                    String foodBusinessesRegisteredSeq = myStore.foodBusinessesRegisteredSeq;
                    if (foodBusinessesRegisteredSeq.isEmpty() && !myStore.isNoFoodBusinessesRegisteredSeq) {
                        Intent _intent = new Intent(MainActivity.this, FoodBusinessesRegisteredSeqDialogActivity.class);
                        _intent.putExtra("foodBusinessesRegisteredSeq", foodBusinessesRegisteredSeq);
                        _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(_intent);
                    }
                    checkPendingBills();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The store counts as serving when today is not one of its non-service days and the current
     * time falls in the service time range. A logged-in store that is serving and has not
     * confirmed its status today gets the service check dialog. Otherwise, when
     * DeliveryUtils.checkForegroundEnter passes, the same dialog opens with
     * EXTRA_SKIP_CHECK_SERVICE set.
     */
    public final void checkServiceDialog() {
        DeliveryStore deliveryStore = OwnedStore.instance.myStore;
        Date today = new Date();
        boolean serving;
        if (DeliveryUtils.isNotServiceDay(today, deliveryStore.notServiceIn)) {
            DebugLog.log("isNotStoreServeDay");
            serving = false;
        } else {
            serving = DeliveryUtils.isInTimeRange(today, deliveryStore.getServiceTimeRange(today, 3600000L, 0L));
        }
        boolean hasServiceStatusLastConfirmedDate = deliveryStore.hasServiceStatusLastConfirmedDate;
        Date serviceStatusLastConfirmedDate = deliveryStore.serviceStatusLastConfirmedDate;
        // Not confirmed today covers two cases: never confirmed, or last confirmed on another day.
        // For example, a store confirmed yesterday that is now serving, with IS_LOGIN true, sees
        // the dialog without the skip flag.
        if (PrefsHelper.getBoolean(this, "IS_LOGIN") && (!hasServiceStatusLastConfirmedDate || hasServiceStatusLastConfirmedDate &&
                !DateUtils.isToday(serviceStatusLastConfirmedDate)) && serving) {
            Intent _intent = new Intent(MainActivity.this, CheckServiceDialogActivity.class);
            // NEW_TASK with SINGLE_TOP avoids stacking a second dialog activity when one is
            // already on top.
            _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(_intent);
        } else {
            if (DeliveryUtils.checkForegroundEnter(this, "PREF_FOREDGROUND_CHECK_ENTER_TIME_INVITING_EVENT")) {
                Intent _intent = new Intent(MainActivity.this, CheckServiceDialogActivity.class);
                _intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                _intent.putExtra("EXTRA_SKIP_CHECK_SERVICE", true);
                this.startActivity(_intent);
            }
        }
    }

    /**
     * Opens login with EXTRA_TOKEN_EXPIRED set to the argument, clears activities above it,
     * finishes this one and reinitialises the SDK.
     */
    public void goToLoginScreen(Boolean sessionExpired) {
        Intent intent = new Intent().setClass(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_TOKEN_EXPIRED", sessionExpired);
        startActivity(intent);
        finish();
        ToBuyStoreAppApplication.initSdk(mContext);
    }

    /**
     * Each run loads the polling interval from PageCache. The callback starts
     * NewOrderIntentService only while ActivityTracker reports at least one started activity, then
     * re-posts this runnable. If load itself throws, nothing is re-posted and the loop stays
     * stopped until startPolling is called again.
     */
    public Runnable pollingRunnable = new Runnable() {
        public void onPollingConstantLoaded(boolean succeed, CacheEntry entry, ApiClient.ApiResult result) {
            DebugLog.log("isInForeground:" + (ActivityTracker.startedCount > 0));
            if (ActivityTracker.startedCount > 0) {
                MainActivity.this.startService(new Intent(MainActivity.this, NewOrderIntentService.class));
            }
            // The cached value is in seconds, so 30 gives 30000 ms; a failed load waits 15000 ms.
            long delayMillis = succeed ? ((Integer) entry.value).intValue() * 1000 : 15000L;
            handler.postDelayed(pollingRunnable, delayMillis);
        }

        @Override
        public void run() {
            try {
                PageCache.getInstance().load("DETECT_TOBUYSTORE_POLLING_CONSTANT", false, this::onPollingConstantLoaded);
            }catch (Throwable ex){

            }
        }
    };

    /**
     * Used by startPolling(false): the first run waits one full interval, calculated as in the
     * runnable (value times 1000, or 15000 ms on failure), instead of running at once.
     */
    public void onPollingResult(boolean succeed, CacheEntry entry, ApiClient.ApiResult result){
        long delayMillis = 1000 * 15;
        if (succeed) {
            delayMillis = ((Integer) entry.value).intValue() * 1000;
        }
        handler.postDelayed(pollingRunnable, delayMillis);
    }

    /**
     * Removes any pending post first so this call does not add a second queued copy. immediate
     * true posts at once; false waits for the interval from PageCache.
     */
    public void startPolling(boolean immediate){
        try {
            stopPolling();
            if(immediate){
                handler.post(pollingRunnable);
            }else{
                PageCache.getInstance().load("DETECT_TOBUYSTORE_POLLING_CONSTANT", false, MainActivity.this::onPollingResult);
            }
        }catch (Throwable t){

        }
    }

    /**
     * An active flag restarts polling after one interval; an inactive flag stops it.
     */
    public void onEvent(EnabledFlag event) {
        if(event.active){
            startPolling(false);
        }else{
            stopPolling();
        }
    }

    /**
     * An active state re-runs the service status check and leaves polling as it is; an inactive
     * state only stops polling.
     */
    public void onEvent(ToggleState event) {
        if(event.active){
            checkServiceDialog();
        }else{
            stopPolling();
        }
    }

    /**
     * tertiary takes precedence, so an event with both flags set only re-runs the start-extra
     * handling.
     */
    public void onEvent(TriFlags event) {
        if(event.tertiary){
            handleStartExtras();
        }else if(event.secondary){
            loadSystemNotices();
        }
    }

    /**
     * Registered in onResume and unregistered in onPause; on receipt it only logs.
     */
    public BroadcastReceiver newsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("MainActivity: newsUpdateBroadcastReceiver: onReceive");
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        apiClient.connect();
        DebugLog.log("MainActivity: onStart!");
        Action viewAction = Action.newAction("http://schema.org/ViewAction", "Main Page",
                Uri.parse("http://host/path"), Uri.parse("android-app://com.norladex.toBuyStore/http/host/path"));
        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

    @Override
    public void onStop() {
        DebugLog.log("MainActivity: onStop!");

        super.onStop();

        Action viewAction = Action.newAction("http://schema.org/ViewAction", "Main Page",
                Uri.parse("http://host/path"), Uri.parse("android-app://com.norladex.toBuyStore/http/host/path"));
        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
    }
}
