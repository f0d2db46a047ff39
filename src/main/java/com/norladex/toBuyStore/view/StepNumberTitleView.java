/*
 * Shows a step number next to a step title, both taken from stepNumberTitleView attributes when
 * the layout is inflated.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;


public class StepNumberTitleView extends RelativeLayout {


	public int number;
	public TextView numberTextView;
	public TextView titleTextView;
	public int titleResId;

	public StepNumberTitleView (Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		// Get attribute data
		TypedArray styleables = context.getTheme().obtainStyledAttributes(attrs, R.styleable.stepNumberTitleView, 0, 0);
		try {
			// Defaults to 0 when stepNumber is absent.
			number = styleables.getInt(R.styleable.stepNumberTitleView_stepNumber, 0);
			// Falls back to buycheck_order_receiver_info when stepTitle is absent.
			titleResId = styleables.getResourceId(R.styleable.stepNumberTitleView_stepTitle, R.string.buycheck_order_receiver_info);
		} finally {
			styleables.recycle();
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_step_number_title, this);

		numberTextView = (TextView)findViewById(R.id.numberTextView);
		titleTextView = (TextView)findViewById(R.id.titleTextView);

		// Converted to text, so a number of 3 shows as "3"; passing the int straight to setText
		// would treat it as a resource id.
		numberTextView.setText(String.valueOf(number));
		titleTextView.setText(titleResId);

	}
}
