/*
 * ConfirmCallback for printer settings. Confirming first stores an empty string as the connected
 * Bluetooth device name, then refreshes the printer name shown on screen, then disconnects through
 * the PrinterManager singleton. Cancelling does nothing.
 */
package app.user.listeners;

import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.activity.UserSetting.PrinterSettingActivity;

import app.net.http.PrefsHelper;
import app.ui.base.BaseActivity;

public class PrinterDisconnectCallback implements BaseActivity.ConfirmCallback {

    public final PrinterSettingActivity activity;

    public PrinterDisconnectCallback(PrinterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        PrefsHelper.putString(activity, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME", "");
        activity.refreshBluetoothPrinterName();
        PrinterManager.getInstance().disconnect();
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }
}
