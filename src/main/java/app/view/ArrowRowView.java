/*
 * A row built from XML attributes that shows a text and an arrow image; callers can replace the
 * text and the arrow's background.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class ArrowRowView extends RelativeLayout {

    public interface Listener {
    }

    public Listener listener;
    public TextView textView;
    public ImageView arrowImageView;

    public ArrowRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this row.
        LayoutInflater.from(context).inflate(R.layout.item_view_place, this, true);
        textView = findViewById(R.id.titleTextView);
        arrowImageView = findViewById(R.id.arrowImageView);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * backgroundId is a drawable resource id; by the Android contract, passing 0 removes the
     * background.
     */
    public void setArrowImageBackground(int backgroundId){
        arrowImageView.setBackgroundResource(backgroundId);
    }

    public void refillValue(String text) {
        textView.setText(text);
    }
}
