/*
 * Spinner style adapter for generic items. It passes 0 as the layout resource, so getView inflates
 * item_simple_picker itself and reuses convertView when given. Only items that are Countable get
 * their title set from count(); other items leave the title as the reused view had it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import app.core.util.Countable;

public class SimplePickerAdapter<T> extends ArrayAdapter<T> {
    public SimplePickerAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_simple_picker, parent, false);
        }
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        // The instanceof test is false for null items, so the null check below never changes the
        // result.
        if (getItem(position) instanceof Countable) {
            Countable item = (Countable) getItem(position);
            if (item != null) {
                titleTextView.setText(item.count());
            }
        }
        return view;
    }
}
