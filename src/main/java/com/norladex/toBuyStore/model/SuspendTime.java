/*
 * Lists the durations a store can be suspended for, each with a title resource and a minute count;
 * stop carries 0 minutes.
 */
package com.norladex.toBuyStore.model;

import com.norladex.toBuyStore.R;

import app.core.util.Countable;

public enum SuspendTime implements Countable {
    fifteenMins(R.string.suspend_time_fifteen_mins, 15),
    thirtyMins(R.string.suspend_time_thirty_mins, 30),
    fortyFiveMins(R.string.suspend_time_forty_five_mins, 45),
    sixtyMins(R.string.suspend_time_sixty_mins, 60),
    stop(R.string.suspend_time_stop, 0);

    public String title;
    public int titleResId;
    public int minutes;

    SuspendTime(int resId, int minutes) {
        titleResId = resId;
        this.minutes = minutes;
    }

    @Override
    public int count() {
        return titleResId;
    }
}
