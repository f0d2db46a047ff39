/*
 * A RelativeLayout that inflates info_row into itself and shows a title read from the rowTitle
 * attribute of the customRow styleable. The attribute array is recycled in a finally block, so it
 * is released even if reading fails.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;


public class InfoRow extends RelativeLayout {

    public TextView titleTextView;

    /**
     * Only the title at index 19 of R.styleable.customRow is applied.
     */
    public InfoRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.info_row, this);

        titleTextView = findViewById(R.id.titleTextView);
        RelativeLayout container = findViewById(R.id.container);

        // Reads through the theme with no default style attribute and no default style resource.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);

        try {
            String title = ta.getString(R.styleable.customRow_rowTitle);
            titleTextView.setText(title);
        } finally {
            ta.recycle();
        }
    }

    public void setDetailText(String text) {
    }
}
