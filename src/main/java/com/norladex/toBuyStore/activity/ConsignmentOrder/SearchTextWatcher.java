/*
 * Debounces typing in the address field by restarting a one-second timer on the activity's shared
 * TimerHolder after each edit, so only the last edit in a burst leads to a SearchAddressTimerTask
 * run.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

import android.text.Editable;
import android.text.TextWatcher;

import app.delivery2.SearchAddressTimerTask;
import app.delivery2.TimerHolder;

import java.util.Timer;

public class SearchTextWatcher implements TextWatcher
{
    public final SearchAddressActivity activity;

    public SearchTextWatcher(final SearchAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable editable)
    {
        // 輸入後一秒才搜尋
        TimerHolder timerHolder = activity.searchDebounceTimer;
        SearchTextChangeCallback callback = new SearchTextChangeCallback(this, editable);
        // The old timer is cancelled and replaced, because a cancelled java.util.Timer cannot
        // schedule again; typing five characters 200 ms apart runs one task, 1 s after the last.
        timerHolder.timer.cancel();
        timerHolder.timer = new Timer();
        timerHolder.timer.schedule(new SearchAddressTimerTask(timerHolder, callback), 1000L);
    }

    @Override
    public void beforeTextChanged(final CharSequence text, final int start,
                                  final int count, final int after)
    {

    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before,
                              final int count)
    {

    }

}
