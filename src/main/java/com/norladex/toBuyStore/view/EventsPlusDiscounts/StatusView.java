package com.norladex.toBuyStore.view.EventsPlusDiscounts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Status of an event or discount: an icon followed by its text, in one row.
 */
public class StatusView extends LinearLayout {

    public ImageView iconView;
    public TextView textView;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }
}
