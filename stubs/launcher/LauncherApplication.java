// The launcher's Application under Robolectric: starts the backend stand-in and points the app's own
// base-URL setting (and Google's web APIs) at it, starts the printer stand-in, pairs a Bluetooth printer, gives
// the phone's gallery its photos, then runs the real Application.
package launcher;

import android.preference.PreferenceManager;

import com.norladex.toBuyStore.ToBuyStoreAppApplication;

public class LauncherApplication extends ToBuyStoreAppApplication {

    @Override
    public void onCreate() {
        String url;
        try {
            Host.freshProcess();
            url = Host.backend().baseUrl();
            app.net.http.HttpClient.googleApiBase = url; // Google's web APIs answered by the stand-in too
            printer.PrinterStandIn.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend stand-in: " + e.getMessage(), e);
        }
        // The same three settings the app's base-URL dialog writes for a custom server.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("PREFERENCE_BASE_URL_CACHE", url)
                .putString("PREFERENCE_STORE_WEB_URL_CACHE", url)
                .putString("PREFERENCE_BASE_URL_NAME_CACHE", "自定義-")
                .commit();
        // the phone's Bluetooth, on, with the shop's Bluetooth receipt printer paired
        android.bluetooth.BluetoothAdapter bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:62:0A:1B:2D");
        org.robolectric.Shadows.shadowOf(printer).setName("Star mC-Print3");
        org.robolectric.Shadows.shadowOf(bluetooth).setEnabled(true);
        org.robolectric.Shadows.shadowOf(bluetooth).setBondedDevices(java.util.Collections.singleton(printer));
        try {
            Host.startProviders(this);
            Gallery.install();
        } catch (Exception e) {
            throw new IllegalStateException("providers: " + e.getMessage(), e);
        }
        super.onCreate();
    }

    /** A new process of the app (the launcher's restart): the Application set up again with what the app saved. */
    void restart() {
        unregisterActivityLifecycleCallbacks(app.ui.ActivityTracker.instance);
        Host.newProcess();
        super.onCreate();
    }
}
