/*
 * A timer task that runs after the typing delay and moves to the main thread. There it searches
 * the typed address, or shows saved locations when the text is empty.
 */
package app.address.picker;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public class SearchDelayTask extends TimerTask {
  public final SearchTimerHolder.SearchCallback callback;

  public SearchDelayTask(SearchTimerHolder holder, SearchTimerHolder.SearchCallback callback) {
    this.callback = callback;
  }

  @Override public void run() {
    // Timer tasks run on the timer's background thread; posting to the main looper lets the
    // fragment's views be touched.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.post(
        new Runnable() {
          @Override
          public void run() {
            // Assumes the callback is always a DebouncedSearchCallback. Any other SearchCallback throws
            // ClassCastException here.
            DebouncedSearchCallback searchCallback = (DebouncedSearchCallback) callback;
            // Nothing happens while a submit is in progress, so a delayed search cannot replace
            // the list during submission.
            if (!searchCallback.watcher.fragment.isSubmitting.get()) {
              String query = searchCallback.editable.toString();
              if (!query.equals("")) {
                DeliveryLocationFragment fragment = searchCallback.watcher.fragment;
                fragment.showHistory = Boolean.FALSE;
                fragment.updateHistoryVisibility();
                fragment.searchAddress(query);
              } else {
                DeliveryLocationFragment fragment = searchCallback.watcher.fragment;
                fragment.showHistory = Boolean.TRUE;
                fragment.loadSavedLocations();
              }
            }
          }
        });
  }
}
