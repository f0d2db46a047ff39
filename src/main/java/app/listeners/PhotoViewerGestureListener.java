/*
 * Gesture listener for the photo viewer. A confirmed single tap toggles the top bar, and the
 * bottom info with it. Double tap and single-tap-up only log and return their default results.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.core.DebugLog;
import com.norladex.toBuyStore.activity.ImageLoaderScalablePhotoViewerActivity;

public class PhotoViewerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ImageLoaderScalablePhotoViewerActivity activity;

    public PhotoViewerGestureListener(ImageLoaderScalablePhotoViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        DebugLog.log("onDoubleTap");
        // Returning false leaves the double tap unconsumed.
        return false;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        DebugLog.log("onSingleTapConfirmed");

        RelativeLayout controlsLayout = activity. topBarContainer;
        // VISIBLE becomes GONE, and any other state, including INVISIBLE, becomes VISIBLE.
        int newVisibil = controlsLayout.getVisibility() == View.VISIBLE ? View.GONE
                : View.VISIBLE;
        controlsLayout.setVisibility(newVisibil);
        // The bottom info follows the top bar.
        activity.updateBottomInfoVisibility(activity.showBottomInfo, newVisibil);
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DebugLog.log("onSingleTapUp");

        return super.onSingleTapUp(e);
    }

}
