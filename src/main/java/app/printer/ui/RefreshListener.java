/*
 * Connects a swipe-to-refresh gesture to the Bluetooth device list screen, reloading its devices
 * through loadDevices on each pull.
 */
package app.printer.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.printer.setting.BluetoothDevicesListActivity;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BluetoothDevicesListActivity activity;

    public RefreshListener(BluetoothDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadDevices();
    }
}
