/*
 * Inflates the scalable_image layout into this RelativeLayout, keeps its TouchImageView in a
 * public field and sets that view's maximum zoom to 3.
 */
package app.view2;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norladex.toBuyStore.R;

import sinyi.norladex.lib.view.TouchImageView;

public class ZoomImageView extends RelativeLayout {
	public TouchImageView touchImageView;

    public ZoomImageView(Context context) {
        super(context);
        inflate(getContext(), R.layout.scalable_image, this);
		touchImageView = (TouchImageView)findViewById(R.id.imageView);
		touchImageView.setMaxZoom(3.0f);
		final ProgressBar lineProgressBar = (ProgressBar)findViewById(R.id.lineProgressBar);

    }
}
