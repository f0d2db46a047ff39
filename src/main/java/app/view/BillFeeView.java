/*
 * A fee row with a title, a detail text and a button. Callers set both texts together, attach the
 * button's click handler, and show or hide the button.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class BillFeeView extends RelativeLayout {

    public TextView titleTextView;
    public TextView detailTextView;
    public Button goToDetailButton;

    public BillFeeView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_bill_fee, this);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        detailTextView = (TextView) findViewById(R.id.detailTextView);
        goToDetailButton = (Button) findViewById(R.id.goToDetailButton);
    }

    /**
     * Sets both texts in one call, so a caller that wants only one changed must pass the current
     * value of the other.
     */
    public void setTitleAndDetail(String title, String detail) {
        titleTextView.setText(title);
        detailTextView.setText(detail);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        goToDetailButton.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the button's space in the layout,
     * while INVISIBLE keeps it.
     */
    public void setButtonVisibility(int visibility) {
        goToDetailButton.setVisibility(visibility);
    }
}
