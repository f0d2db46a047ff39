/*
 * Two-line label row that fills a title and a value from customRow attributes, each in its own
 * color resource.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;


public class WithdrawalRow extends RelativeLayout {

	public TextView titleTextView;

	public TextView valueTextView;

	public WithdrawalRow (Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.withdrawal_row, this);

		titleTextView = (TextView)findViewById(R.id.titleTextView);
		valueTextView = (TextView)findViewById(R.id.valueTextView);

		// The views are found before the attributes are read, so each value can be set as soon as
		// it is read.
		TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);
		try {
			String title = attr.getString(R.styleable.customRow_rowTitle);
			titleTextView.setText(title);
			String value = attr.getString(R.styleable.customRow_rowValue);
			valueTextView.setText(value);

			// Both colors fall back to black when their attribute is absent, and are resolved from
			// resource ids with getColor.
			int titleTextColor = attr.getResourceId(R.styleable.customRow_rowTitleColor,R.color.black);
			titleTextView.setTextColor(getResources().getColor(titleTextColor));

			int valueTextColor = attr.getResourceId(R.styleable.customRow_rowValueColor,R.color.black);
			valueTextView.setTextColor(getResources().getColor(valueTextColor));

		} finally {
			attr.recycle();
		}
	}
}
