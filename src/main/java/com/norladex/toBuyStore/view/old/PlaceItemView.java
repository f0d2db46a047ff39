package com.norladex.toBuyStore.view.old;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

/**
 * One place row (name, address, the trailing action and choose marks) used as a fixed view.
 */
public class PlaceItemView extends RelativeLayout {
    public TextView nameTextView;
    public TextView addressTextView;
    public View actionView;
    public View chooseView;

    public PlaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_view_place, this, true);
        nameTextView = findViewById(R.id.titleTextView);
        addressTextView = findViewById(R.id.detailTextView);
        actionView = findViewById(R.id.commonAddressImageView);
        chooseView = findViewById(R.id.arrowImageView);
    }
}
