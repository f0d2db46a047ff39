/*
 * A delivery row that shows a title and a detail, with an optional divider and setters for title
 * color and typefaces. The subtitle view is not kept as a field, so setSubTitleTypeface looks it
 * up again on each call.
 */
package app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class DeliveryTextRow extends RelativeLayout {

    public TextView titleTextView;
    public TextView detailTextView;
    public View divider;

    public DeliveryTextRow(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.delivery_text_row, this);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        TextView subTitleTextView = (TextView) findViewById(R.id.subTitleTextView);
        detailTextView = (TextView) findViewById(R.id.detailTextView);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        divider = findViewById(R.id.divider);
    }

    /**
     * A null showDivider throws NullPointerException on unboxing. A hidden divider is made
     * INVISIBLE rather than GONE, so it still takes up its space.
     */
    public void setTexts(String title, String detail, Boolean showDivider) {
        titleTextView.setText(title);
        detailTextView.setText(detail);

        if (showDivider) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(INVISIBLE);
        }
    }

    /**
     * colorId is a color resource id, not a color value; getColor turns it into the value.
     */
    public void setTitleColor(int colorId) {
        titleTextView.setTextColor(getResources().getColor(colorId));
    }

    public void setTitleTypeface(Typeface typeface) {
        titleTextView.setTypeface(typeface);
    }

    public void setSubTitleTypeface(Typeface typeface) {
        ((TextView) findViewById(R.id.subTitleTextView)).setTypeface(typeface);
    }


}
