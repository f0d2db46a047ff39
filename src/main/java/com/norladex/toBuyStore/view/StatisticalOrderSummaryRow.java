/*
 * Summary row with a title, a summary and a unit, filled once from StatisticalOrderSummaryRow
 * attributes. An optional bold title is also set from them. There are no setters. Callers change
 * the text through the public TextView fields, and the String fields then keep only their starting
 * values.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;


public class StatisticalOrderSummaryRow extends RelativeLayout {
	public boolean boldTitle;
	public String summary;
	public String title;
	public TextView summaryTextView;
	public TextView titleTextView;
	public TextView unitTextView;
	public String unit;

	public StatisticalOrderSummaryRow (Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		// Get attribute data
		TypedArray styleables = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StatisticalOrderSummaryRow, 0, 0);
		try {
			boldTitle = styleables.getBoolean(R.styleable.StatisticalOrderSummaryRow_sumRowTitleBold, false);
			title = styleables.getString(R.styleable.StatisticalOrderSummaryRow_sumRowTitle);
			summary = styleables.getString(R.styleable.StatisticalOrderSummaryRow_sumRowSummary);
			unit = styleables.getString(R.styleable.StatisticalOrderSummaryRow_sumRowUnit);
		} finally {
			styleables.recycle();
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.row_statistical_order_summary, this);
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		summaryTextView = (TextView)findViewById(R.id.summaryTextView);
		unitTextView = (TextView)findViewById(R.id.unitTextView);
		titleTextView.setText(title);
		if (boldTitle) {
			// Keeps the current typeface family and only adds the bold style.
			titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
		}
		summaryTextView.setText(summary);
		unitTextView.setText(unit);
	}
}
