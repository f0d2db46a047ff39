/*
 * A ConstraintLayout row with a title and detail text that inflates detail_text_row. A click on
 * the detail text goes to an OrderDetailClickListener built with this row. The row also holds an
 * OnRowClickListener that setListener stores in the public listener field.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norladex.toBuyStore.R;

import app.view.OrderDetailClickListener;

public class OrderDetailTextRow extends ConstraintLayout {

  public TextView titleTextView;
    public TextView detailTextView;

    public static interface OnRowClickListener {
        void onRowClick();
    }

    public OnRowClickListener listener;

    public OrderDetailTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.detail_text_row, this);

      titleTextView = findViewById(R.id.titleTextView);
      detailTextView = findViewById(R.id.detailTextView);
      ViewGroup container = findViewById(R.id.container);

        // The click handler receives the row itself, not the text view.
        detailTextView.setOnClickListener(new OrderDetailClickListener(this));
    }

    public void setListener(OnRowClickListener listener) {
        this.listener = listener;
    }
}
