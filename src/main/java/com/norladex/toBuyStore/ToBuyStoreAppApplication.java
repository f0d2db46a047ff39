/*
 * Restores cached state when the process starts and runs checks each time the app comes back to
 * the foreground. onCreate installs the Play services security provider and restores the cached
 * base URL. It then configures the HTTP SDK, loads the login user, the owned store and the
 * delivery locations from preferences, and registers an ActivityTracker whose listener is
 * onAppForeground. onCreate also sends a launch log and moves the old notice ID list to its newer
 * format. onAppForeground runs checkVersion (at most once for each date value), then
 * showServiceCheckDialog, then may reload the store. Those later methods read instance and
 * OwnedStore.instance, so they rely on onCreate having run first.
 */
package com.norladex.toBuyStore;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norladex.toBuyStore.activity.CheckServiceDialogActivity;
import com.norladex.toBuyStore.activity.StartActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationCache;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.links.AppUrls;
import app.links.NoOpRunnable;
import app.links.ProgressDialogHandler;
import app.cache.PageCache;
import app.core.util.ApiClient;
import app.delivery2.DeliveryLocationManager;
import app.delivery2.DeliveryUtils;
import app.net.store.StoreApi;
import app.ui.AccessLogManager;
import app.ui.ActivityTracker;
import app.ui.AnalyticsTracker;
import app.ui.ImageLoaderSetup;
import lib.app.base.AppHolder;
import lib.app.base.HttpConfig;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.net.http.PrefsHelper;
import app.net.http.UpdateChecker;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToBuyStoreAppApplication extends Application {
    /**
     * Assigned in onCreate after initSdk; checkVersion, onAppForeground and the notice migration
     * read it.
     */
    public static ToBuyStoreAppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable Play services error is shown to the user. A not-available error is
            // ignored, so startup continues.
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {
        }
        // 用preference存放的baseUrl初始化
        if(AppUrls.isPendingEmpty()){
            // These values are read only when AppUrls has nothing pending.
            String baseURLName = PrefsHelper.getString(this, "PREFERENCE_BASE_URL_CACHE");
            String storeWebUrl = PrefsHelper.getString(this, "PREFERENCE_STORE_WEB_URL_CACHE");

            // An empty cached value leaves ApiClient.baseUrl at its default and does not set the
            // store web URL.
            if (baseURLName.length() > 0) {
                ApiClient.baseUrl = baseURLName;
                ApiClient.setStoreWebUrl(storeWebUrl);

                AppUrls.pendingMessage = PrefsHelper.getString(this, "PREFERENCE_BASE_URL_NAME_CACHE");
            }
        }

        // getInstallerPackageName returns null when the installer is unknown, so it is replaced
        // with "" before being passed to Crashlytics.
        String installSource = getPackageManager().getInstallerPackageName(getPackageName());
        if (installSource == null) {
            installSource = "";
        }
        FirebaseCrashlytics.getInstance().setCustomKey("installerPackageName", installSource);

        // initSdk copies ApiClient.baseUrl into the HTTP config, so it must run after the cached
        // base URL is restored above.
        initSdk(this);

        instance = this;

        AppEnvironment.getInstance(this);
        LoginUser.getInstance(this).loadFromPreference();

        // Double-checked creation, so that only one OwnedStore is built.
        if (OwnedStore.instance == null) {
            synchronized (OwnedStore.class) {
                if (OwnedStore.instance == null) {
                    OwnedStore.instance = new OwnedStore(this);
                }
            }
        }
        OwnedStore ownedStore = OwnedStore.instance;
        String storeData = PrefsHelper.getString(ownedStore.mContext, "OWNED_STORE");
        if (storeData.length() == 0) {
            DebugLog.log("myStoreData = ''");
        }
        // An empty string makes the JSONObject constructor throw JSONException, which is caught
        // and logged, so the store data is not set.
        try {
            ownedStore.setStoreData(new JSONObject(storeData));
        } catch (JSONException e) {
            DebugLog.log("loadFromPreference fail");
            e.printStackTrace();
        }

        BadgeManager.context = this;

        // Each element of the saved array becomes a DeliveryLocationCache. Any failure empties the
        // history, while an empty saved string keeps the manager's current list.
        DeliveryLocationManager locationManager = DeliveryLocationManager.getInstance();
        String locationsString = PrefsHelper.getString(this, "PREF_HISTORY_LOCATIONS");
        DebugLog.log("cache: locationString: " + locationsString);
        try {
            if (!locationsString.equals("")) {
                JSONArray locationArray = new JSONArray(locationsString);
                ArrayList<DeliveryLocationCache> locations = new ArrayList<>();
                for (int i = 0; i < locationArray.length(); i++) {
                    locations.add(new DeliveryLocationCache(locationArray.getJSONObject(i)));
                }
                locationManager.historyLocations = locations;
            }
        } catch (Exception e) {
            DebugLog.log("cache: locationsString == ''");
            locationManager.historyLocations = new ArrayList<>();
        }
        String currentLocationString = PrefsHelper.getString(this, "PREF_CURRENT_LOCATION");
        DebugLog.log("cache: currentLocationString: " + currentLocationString);
        if (!currentLocationString.equals("")) {
            // A parse failure here leaves currentLocation unchanged.
            try {
                locationManager.currentLocation = new DeliveryLocationCache(new JSONObject(currentLocationString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tracker is registered only once, but its listener is assigned on every onCreate.
        if (ActivityTracker.instance == null) {
            synchronized (ActivityTracker.class) {
                if (ActivityTracker.instance == null) {
                    registerActivityLifecycleCallbacks(ActivityTracker.instance = new ActivityTracker());
                }
            }
        }
        ActivityTracker.instance.listener = this::onAppForeground;

        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");

        AnalyticsTracker.initAnalytics(this);
        AnalyticsTracker.updateUserId();

        // The completion callback ignores its result.
        PageCache.getInstance().put("STRING_HIDDEN_SETTING", true, (success, result, error) -> {});

        AccessLogManager accessLogManager = AccessLogManager.getInstance();
        Context applicationContext = getApplicationContext();
        // Defaults to true when the key is missing and is cleared at once, so only the first
        // launch with fresh preferences counts as first. firstLaunch is set before sendLaunchLog
        // is called.
        boolean isFirstOpenApp = PrefsHelper.getBooleanOr(applicationContext, "PREF_IS_FIRST_OPEN_APP", true);
        if (isFirstOpenApp) {
            PrefsHelper.putBoolean(applicationContext, "PREF_IS_FIRST_OPEN_APP", false);
        }
        accessLogManager.firstLaunch = isFirstOpenApp;
        AccessLogManager.getInstance().sendLaunchLog(this);

        /**
         * 移除舊版公告id list
         * */
        Context appContext = ToBuyStoreAppApplication.instance;
        PrefsHelper.getInstance(appContext.getApplicationContext());
        // Turns each old ID into an object stamped with the current time, so old notices count as
        // read now. For example, ["a","b"] becomes
        // [{"noticeId":"a","lastReadTime":now},{"noticeId":"b","lastReadTime":now}]. If parsing
        // fails, the old key stays and the migration runs again at the next start.
        if (PrefsHelper.prefs.contains("SYSTEM_NOTICE_CHECK_ID_LIST")) {
            try {
                JSONArray oldNoticeList = new JSONArray(PrefsHelper.getString(appContext.getApplicationContext(), "SYSTEM_NOTICE_CHECK_ID_LIST"));
                JSONArray newNoticeList = new JSONArray();
                String nowDate = DateUtils.formatIsoUtcOrEmpty(new Date());
                for (int i = 0; i < oldNoticeList.length(); i++) {
                    JSONObject checkStruct = new JSONObject();
                    checkStruct.put("noticeId", oldNoticeList.getString(i));
                    checkStruct.put("lastReadTime", nowDate);
                    newNoticeList.put(checkStruct);
                }
                PrefsHelper.putString(appContext, "SYSTEM_NOTICE_LAST_READ_TIME", newNoticeList.toString());
                PrefsHelper.getInstance(appContext);
                // commit writes synchronously, so the old key is gone before onCreate returns.
                PrefsHelper.editor.remove("SYSTEM_NOTICE_CHECK_ID_LIST").commit();
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed right after the base context is attached.
        MultiDex.install(this);
    }

    /**
     * Reads OwnedStore.instance.myStore, so the store and its myStore must already exist.
     */
    public final void showServiceCheckDialog() {
        boolean isServiceTime = false;
        DeliveryStore myStore = OwnedStore.instance.myStore;

        Date date = new Date();
        // 今天是否為不營業日
        if (DeliveryUtils.containsSameDate(date, myStore.notServiceIn)) {
            DebugLog.log("isNotStoreServeDay");
        } else {
            // 現在是否在營業時間內
            ServiceTime weekTimeJsonArray = myStore.findServiceTime(date, 3600000L, 0L);
            isServiceTime = DeliveryUtils.isDateInServiceTime(date, weekTimeJsonArray);
        }

        // 上次確認營運狀態的日期
        DeliveryStore currentStore = OwnedStore.instance.myStore;
        boolean hasServiceStatusLastConfirmedDate = currentStore.hasServiceStatusLastConfirmedDate;
        Date serviceStatusLastConfirmedDate = currentStore.serviceStatusLastConfirmedDate;

        // Opens the confirmation dialog only when StartActivity is not in the foreground, the user
        // is logged in, the status has not been confirmed today (or ever) and it is service time.
        // Otherwise a foreground-entry check may open the same activity with
        // EXTRA_SKIP_CHECK_SERVICE set.
        if (!StartActivity.isForeground && PrefsHelper.getBoolean(this, "IS_LOGIN")
                &&
                (!hasServiceStatusLastConfirmedDate ||
                        (hasServiceStatusLastConfirmedDate && !DateUtils.isToday(serviceStatusLastConfirmedDate)))
                && isServiceTime) {
            Intent intent = new Intent(this, CheckServiceDialogActivity.class);
            // NEW_TASK is needed because the activity is started from the Application context;
            // SINGLE_TOP stops a second copy from stacking on top of itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            if (!StartActivity.isForeground) {
                if (DeliveryUtils.checkForegroundEnter(ToBuyStoreAppApplication.instance, "PREF_FOREDGROUND_CHECK_ENTER_TIME_INVITING_EVENT")) {
                    Intent intent = new Intent(this, CheckServiceDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_SKIP_CHECK_SERVICE", true);
                    startActivity(intent);
                }
            }
        }
    }

    public final void checkVersion() {
        /**
         * 更新檢查一天只做一次
         * */
        Date date = new Date();
        // The formatted date string is compared as text with the one saved in preferences.
        String version = DateUtils.formatDateMillis(date.getTime());
        // While StartActivity is in the foreground, it only records today's date, which skips the
        // check for that date.
        if (StartActivity.isForeground) {
            PrefsHelper.putString(instance, "PREF_CHECK_VERSION_DATE", version);
        } else {
            // The date is saved right after the checker starts, whatever the result, so each date
            // value triggers at most one check.
            if (PrefsHelper.getString(instance, "PREF_CHECK_VERSION_DATE").equals(version) == false) {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.update_checking));

                ProgressDialogHandler handler = new ProgressDialogHandler(this, dialog);

                String url = ApiClient.baseUrl + "repositories/getNew";

                UpdateChecker updateChecker = new UpdateChecker(this, dialog, url, "EXTRA_FROM_APPLICATION", new NoOpRunnable(this), handler);
                updateChecker.start();

                PrefsHelper.putString(instance, "PREF_CHECK_VERSION_DATE", version);
            }
        }
    }

    public void onAppForeground() {
        /**
         * 版本更新
         * */
        checkVersion();

        /**
         *  服務狀態確認
         * */
        showServiceCheckDialog();

        // When checkForegroundEnter returns true for this key, the store is reloaded and the
        // callback's result is ignored.
        if (DeliveryUtils.checkForegroundEnter(ToBuyStoreAppApplication.instance, "PREF_FOREDGROUND_CHECK_ENTER_TIME")) {
            StoreApi.loadMyStore((success, store, error) -> {});
        }
    }

    /**
     * Only the first config is kept, so later calls cannot replace its base URL. The image
     * loader's context is set only while unset and non-null, and its instance is created once
     * under the class lock.
     */
    public static void initSdk(Context context) {
        HttpConfig.Builder builder = new HttpConfig.Builder();
        builder.appId = "YOUR_APP_ID";
        builder.baseUrl = ApiClient.baseUrl;
        HttpConfig config = new HttpConfig(builder);
        AppHolder holder = AppHolder.getInstance();
        synchronized (holder) {
            if (holder.config == null) {
                holder.config = config;
            }
        }
        if (ImageLoaderSetup.appContext == null && context != null) {
            ImageLoaderSetup.appContext = context;
        }
        if (ImageLoaderSetup.instance == null) {
            synchronized (ImageLoaderSetup.class) {
                if (ImageLoaderSetup.instance == null) {
                    ImageLoaderSetup.instance = new ImageLoaderSetup(context);
                }
            }
        }
    }
}
