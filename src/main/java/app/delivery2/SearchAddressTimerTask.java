/*
 * A timer tick that, on the main thread, chooses between live address autocompletion and showing
 * history addresses, based on the current text of the search field held by the listener.
 */
package app.delivery2;

import android.os.Handler;
import android.os.Looper;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchTextChangeCallback;

import java.util.TimerTask;

public class SearchAddressTimerTask extends TimerTask
{
    public final TimerHolder.TimerTaskListener listener;

    public SearchAddressTimerTask(TimerHolder th, TimerHolder.TimerTaskListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        // Runs the search on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // The listener must be a SearchTextChangeCallback; any other TimerTaskListener
                // makes this cast throw a ClassCastException on the main thread.
                SearchTextChangeCallback listener2 = (SearchTextChangeCallback) listener;
                SearchAddressActivity activity = listener2.watcher.activity;

                // While a selection runs, the tick does nothing.
                if(!activity.isSelecting) {

                    String text = listener2.editable.toString();

                    // Non-empty text hides the common addresses and queries autocomplete; empty
                    // text turns them back on and reloads history.
                    if(!text.equals("")) {

                        activity.showCommonAddress = false;
                        activity.updateCommonVisibility();
                        activity.autocompleteSearch(text);
                    } else {

                        activity.showCommonAddress = true;
                        activity.loadHistoryAddresses();
                    }
                }
            }
        });
    }
}
