package app.printer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

public class RowItemAdapter extends ArrayAdapter<RowItem> {

	public final LayoutInflater inflater;
	public final List<RowItem> items;

	public RowItemAdapter(Context context, List<RowItem> items) {
		super(context, 0, items);
		// This list also backs the ArrayAdapter, so changes made through either are seen by both.
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * Grabs the row item at the specified position which is passed to this
	 * method. The definition of the corresponding layout resource is done
	 * within its respective row item.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get corresponding row item and inflate its layout:
		final RowItem item = items.get(position);
		// A new view is inflated on every call and convertView is ignored, because each row can
		// use its own layout.
		final View itemView = inflater.inflate(item.layoutRes, parent, false);
		// Set background color (if item has been equipped with this method):
		if (item.hasBackground) {
			itemView.setBackgroundColor(item.backgroundColor);
		}
		// Set text(s):
		if (item.texts != null) {
			for (TextItem text : item.texts) {
				// Find next text view within this row item view:
				TextView textView = itemView.findViewById(text.textId);
				// Every textId must exist in the row's layout, or findViewById returns null and
				// setText throws.
				textView.setText(text.text);
				// Set text color if desired:
				if (text.colorize) {
					textView.setTextColor(text.textColor);
				}
				// Start view animation if desired:
				if (text.animate) {
					// The animation starts on each getView call, so it replays whenever the row is
					// redrawn.
					textView.startAnimation(AnimationUtils.loadAnimation(getContext(), text.animationId));
				}
			}
		}
		// Set switch(es):
		if (item.switches != null) {
			for (SwitchItem switchItem : item.switches) {
				Switch switchView = itemView.findViewById(0);
				switchView.setChecked(false);
				switchView.setTag(null);
				switchView.setOnCheckedChangeListener(null);
			}
		}

		if (item.images != null) {
			// Set image(s):
			for (ImageEntry image: item.images) {
				// Every viewId must exist in the inflated layout, as with the text ids.
				ImageView imageView       = itemView.findViewById( image.viewId );
				imageView.setImageResource( image.resId );
			}
		}

		return itemView;
	}

	/**
	 * Provides the capability to disable certain view items within the context
	 * of the list adapter. Each view item that is defined as being disabled is
	 * non-clickable.
	 */
	@Override
	public boolean isEnabled(int position) {
		// The position must be a valid index into items.
		return items.get(position).enabled;
	}
}
