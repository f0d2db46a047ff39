/*
 * Adapter for a RecyclerView that shows one row per TimeFloatOption, labelled with its title, and
 * reports taps through OnOptionSelectedListener. Each bind attaches a new TimeOptionClickListener
 * holding that row's position and option. Because that listener reads the adapter's listener only
 * at tap time, the listener can be assigned after construction.
 */
package app.order.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.dialog.orderPickUpTime.TimeFloatOption;

import java.util.List;

import app.util.RequestBuilder;

public class TimeOptionAdapter extends RecyclerView.Adapter {
    public interface OnOptionSelectedListener {
        void onOptionSelected(int position, TimeFloatOption option);
    }

    /**
     * Holds the list it was given, so the caller's list and this one are the same object; it must
     * not be null, since getItemCount reads its size.
     */
    public List<TimeFloatOption> options;
    public OnOptionSelectedListener listener;

    public TimeOptionAdapter(List<TimeFloatOption> optionList) {
        this.options = optionList;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView titleView;

        public OptionViewHolder(View view) {
            super(view);
            this.rootView = (RelativeLayout) view.findViewById(R.id.rootView);
            this.titleView = (TextView) view.findViewById(R.id.timeFloatOptionTextView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates OptionViewHolder, so the
        // cast holds.
        OptionViewHolder content = (OptionViewHolder) holder;
        TimeFloatOption option = options.get(position);
        content.titleView.setText(option.title);
        // A fresh listener on each bind keeps the click tied to the position and option currently
        // shown in that row.
        content.rootView.setOnClickListener(new TimeOptionClickListener(this, position, option));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = RequestBuilder.inflate(parent, R.layout.item_view_time_float, parent, false);
        return new OptionViewHolder(itemView);
    }
}
