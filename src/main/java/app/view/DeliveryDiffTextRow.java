/*
 * A delivery row with title, subtitle, detail and divider views. The text views are public fields
 * that callers fill directly; the only setters change the title and subtitle typefaces.
 */
package app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class DeliveryDiffTextRow extends RelativeLayout {

    public TextView titleTextView;
    public TextView subTitleTextView;
    public TextView detailTextView;
    /**
     * The divider is exposed so callers can set its visibility themselves; no method here changes
     * it.
     */
    public View divider;

    public DeliveryDiffTextRow(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.delivery_order_diff_text_row, this);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        subTitleTextView = (TextView) findViewById(R.id.subTitleTextView);
        detailTextView = (TextView) findViewById(R.id.detailTextView);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        divider = findViewById(R.id.divider);
    }

    public void setTitleTypeface(Typeface typeface) {
        titleTextView.setTypeface(typeface);
    }

    public void setSubTitleTypeface(Typeface typeface) {
        subTitleTextView.setTypeface(typeface);
    }


}
