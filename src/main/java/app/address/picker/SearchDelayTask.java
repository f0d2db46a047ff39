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
    // Timer threads must not touch views, so the work is posted to the main looper.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.post(
        new Runnable() {
          @Override
          public void run() {
            // Assumes the callback is always a SearchTextCallback. Any other SearchCallback throws
            // ClassCastException here.
            DeliveryLocationFragment.SearchTextCallback searchCallback =
                (DeliveryLocationFragment.SearchTextCallback) callback;
            // Skipped during a selection, so text filled in from a chosen place does not start a
            // new search.
            if (!searchCallback.textWatcher.fragment.isSelecting.get()) {
              String query = searchCallback.text.toString();
              // Empty text marks the search as cleared instead of searching.
              if (!query.equals("")) {
                DeliveryLocationFragment fragment = searchCallback.textWatcher.fragment;
                fragment.searchTextEmpty = Boolean.FALSE;
                fragment.onSearchTextEntered();
                searchCallback.textWatcher.fragment.searchPlaces(query);
              } else {
                DeliveryLocationFragment fragment = searchCallback.textWatcher.fragment;
                fragment.searchTextEmpty = Boolean.TRUE;
                fragment.onSearchTextCleared();
              }
            }
          }
        });
  }
}
