/*
 * A RelativeLayout that inflates delivery_order_row into itself during construction. It then
 * exposes the title text, detail text and container views as public fields, so callers can fill
 * them in directly.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class DeliveryDetailTextRow extends RelativeLayout {

    public TextView titleTextView;
    public TextView detailTextView;
    public RelativeLayout container;

    public DeliveryDetailTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Because this layout is the root, the inflated views become its children and can be found
        // by id on the next lines.
        LayoutInflater.from(context).inflate(R.layout.delivery_order_row, this);

        titleTextView = findViewById(R.id.titleTextView);
        detailTextView = findViewById(R.id.detailTextView);
        container = findViewById(R.id.container);
    }

}
