/*
 * Info row with a title, a content line and a detail line. It is set up from customRow attributes,
 * and content can be moved below the title. setContent and setDetail hide their line when given an
 * empty string and show it otherwise, so a row with no data takes no space.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;


import app.net.http.DeviceHelper;

/**
 * 注意事項:
 * Title default value is ""
 */
public class StoreRealTimeInfoRow extends RelativeLayout {

	public boolean contentBelowTitle = false;

	/**
	 * A color resource id, resolved with getColor when applied.
	 */
	public int contentColorId;

	public String title;

	public TextView titleTextView;
	public TextView contentTextView;
	public TextView detailTextView;

	public Context context;

	public StoreRealTimeInfoRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Get attribute data
		TypedArray styleables = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);
		try {
			String title = styleables.getString(R.styleable.customRow_rowTitle);
			// A missing title attribute becomes an empty string rather than null.
			this.title = (title == null) ? "" : title;
			// Defaults to black_color when rowContentColor is absent.
			contentColorId = styleables.getResourceId(R.styleable.customRow_rowContentColor, R.color.black_color);
			contentBelowTitle = styleables.getBoolean(R.styleable.customRow_rowContentBelowTitle, false);
		} finally {
			styleables.recycle();
		}

		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.store_real_time_info_row, this);

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		contentTextView = (TextView) findViewById(R.id.contentTextView);
		detailTextView = (TextView) findViewById(R.id.detailTextView);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.container);

		titleTextView.setText(title);
		contentTextView.setTextColor(getResources().getColor(contentColorId));

		if (contentBelowTitle) {
			// New params replace the layout's own params for the content view. Only the rules set
			// here apply. Setting RIGHT_OF to 0 means no anchor. The content is placed below the
			// title, with a 5 dp top margin converted through DeviceHelper.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.titleTextView);
			layoutParams.setMargins(0, DeviceHelper.getInstance(contentTextView.getContext()).dpToPx(5), 0, 0);
			contentTextView.setLayoutParams(layoutParams);
		}
	}

	public void setContent(String text) {
		// text must be non-null; an empty string removes the line from layout.
		contentTextView.setVisibility(text.isEmpty() ? GONE : VISIBLE);
		contentTextView.setText(text);
	}

	/**
	 * Expects a color resource id, not a color value.
	 */
	public void setContentTextColorId(int id) {
		contentTextView.setTextColor(getResources().getColor(id));
	}

	public void setDetail(String text) {
		detailTextView.setVisibility(text.isEmpty() ? GONE : VISIBLE);
		detailTextView.setText(text);
	}
}
