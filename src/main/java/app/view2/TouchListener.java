/*
 * Handles panning and tap detection for a TouchImageView by reading and changing its public
 * fields. Each event first goes to the view's scale and gesture detectors. A one-finger drag then
 * moves the matrix while mode is 1, and the matrix is pushed back to the view after every event.
 */
package app.view2;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import sinyi.norladex.lib.view.TouchImageView;

public class TouchListener implements View.OnTouchListener {
	public final TouchImageView touchImage;

	public TouchListener(TouchImageView touchImage) {
		this.touchImage = touchImage;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detectors run before the switch, so they also get the actions the switch does not
		// handle.
		touchImage.scaleDetector.onTouchEvent(event);
		touchImage.gestureDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());

		switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:
				touchImage.lastPoint.set(curr);
				touchImage.startPoint.set(touchImage.lastPoint);
				touchImage.mode = 1; // dragging
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchImage.mode == 1) {
					float deltaX = curr.x - touchImage.lastPoint.x;
					float deltaY = curr.y - touchImage.lastPoint.y;
					// no drag along an axis where the scaled content fits in the view
					float fixTransX = touchImage.contentWidth * touchImage.currentScale <= touchImage.viewWidth ? 0.0f : deltaX;
					float fixTransY = touchImage.contentHeight * touchImage.currentScale <= touchImage.viewHeight ? 0.0f : deltaY;
					touchImage.matrix.postTranslate(fixTransX, fixTransY);
					touchImage.fixTranslation();
					touchImage.lastPoint.set(curr.x, curr.y);
				}
				break;

			case MotionEvent.ACTION_UP:
				touchImage.mode = 0;
				int xDiff = (int) Math.abs(curr.x - touchImage.startPoint.x);
				int yDiff = (int) Math.abs(curr.y - touchImage.startPoint.y);
				// Movement under 3 px on both axes from the press point counts as a tap.
				if (xDiff < 3 && yDiff < 3) {
					touchImage.performClick();
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of several fingers ends dragging, so the finger left down does not
				// pan until a new press.
				touchImage.mode = 0;
				break;
		}
		touchImage.setImageMatrix(touchImage.matrix);
		touchImage.invalidate();// redraw
		return true; // indicate event was handled
	}

}
