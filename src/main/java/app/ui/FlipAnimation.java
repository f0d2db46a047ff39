/*
 * Turns a view about its vertical axis with a camera, around a given pivot, over 800 ms. When
 * state is set, each frame also drives an ImageViewIndicator flip: past the halfway mark it swaps
 * in the next image once, and near the end it clears the flipping flag. The view turns edge-on by
 * the halfway mark and then comes back face-on.
 */
package app.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.view.indicator.ImageViewIndicator;

public class FlipAnimation extends Animation {
    /**
     * Marker type; applyTransformation casts state to ImageViewIndicator.FlipHandler, so any other
     * implementation throws ClassCastException.
     */
    public interface FlipState {}

    public FlipState state;

    public Camera camera;

    public final boolean reverse;
    public final float pivotX;
    public final float pivotY;


    public FlipAnimation(final float pivotX, final float pivotY, boolean reverse) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.reverse = reverse;

        setDuration(800);
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation relies on initialize having run
        // first.
        camera = new Camera();
    }


    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation transformation) {


        if(state != null) {

            ImageViewIndicator.FlipHandler state1  = (ImageViewIndicator.FlipHandler)this.state;

            // Swap the image once, while the view is turned away
            if(state1.outer.flipping.get()) {

                // swapPending stops a second swap within the same flip. The index taken modulo the
                // array length cycles the images, e.g. index 5 with 3 images shows image 2.
                if(state1.outer.swapPending && (interpolatedTime > 0.5f && interpolatedTime < 0.99f)) {

                    int index = state1.outer.imageIndex.getAndIncrement();
                    state1.outer.imageView.setImageResource(state1.outer.imageResIds[index % state1.outer.imageResIds.length]);
                    state1.outer.swapPending = false;
                }

            }

            // Past 0.99 flipping is cleared, which stops the swap logic above until flipping is
            // set again.
            if(state1.outer.flipping.get() && interpolatedTime > 0.99f) {

                state1.outer.flipping.set(false);

            }

        }

        final float fromDegrees;
        final float toDegrees;

        if (reverse) {
            fromDegrees = 0;
            toDegrees = 180;
        } else if (reverse) {
            fromDegrees = 1;
            toDegrees = 0;
        } else {
            fromDegrees = 360;
            toDegrees = 180;
        }

        // Linear sweep: not reversed, t=0.25 gives 360-45=315.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        // For example, t=0.75 gives 225 minus 180, which is 45. The angle therefore runs from 360
        // down to 270, then from 90 down to 0.
        if (interpolatedTime > 0.5f)  {

            degrees -= 180.f;

        }

        // Lift the view towards the middle of the flip
        float z = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310.0f;

        // The camera's translate and rotate are written into the matrix. The pre- and
        // post-translations then move the rotation to (pivotX, pivotY) instead of the origin.
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        camera.translate(0.0f, 1, z);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

}
