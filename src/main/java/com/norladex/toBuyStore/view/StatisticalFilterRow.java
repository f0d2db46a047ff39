/*
 * Row with a title, a value and an optional arrow. Their starting values come from customRow
 * attributes, and setters change them later. Each setter stores the string in its field and also
 * pushes it to the matching TextView, so the field and the screen stay in step.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norladex.toBuyStore.R;


public class StatisticalFilterRow extends ConstraintLayout {
	public ImageView moreArrowImageView;
	public String title;
	public TextView titleTextView;
	public String value;
	public TextView valueTextView;
	public boolean showArrow;

	public StatisticalFilterRow (Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		// Get attribute data
		TypedArray styleables = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);
		try {
			title = styleables.getString(R.styleable.customRow_rowTitle);
			value = styleables.getString(R.styleable.customRow_rowValue);
			// The arrow is hidden, taking no space, unless rowShowMore is true.
			showArrow = styleables.getBoolean(R.styleable.customRow_rowShowMore, false);
		} finally {
			styleables.recycle();
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.row_statistical_filter, this);

		titleTextView = (TextView)findViewById(R.id.titleTextView);
		valueTextView = (TextView)findViewById(R.id.valueTextView);
		moreArrowImageView = (ImageView)findViewById(R.id.moreArrowImageView);

		titleTextView.setText(title);
		valueTextView.setText(value);
		moreArrowImageView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
	}

	public void setTitle (String title) {
		this.title = title;
		titleTextView.setText(title);
	}

	public void setValue (String value) {
		this.value = value;
		valueTextView.setText(value);
	}

	/**
	 * The value text and the arrow share one listener, so tapping either acts the same.
	 */
	public void setValueOnClickListener (OnClickListener listener) {
		valueTextView.setOnClickListener(listener);
		moreArrowImageView.setOnClickListener(listener);
	}

	/**
	 * Resolves the string resource before storing it, so value always holds text and never an id.
	 */
	public void setValue (int resourceId) {
		value = getResources().getString(resourceId);
		valueTextView.setText(value);
	}
}
