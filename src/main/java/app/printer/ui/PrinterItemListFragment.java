/*
 * Base for list screens built from RowItem rows. onCreate makes the item list and a RowItemAdapter
 * over it, and onCreateView finds the ListView in the root view. onActivityCreated then joins them
 * and routes item taps to the subclass's onItemClick. Subclasses fill items, and the adapter
 * shares that same list.
 */
package app.printer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.norladex.toBuyStore.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.BaseFragment;

public abstract class PrinterItemListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	// Member variables:
	public ListView listView;
	public List<RowItem> items;
	public ArrayAdapter<RowItem> adapter;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
		// A null divider removes the lines between rows.
		listView.setDivider(null);
	}


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.items = new ArrayList<RowItem>();
		this.adapter = new RowItemAdapter(getActivity(), items);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Reference views:
		this.listView = (ListView) this.rootView.findViewById(R.id.commonListView);

		return this.rootView;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
	}

	@Override
	public int getLayout() {
		// The layout must contain commonListView, or onCreateView gets null and setAdapter in
		// onActivityCreated throws.
		return R.layout.fragment_printer_item_list;
	}

}
