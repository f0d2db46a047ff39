/*
 * A ViewPager that can switch off swiping. When pagingEnabled is false, both touch handlers return
 * false before reaching ViewPager. The pager then neither steals touches from its children nor
 * turns drags into page changes. Paging starts enabled and can be toggled with setPagingEnabled.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableScrollViewPager extends ViewPager {

    public boolean pagingEnabled;

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit means super is never called while paging is off.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
