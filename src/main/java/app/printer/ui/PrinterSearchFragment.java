package app.printer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.printer.setting.CommonActivity;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;
import java.util.List;

import app.client.core.printer.PrinterPreferences;
import app.printer.PrinterModels;
import app.printer.PrinterSpec;
import port.session.PortConnection;
import port.session.PortInfo;

/**
 * The printer search of CommonActivity's activity_printer_search: lists the printers discovery
 * finds on the network. A printer tapped asks its port name, port settings and paper size in turn,
 * then is kept as the printer and the screen closes.
 */
public class PrinterSearchFragment extends PrinterItemListFragment implements CommonAlertDialogFragment.Callback {

	public List<PortInfo> ports = new ArrayList<>();
	public PortInfo selected;
	public int modelIndex;
	public String portName;
	public String portSettings;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		search();
	}

	/**
	 * Discovery takes about a second, so it runs on its own thread; the list is filled on the main
	 * thread.
	 */
	public void search() {
		final Context context = getActivity().getApplicationContext();
		new Thread(() -> {
			ArrayList<PortInfo> found;
			try {
				found = PortConnection.listPorts("TCP:", context);
			} catch (StarIOPortException e) {
				found = new ArrayList<>();
			}
			final ArrayList<PortInfo> result = found;
			new Handler(Looper.getMainLooper()).post(() -> showPorts(result));
		}).start();
	}

	public void showPorts(List<PortInfo> found) {
		ports = found;
		items.clear();
		for (PortInfo info : found) {
			List<TextItem> texts = new ArrayList<>();
			texts.add(new TextItem(info.modelName, R.id.modelNameTextView));
			texts.add(new TextItem(info.portName, R.id.portNameTextView));
			texts.add(new TextItem(info.macAddress, R.id.macAddressTextView));
			items.add(new RowItem(R.layout.item_printer_port, texts, null));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The key of the model table whose names start the model name the printer reports. An unknown
	 * model is taken for an mC-Print3 (StarPRNT).
	 */
	public static int findModel(String modelName) {
		for (int i = 0; i < PrinterModels.models.size(); i++) {
			for (String alias : PrinterModels.models.valueAt(i).aliases) {
				if (modelName.startsWith(alias)) {
					return PrinterModels.models.keyAt(i);
				}
			}
		}
		return 21;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = ports.get(position);
		modelIndex = findModel(selected.modelName);
		PortNameDialogFragment.newInstance("port_name", selected.portName).show(getChildFragmentManager(), "port_name");
	}

	@Override
	public void onDialogResult(String tag, Intent data) {
		if (tag.equals("port_name")) {
			portName = data.getStringExtra("intent_key_port_name");
			// The model's port settings are offered, e.g. "mini" for the ESC/POS mobile printers.
			final Bundle arguments = new Bundle();
			arguments.putString("bundle_dialog_tag", "port_settings");
			arguments.putString("bundle_label_positive", "OK");
			arguments.putString("bundle_label_negative", "Cancel");
			arguments.putString("intent_key_port_settings", PrinterModels.getDescription(modelIndex));
			final PortSettingsDialogFragment dialog = new PortSettingsDialogFragment();
			dialog.setArguments(arguments);
			dialog.show(getChildFragmentManager(), "port_settings");
		} else if (tag.equals("port_settings")) {
			portSettings = data.getStringExtra("intent_key_port_settings");
			final Bundle arguments = new Bundle();
			arguments.putString("bundle_dialog_tag", "paper_size");
			final PaperSizeDialogFragment dialog = new PaperSizeDialogFragment();
			dialog.setArguments(arguments);
			dialog.show(getChildFragmentManager(), "paper_size");
		} else if (tag.equals("paper_size")) {
			// The cash drawer is not used, so CashDrawerOpenActiveHigh is kept false.
			new PrinterPreferences(getActivity()).setConnectedPrinter(new PrinterSpec(modelIndex, portName, portSettings,
					selected.macAddress, PrinterModels.models.get(modelIndex).name, false, data.getIntExtra("bundle_key_paper_size", 576)));
			getActivity().setResult(Activity.RESULT_OK);
			CommonActivity.closeActivity((CommonActivity) getActivity());
		}
	}

	/**
	 * The reload button of CommonActivity's menu searches again.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_reload) {
			search();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
