/*
 * Handles a click on one option row: it refreshes the adapter, then forwards the row's position
 * and option to the adapter's current listener. If no listener is set, only the refresh happens.
 */
package app.order.dialog;

import android.view.View;

import com.norladex.toBuyStore.dialog.orderPickUpTime.TimeFloatOption;

public class TimeOptionClickListener implements View.OnClickListener {
    public final TimeFloatOption option;
    public final int position;
    public final TimeOptionAdapter adapter;

    public TimeOptionClickListener(TimeOptionAdapter adapter, int position, TimeFloatOption option) {
        this.adapter = adapter;
        this.position = position;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        // Rebinds every row before the selection is reported.
        adapter.notifyDataSetChanged();
        // The listener is read at click time, so one assigned after binding still receives the
        // tap.
        TimeOptionAdapter.OnOptionSelectedListener listener = adapter.listener;
        if (listener != null) {
            listener.onOptionSelected(position, option);
        }
    }
}
