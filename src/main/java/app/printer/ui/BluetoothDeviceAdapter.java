/*
 * Lists Bluetooth devices in a RecyclerView, each row showing the device name and a checkbox that
 * marks the one selected position. A row tap is deferred through a Handler to DeviceClickTask,
 * which calls selectDevice to store the position, notify the listener and redraw every row. The
 * confirming flag gates taps, so only the first one starts a selection and later taps just redraw
 * and show a wait message.
 */
package app.printer.ui;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.RequestBuilder;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public OnDeviceSelectedListener listener;

	public final ArrayList<BluetoothDevice> devices;
	/**
	 * -1 means nothing is selected, so no row's checkbox is checked.
	 */
	public int selectedPosition = -1;
	public AtomicBoolean confirming = new AtomicBoolean(false);

	public BluetoothDeviceAdapter(ArrayList<BluetoothDevice> devices, String disUuid) {
		this.devices = devices;
		// There is no break, so the last device whose name matches disUuid ignoring case wins;
		// devices with null names are skipped.
		for (int i = 0; i < devices.size(); i++) {
			String name = devices.get(i).getName();
			if (name != null && name.equalsIgnoreCase(disUuid)) {
				selectedPosition = i;
			}
		}
	}

	public final void selectDevice(int position) {
		selectedPosition = position;
		if (listener != null) {
			BluetoothDevice device = devices.get(position);
			listener.onDeviceSelected(device);
		}
		// Redraws all rows so the previously selected row's checkbox clears.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return devices.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolderBase, final int position) {
		final DeviceViewHolder viewHolder = (DeviceViewHolder) viewHolderBase;
		final BluetoothDevice device = devices.get(position);
		viewHolder.nameView.setText(device.getName());
		viewHolder.itemView.setOnClickListener(v -> {
			// getAndSet returns the old value: the first tap sees false and goes on to select, and
			// any tap after it sees true.
			if (confirming.getAndSet(true)) {
				// The redraw resets each checkbox to selectedPosition, undoing the toggle the tap
				// itself made.
				new Handler().post(this::notifyDataSetChanged);
				Toast.makeText(viewHolder.itemView.getContext(), R.string.is_confirming_please_wait, Toast.LENGTH_SHORT).show();
			} else {
				new Handler().post(new DeviceClickTask(this, viewHolder, position));
			}
		});
		// Sends checkbox taps through the row's click handler so they pass the same confirming
		// guard.
		viewHolder.checkBox.setOnClickListener(v -> viewHolder.itemView.performClick());
		viewHolder.checkBox.setChecked(position == selectedPosition);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = RequestBuilder.inflate(parent, R.layout.item_bluetooth_device, parent, false);
		return new DeviceViewHolder(view);
	}

	public interface OnDeviceSelectedListener {
		void onDeviceSelected(BluetoothDevice device);
	}

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public CheckBox checkBox;

		public DeviceViewHolder(View V) {
			super(V);

			nameView = V.findViewById(R.id.titleTextView);
			checkBox = V.findViewById(R.id.checkBox);
		}
	}
}
