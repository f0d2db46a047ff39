package com.norladex.toBuyStore.view.old;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import app.view.ArrowRowView;

/**
 * One place row (name, address, the trailing action and choose marks) used as a fixed view.
 */
public class PlaceItemView extends ArrowRowView {
    public TextView nameTextView;
    public TextView addressTextView;
    public View actionView;
    public View chooseView;

    public PlaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameTextView = findViewById(R.id.titleTextView);
        addressTextView = findViewById(R.id.detailTextView);
        actionView = findViewById(R.id.commonAddressImageView);
        chooseView = findViewById(R.id.arrowImageView);
    }
}
