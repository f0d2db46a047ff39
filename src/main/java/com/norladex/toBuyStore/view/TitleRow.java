/*
 * Title row with an icon, a title and a "more" arrow, styled from customRow attributes. Views are
 * inflated first, then each attribute is applied in turn: title, icon, arrow, font, icon
 * visibility, colors, background and height. setTitleTextView changes only the title afterwards.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;


import app.net.http.DeviceHelper;

public class TitleRow extends RelativeLayout {
	public ImageView iconImageView;
	public ImageView moreImageView;
	public TextView titleTextView;
	public RelativeLayout container;

	public TitleRow (Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.title_row, this);

		container = (RelativeLayout) findViewById(R.id.container);
		iconImageView = (ImageView) findViewById(R.id.iconImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		moreImageView = (ImageView) findViewById(R.id.moreImageView);
		container = (RelativeLayout) findViewById(R.id.container);

		//get setting from outside
		TypedArray styleables = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);
		try {
			String title = styleables.getString(R.styleable.customRow_rowTitle);
			// A missing icon gives 0, which clears the icon's background.
			int icon = styleables.getResourceId(R.styleable.customRow_rowIcon, 0);
			Boolean showMore = styleables.getBoolean(R.styleable.customRow_rowShowMore, false);
			Boolean defaultFont = styleables.getBoolean(R.styleable.customRow_rowBold, false);
			titleTextView.setText(title);
			iconImageView.setBackgroundResource(icon);
			if (showMore) {
				moreImageView.setVisibility(View.VISIBLE);
			} else {
				moreImageView.setVisibility(View.GONE);
			}

			// When rowBold is true the title is reset to the default typeface.
			if (defaultFont) {
				titleTextView.setTypeface(Typeface.DEFAULT);
			}

			// The icon shows unless rowShowIcon is false.
			Boolean showIcon = styleables.getBoolean(R.styleable.customRow_rowShowIcon, true);
			if (!showIcon) {
				iconImageView.setVisibility(View.GONE);
			}

			int titleTextViewColor = styleables.getResourceId(R.styleable.customRow_rowTitleColor, R.color.black);
			titleTextView.setTextColor(getResources().getColor(titleTextViewColor));

			// The background color is always applied first, and a nonzero rowBackground resource
			// then replaces it.
			int backgroundColorInt = styleables.getResourceId(R.styleable.customRow_rowBackgroundColor, R.color.white_color);
			container.setBackgroundColor(getResources().getColor(backgroundColorInt));

			int backgroundImageInt = styleables.getResourceId(R.styleable.customRow_rowBackground, 0);
			if (backgroundImageInt != 0) {
				container.setBackgroundResource(backgroundImageInt);
			}

			// Height is given in dp, 50 by default, and converted to pixels through dpToPx. The
			// cast works because the container's parent is this RelativeLayout.
			int height = styleables.getInteger(R.styleable.customRow_rowHeight, 50);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
			params.height = DeviceHelper.getInstance(context).dpToPx(height);
			container.setLayoutParams(params);

		} finally {
			styleables.recycle();
		}
	}


	public void setTitleTextView(String text) {
		titleTextView.setText(text);
	}


}
