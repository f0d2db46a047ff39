/*
 * Manages two printers. One is a printer read from a JSON list in preferences and chosen through a
 * search screen (request 78); the other is a Bluetooth device whose saved name is chosen from a
 * device list (request 79). When either picker returns, onActivityResult refreshes the matching
 * label. An AtomicBoolean guards the test print: it is claimed when a test starts and released by
 * printResultCallback or when no printer is found. While it is held, the search, clear and back
 * actions are refused with a toast. The auto-print switch writes its state straight to a boolean
 * preference.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.printer.Communication;
import com.norladex.toBuyStore.printer.setting.BluetoothDevicesListActivity;
import com.norladex.toBuyStore.printer.setting.CommonActivity;

import app.client.core.activity.usersetting.ClearPrinterSettingsCallback;
import app.user.listeners.PrinterDisconnectCallback;
import app.user.listeners.PrinterEmptyCallback;
import app.ui.base.BaseActivity;
import app.common.util.OrderUtils;
import app.client.core.printer.PrinterPreferences;
import app.printer.PrintResultListener;
import app.printer.PrinterModels;
import app.printer.PrinterSpec;
import app.printer.model.ReceiptRenderer;
import app.net.http.PrefsHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterSettingActivity extends BaseActivity {
    public SwitchCompat autoPrintSwitch;
    public TextView connectedPrinterText;
    public TextView connectedBluetoothPrinterText;
    public ImageView connectedPrinterArrow;
    public ImageView connectedBluetoothPrinterArrow;
    public Button testPrinterButton;
    public Button clearButton;
    public Button testBluetoothPrinterButton;
    public Button clearBluetoothButton;
    /**
     * True from the moment a test print is claimed until printResultCallback runs, or until the
     * no-printer branch releases it. getAndSet makes the check and the claim one step, so a double
     * tap cannot start two print threads.
     */
    public AtomicBoolean printingFlag = new AtomicBoolean(false);

    @Override
    public int getLayout() {
        return R.layout.activity_printer_setting;
    }

    @Override
    public void configLayout() {
        autoPrintSwitch = findViewById(R.id.autoPrintingSwitch);
        connectedPrinterText = findViewById(R.id.connectedPrinterTextView);
        connectedBluetoothPrinterText = findViewById(R.id.connectedBluetoothPrinterTextView);
        connectedPrinterArrow = findViewById(R.id.connectedPrinterArrowImageView);
        connectedBluetoothPrinterArrow = findViewById(R.id.connectedBluetoothPrinterArrowImageView);
        testPrinterButton = findViewById(R.id.testPrinterButton);
        clearButton = findViewById(R.id.clearButton);
        testBluetoothPrinterButton = findViewById(R.id.testBluetoothPrinterButton);
        clearBluetoothButton = findViewById(R.id.clearBluetoothButton);
    }

    @Override
    public void refillValues() {
        autoPrintSwitch.setChecked(PrefsHelper.getBooleanOr(this, "PREF_AUTO_PRINT_AFTER_ACCEPT_ORDER", false));
        refreshPrinterList();
        refreshBluetoothPrinterName();
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.printer_setting));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValues();
        configLayout();
        configureAppBar();
        // refillValues runs before the auto-print listener is attached, so its initial setChecked
        // does not write the preference back.
        refillValues();

        autoPrintSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBoolean(this, "PREF_AUTO_PRINT_AFTER_ACCEPT_ORDER", isChecked);
        });

        connectedPrinterText.setOnClickListener(v -> {
            // Changing printers is refused while a test print is running.
            if (checkPrintingInProgress()) {
                return;
            }

            openPrinterSearch();
        });

        connectedPrinterArrow.setOnClickListener(v -> {
            if (checkPrintingInProgress()) {
                return;
            }

            openPrinterSearch();
        });

        // Clearing settings is refused while a test print is running; on confirmation the work
        // goes to ClearPrinterSettingsCallback.
        clearButton.setOnClickListener(v -> {
            if (checkPrintingInProgress()) {
                return;
            }

            showYesNoDialog("", getString(R.string.dialog_clear_setting_message), getString(R.string.dialog_confirm), new ClearPrinterSettingsCallback(this));
        });

        testPrinterButton.setOnClickListener(v -> {
            // getAndSet returns the previous value, so a tap during a running print only shows the
            // wait toast.
            if (printingFlag.getAndSet(true)) {
                showToast(R.string.is_confirming_please_wait);
                return;
            }
            getAnimationHelper().startAnimation();
            PrinterPreferences printerPreferences = new PrinterPreferences(this);
            PrinterSpec connectedPrinter = printerPreferences.getConnectedPrinter();
            // No callback will arrive when there is no printer, so the flag and the animation are
            // released here.
            if (connectedPrinter == null) {
                printingFlag.set(false);
                showToast(R.string.printer_not_connected);
                getAnimationHelper().stopAnimation();
                return;
            }

            // Builds logo receipt bytes using the emulation for the printer's model code and a
            // renderer sized to its paper width. The print thread reports back through
            // printResultCallback, which releases the flag.
            byte[] data = OrderUtils.buildLogoReceiptData(PrinterModels.getEmulation(connectedPrinter.getCode()), ReceiptRenderer.createRenderer(8, connectedPrinter.getPaperWidth(), null), getResources());
            OrderUtils.startPrinterThread(this, data, connectedPrinter.getName(), connectedPrinter.getDisplayName(), 8000, 20000, this, printResultCallback);
        });

        connectedBluetoothPrinterText.setOnClickListener(v-> {
            openBluetoothDeviceList();
        });

        connectedBluetoothPrinterArrow.setOnClickListener(v-> {
            openBluetoothDeviceList();
        });

        // Does not use printingFlag, so it neither waits for nor blocks the other test print. It
        // checks only that a device name is saved, not the adapter state.
        testBluetoothPrinterButton.setOnClickListener(v-> {
            String bluetoothDeviceName = PrefsHelper.getString(this, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME");
            if (bluetoothDeviceName.isEmpty()) {
                showToast(R.string.printer_not_connected);
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            // Turns the logo into a notice bitmap and hands it to the PrinterManager singleton for
            // printing.
            bitmap = ReceiptRenderer.createConnectedNotice(bitmap, 22, 384);
            PrinterManager.getInstance().printImage(bitmap, this);
        });

        clearBluetoothButton.setOnClickListener(v-> {
            // Unlike clearButton, this does not check printingFlag before asking for confirmation.
            showYesNoDialog("", getString(R.string.dialog_clear_setting_message), getString(R.string.dialog_confirm), new PrinterDisconnectCallback(this));
        });
    }

    /**
     * Parses the stored JSON array into PrinterSpec objects. A JSONException stops the parse, and
     * printers added before the error are kept. The label shows the first printer's series, or
     * "not connected" when the list is empty.
     */
    public void refreshPrinterList() {
        PreferenceManager.getDefaultSharedPreferences(this);
        final String json = PrefsHelper.getString(this, "pref_key_printer_settings_json");
        final java.util.ArrayList<PrinterSpec> list = new java.util.ArrayList<>();
        try {
            final JSONArray jarray = new JSONArray(json);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobj = jarray.getJSONObject(i);
                PrinterSpec printer = new PrinterSpec(
                        jobj.getInt("ModelIndex"),
                        jobj.getString("PortName"),
                        jobj.getString("PortSettings"),
                        jobj.getString("MACAddress"),
                        jobj.getString("ModelName"),
                        jobj.getBoolean("CashDrawerOpenActiveHigh"),
                        jobj.getInt("PaperSize")
                );
                list.add(printer);
            }
        } catch (JSONException e) {
        }

        PrefsHelper.getInstance(this);
        PrefsHelper.prefs.getInt("pref_key_allreceipts_settings", 0);
        final PrinterSpec addReceiptsPrinter = list.isEmpty() ? null : list.get(0);

        if (list.isEmpty()) {
            // Only the first entry is ever shown; later printers in the list do not affect the
            // label.
            connectedPrinterText.setText(R.string.printer_not_connected);
        } else {
            connectedPrinterText.setText(list.get(0).series);
        }
    }

    /**
     * Shows the saved name only when it is non-empty and the device has a Bluetooth adapter that
     * is enabled. With Bluetooth turned off, the label reads "not connected" even though a name is
     * saved.
     */
    public void refreshBluetoothPrinterName() {
        String bluetoothDeviceName = PrefsHelper.getString(this, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME");
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothDeviceName.isEmpty() || btAdapter == null || !btAdapter.isEnabled()) {
            connectedBluetoothPrinterText.setText(R.string.printer_not_connected);
        } else {
            connectedBluetoothPrinterText.setText(bluetoothDeviceName);
        }
    }

    /**
     * Shows the wait toast and returns true while a test print holds the flag; callers return
     * early in that case.
     */
    public final boolean checkPrintingInProgress() {
        if (printingFlag.get()) {
            showToast(R.string.is_confirming_please_wait);
        }

        return printingFlag.get();
    }

    /**
     * Runs when the print thread finishes. A non-success result shows an error dialog, unless the
     * activity is finishing. In every case it then releases the flag and stops the animation, so
     * the guarded actions work again.
     */
    public final PrintResultListener printResultCallback = result -> {
        if (!PrinterSettingActivity.this.isFinishing() && result.getResult() != Communication.Result.Success)
        {
            PrinterSettingActivity.this.showConfirmDialog(PrinterSettingActivity.this.getString(R.string.printing_error), OrderUtils.getPrinterErrorMessage(result), PrinterSettingActivity.this.getString(R.string.button_ok), new PrinterEmptyCallback(this));
        }
        printingFlag.set(false);
        PrinterSettingActivity.this.getAnimationHelper().stopAnimation();
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match openPrinterSearch (78) and openBluetoothDeviceList (79). resultCode is
        // not checked, so the label also refreshes after a cancel.
        if (requestCode == 78) {
            refreshPrinterList();
        } else if (requestCode == 79) {
            refreshBluetoothPrinterName();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes toolbar home through onBackPressed, so leaving that way is also refused during a
        // test print.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (checkPrintingInProgress()) {
            return;
        }

        slideOutToFinish();
    }

    /**
     * Opens the shared CommonActivity with the printer-search layout, info and reload buttons, and
     * the main-printer flag 0. Its result returns under request 78.
     */
    public final void openPrinterSearch() {
        Intent intent = new Intent(mContext, CommonActivity.class);
        intent.putExtra("bundle_key_activity_layout", R.layout.activity_printer_search);
        intent.putExtra("bundle_key_toolbar_title", getString(R.string.printer_setting));
        intent.putExtra("bundle_key_show_info_button", true);
        intent.putExtra("bundle_key_show_reload_button", true);
        intent.putExtra("bundle_key_is_main_printer", 0);
        slideBottomInToStartActivityForResult(intent, 78);
    }

    public final void openBluetoothDeviceList() {
        Intent intent = new Intent(mContext, BluetoothDevicesListActivity.class);
        slideBottomInToStartActivityForResult(intent, 79);
    }
}
