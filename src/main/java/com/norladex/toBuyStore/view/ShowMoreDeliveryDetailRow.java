/*
 * Row that shows or hides a delivery detail view based on a delivery state string, and switches
 * its label and arrow to match. Callers set showText and hideText first, then call applyState.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import app.ui.ViewAnimator;

public class ShowMoreDeliveryDetailRow extends RelativeLayout {

	public ImageView arrowImageView;
	/**
	 * Empty by default, so the label is blank until the setter runs.
	 */
	public String hideText = "";
	public TextView detailTextView;
	public String showText = "";

	public ShowMoreDeliveryDetailRow (Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_delivery_show_more_row, this);

		detailTextView = (TextView) findViewById(R.id.showMoreDetailTextView);
		arrowImageView = (ImageView) findViewById(R.id.arrowImageView);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
	}

	/**
	 * deliveryState must be non-null, since equals is called on it. "shipped", "refunding" and
	 * "refunded" fade the detail view in and show hideText with the hide arrow. Every other state
	 * fades it out and shows showText with the more arrow.
	 */
	public void applyState(String deliveryState, View deliveryDetailIncludeView) {
		if (deliveryState.equals("shipped")||deliveryState.equals("refunding")||deliveryState.equals("refunded")) {
			ViewAnimator.fadeIn(deliveryDetailIncludeView);
			detailTextView.setText(hideText);
			arrowImageView.setImageResource(R.drawable.ic_form_arrow_hide);
		}
		else {
			ViewAnimator.fadeOut(deliveryDetailIncludeView);
			detailTextView.setText(showText);
			arrowImageView.setImageResource(R.drawable.ic_form_arrow_more);
		}
	}

	public String getHideText() {
		return hideText;
	}

	public String getShowText() {
		return showText;
	}

	public void setHideText(String hideText) {
		this.hideText = hideText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}
}
