/*
 * Bundles a SearchTextWatcher with the Editable it saw into the SearchCallback handed to
 * SearchDelayTask; run has an empty body here.
 */
package app.address.picker;

import android.text.Editable;

public class DebouncedSearchCallback implements SearchTimerHolder.SearchCallback {
    // @formatter:off
    public final SearchTextWatcher watcher;
    public final Editable editable;

    public DebouncedSearchCallback(SearchTextWatcher watcher, Editable editable) {
        this.watcher = watcher;
        this.editable = editable;
    }

    public void run() {
    }
    // @formatter:on
}
