/*
 * Debounces edits to the search box: each change restarts the fragment's shared timer and
 * schedules a SearchDelayTask one second later.
 */
package app.address.picker;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

public class SearchTextWatcher implements TextWatcher {
    // @formatter:off
    public final DeliveryLocationFragment fragment;

    public SearchTextWatcher(DeliveryLocationFragment fragment) {
        this.fragment = fragment;
    }
    // @formatter:on

    public void afterTextChanged(Editable editable) {
        SearchTimerHolder holder = this.fragment.debouncer;
        DebouncedSearchCallback callback = new DebouncedSearchCallback(this, editable);
        // Restart the debounce timer on every change
        holder.timer.cancel();
        // A cancelled Timer rejects new tasks, so a fresh one is created; typing three characters
        // 200 ms apart leaves only the task scheduled 1000 ms after the last.
        holder.timer = new Timer();
        holder.timer.schedule(new SearchDelayTask(holder, callback), 1000L);
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

}
