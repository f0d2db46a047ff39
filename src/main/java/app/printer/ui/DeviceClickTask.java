/*
 * Runnable that BluetoothDeviceAdapter posts on a row tap; when run, it selects the tapped
 * position in the adapter, which then notifies the listener and redraws.
 */
package app.printer.ui;

public final class DeviceClickTask implements Runnable {
    public final BluetoothDeviceAdapter adapter;
    public final BluetoothDeviceAdapter.DeviceViewHolder holder;
    public final int position;

    public DeviceClickTask(BluetoothDeviceAdapter bluetoothDeviceAdapter, BluetoothDeviceAdapter.DeviceViewHolder deviceViewHolder, int n) {
        this.adapter = bluetoothDeviceAdapter;
        this.holder = deviceViewHolder;
        this.position = n;
    }

    @Override
    public final void run() {
        this.adapter.selectDevice(this.position);
    }
}
