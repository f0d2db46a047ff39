/*
 * Inflates a star statistic layout and holds its five count labels, so callers can set the count
 * for each star level.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class StarStatisticView extends LinearLayout {

	public TextView[] starCountViews = new TextView[5];

	public StarStatisticView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_star_statistic, this);
		for (int i = 0; i < starCountViews.length; i++) {
			// Looks up ids star1CountTextView to star5CountTextView by name, so slot i holds star
			// i+1. A missing id gives 0 and a null slot.
			int res = getResources().getIdentifier("star" + (i+1) + "CountTextView", "id", context.getPackageName());
			starCountViews[i] = (TextView)findViewById(res);
		}
	}
}
