/*
 * Inflates the add-new item layout into itself and shows the given title; the thumbnail image is
 * looked up but left unchanged.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class AddNewItemView extends RelativeLayout {

    public TextView titleView;

    public AddNewItemView(Context context, String title) {
        super(context);

        // Inflating with this as the root attaches the layout's views under this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.item_view_add_new, this);

        ImageView thumbImageView = (ImageView) findViewById(R.id.thumbImageView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText(title);
    }
}
