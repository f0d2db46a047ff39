/*
 * Lists the Bluetooth devices already paired with the phone so one can be picked as the printer.
 * loadDevices checks in turn for an adapter, for Bluetooth being on and for paired devices. It
 * asks the system to enable Bluetooth when it is off and reloads once that request returns
 * RESULT_OK. A tap on a device connects through PrinterManager on a worker thread and reports back
 * on the UI thread, closing the screen on success. configLayout must run before refillValues,
 * since loadDevices uses the views it finds.
 */
package com.norladex.toBuyStore.printer.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.R;

import app.ui.base.BaseActivity;
import app.printer.ui.BluetoothDeviceAdapter;

import java.util.ArrayList;
import java.util.Set;

import app.net.http.PrefsHelper;

public class BluetoothDevicesListActivity extends BaseActivity {

	public RecyclerView recyclerView;
	public SwipeRefreshLayout swipeRefreshLayout;

	public BluetoothDeviceAdapter adapter;

	public Set<BluetoothDevice> bondedDevices;

	/**
	 * Pull-to-refresh repeats the whole check, which is how the user retries after Bluetooth was
	 * unsupported or nothing was paired.
	 */
	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		public void onRefresh() {
			loadDevices();
		}
	}

	@Override
	public void initValues() {

	}

	@Override
	public void configLayout() {
		recyclerView = findViewById(R.id.itemsRecyclerView);
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

		{
			TextView timeIntervalTextView = findViewById(R.id.timeIntervalTextView);
			TextView orderTypeTextView = findViewById(R.id.orderTypeTextView);

		}
	}

	@Override
	public void configureAppBar() {
		setToolBarTitle(getString(R.string.bluetooth_device_list));

		{
			getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
			getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 80 is the one loadDevices passes when asking the system to turn Bluetooth
		// on.
		if (requestCode == 80) {
			if (resultCode == Activity.RESULT_OK) {
				loadDevices();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initValues();
		configLayout();
		configureAppBar();
		refillValues();
		swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
	}

	@Override
	public int getLayout() {
		return R.layout.activity_bluetooth_device_list;
	}

	@Override
	public void refillValues() {
		loadDevices();
	}

	/**
	 * Runs on the UI thread after a connect attempt. On failure it clears the adapter's confirming
	 * flag and shows a toast, leaving the list open for another choice.
	 */
	public void onConnectResult(boolean result) {
		getAnimationHelper().hideLoading();
		if (result) {
			finish();
		} else {
			adapter.confirming.set(false);
			showToast(R.string.printer_fail_connect);
		}
	}

	public void loadDevices() {
		BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
		// The spinner is stopped up front so that every early exit below leaves it hidden.
		swipeRefreshLayout.setRefreshing(false);
		if (bta == null) {
			showToast(getString(R.string.bluetooth_device_not_supported));
		} else {
			boolean isBluetoothEnable = bta.isEnabled();
			if (!isBluetoothEnable) {//確認藍芽有開啟
				Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBluetoothIntent, 80);
			} else {
				boolean isBluetoothOn = !bta.getBondedDevices().isEmpty();
				if (!isBluetoothOn) {
					showToast(R.string.bluetooth_bounded_device_list_empty);
				} else {
					bondedDevices = bta.getBondedDevices();

					// The saved name lets the adapter mark the device connected earlier.
					String connectedDeviceName = PrefsHelper.getString(this, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME");


					ArrayList list = new ArrayList(bondedDevices);
					adapter = new BluetoothDeviceAdapter(list, connectedDeviceName);
					adapter.listener = device -> {
						// The connect call runs off the main thread, and the loading overlay and
						// result are posted back with runOnUiThread because views may only be
						// touched on the UI thread.
						new Thread(() -> {

							this.runOnUiThread(() -> {
								getAnimationHelper().showLoading();
							});
							final boolean isConnected = PrinterManager.getInstance().connectDevice(this, device);
							this.runOnUiThread(() -> {
								onConnectResult(isConnected);
							});
						}).start();
					};

					LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
					recyclerView.setLayoutManager(verticalLayoutManager);
					recyclerView.setAdapter(adapter);

					swipeRefreshLayout.setRefreshing(false);
					// disable refresh
					swipeRefreshLayout.setEnabled(false);
				}
			}
		}
	}
}
