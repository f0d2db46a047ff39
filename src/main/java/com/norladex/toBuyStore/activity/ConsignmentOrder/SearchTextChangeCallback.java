/*
 * Pairs a SearchTextWatcher with the edited text, so the debounce timer task scheduled from
 * afterTextChanged can reach both when it fires.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

import android.text.Editable;

import app.delivery2.TimerHolder;

public class SearchTextChangeCallback implements TimerHolder.TimerTaskListener
{
    public final SearchTextWatcher watcher;

    public final Editable editable;

    public SearchTextChangeCallback(final SearchTextWatcher watcher, final Editable editable)
    {
        this.watcher = watcher;
        this.editable = editable;
    }
}
