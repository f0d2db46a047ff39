package app.delivery2;

import android.os.Handler;
import android.os.Looper;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity.SearchTextWatcher.SearchTimerListener;

import java.util.TimerTask;

/**
 * Timer task that starts or clears the address search.
 */
public class SearchAddressTimerTask extends TimerTask
{
    public final TimerHolder.TimerTaskListener listener;

    public SearchAddressTimerTask(TimerHolder th, TimerHolder.TimerTaskListener listener) {
        this.listener = listener;
    }
    /**
     * TimerTask runs on the Timer's own thread, so the activity work is posted to the main looper.
     */
    @Override
    public void run() {
        // Runs the search on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // The listener must be this activity listener type; any other implementation
                // throws ClassCastException here.
                SearchAddressActivity$SearchTextWatcher$SearchTimerListener listener2 = (SearchAddressActivity$SearchTextWatcher$SearchTimerListener) listener;

                // While skipSearch is set, the tick does nothing.
                if(!listener2.this$1.this$0.skipSearch) {

                    String text = listener2.val$a.toString();

                    // Empty text marks the query empty and clears results instead of searching.
                    if(!text.equals("")) {

                        listener2.this$1.this$0.isQueryEmpty = false;
                        listener2.this$1.this$0.prepareSearch();
                        listener2.this$1.this$0.searchAddress(text);
                    } else {

                        listener2.this$1.this$0.isQueryEmpty = true;
                        listener2.this$1.this$0.clearSearch();
                    }
                }
            }
        });
    }
}
