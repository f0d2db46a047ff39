/*
 * Supplies the rows of the pick-up option list, one row per string resource ID in the options
 * array. Each row shows that resource's text. The first delivery option also shows the consignment
 * fee.
 */
package app.order.dialog.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class PickUpOptionAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * String resource IDs; a row's position is its index here.
     */
    public int [] options;
    public int consignmentFee = 0;

    public PickUpOptionAdapter(Context context, int [] options, int consignmentFee){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.options = options;
        this.consignmentFee = consignmentFee;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the resource ID boxed as an Integer, not the text it shows.
        return options[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so each row gets a
        // fresh TextView.
        View contentView = inflater.inflate(R.layout.dialog_pick_up_option, null);

        TextView textView = (TextView) contentView.findViewById(R.id.optionTextView);

        // Only this option gets the fee appended: its text is followed by the fee string,
        // formatted with the fee as its argument, so a fee of 60 adds the fee text built with 60.
        if (options[i] == R.string.dialog_item_store_delivery_norladex) {
            String titleStr = context.getString(options[i]);
            titleStr += context.getString(R.string.consignment_fee, consignmentFee);
            textView.setText(titleStr);
        } else {
            textView.setText(context.getString(options[i]));
        }

        return contentView;

    }
}
