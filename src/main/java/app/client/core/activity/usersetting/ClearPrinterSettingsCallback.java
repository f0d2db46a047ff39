/*
 * Confirm callback of the printer settings screen. The positive button empties the saved printer
 * JSON and redraws the list; the negative button changes nothing.
 */
package app.client.core.activity.usersetting;

import com.norladex.toBuyStore.activity.UserSetting.PrinterSettingActivity;

import app.net.http.PrefsHelper;
import app.ui.base.BaseActivity;

/**
 * Confirming forgets the saved printer and shows the list again.
 */
public class ClearPrinterSettingsCallback implements BaseActivity.ConfirmCallback {

    public final PrinterSettingActivity activity;

    public ClearPrinterSettingsCallback(PrinterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // An empty string is not a JSON array, so PrinterPreferences.getConnectedPrinter then
        // fails to parse it and returns null.
        PrefsHelper.putString(activity, "pref_key_printer_settings_json", "");
        // The list is refreshed after the write, so it reads the cleared value.
        activity.refreshPrinterList();
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }
}
