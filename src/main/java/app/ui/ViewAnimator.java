/*
 * Drives a loading indicator inside a container and offers static view animations. Every instance
 * method reduces to starting or stopping one ImageViewIndicator, posting the call to its
 * ImageView's message queue. The static helpers rotate an icon 180 degrees and back, and fade
 * views out to GONE or in to VISIBLE over 500 ms.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.view.indicator.ImageIndicator;
import app.view.indicator.ImageViewIndicator;

public class ViewAnimator {
    public ImageIndicator indicator2;

    public ViewAnimator(ViewGroup container) {
        this.indicator2 = new ImageViewIndicator(container);
    }

    public void startIndicator() {
        ImageIndicator current = this.indicator2;
        if (current != null) {
            // The cast holds only while indicator2 is an ImageViewIndicator, as the constructor
            // sets it. Any other ImageIndicator would throw ClassCastException here.
            ImageViewIndicator imageIndicator = (ImageViewIndicator) current;
            ImageView imageView = imageIndicator.imageView;
            if (imageView != null) {
                // Posting runs start on the view's UI thread after pending messages. Nothing
                // happens while the ImageView is null.
                imageView.post(() -> imageIndicator.start());
            }
        }
    }

    public void stopIndicator() {
        ImageIndicator current = this.indicator2;
        if (current != null) {
            ImageViewIndicator imageIndicator = (ImageViewIndicator) current;
            ImageView imageView = imageIndicator.imageView;
            if (imageView != null) {
                imageView.post(() -> imageIndicator.stop());
            }
        }
    }

    public void showLoading() {
        startIndicator();
    }

    public void hideLoading() {
        stopIndicator();
    }

    public void show() {
        startIndicator();
    }

    public void hide() {
        stopIndicator();
    }

    public void start() {
        startIndicator();
    }

    public void stop() {
        stopIndicator();
    }

    public void startAnimation() {
        startIndicator();
    }

    public void stopAnimation() {
        stopIndicator();
    }

    public void startLoading() {
        startIndicator();
    }

    public void stopLoading() {
        stopIndicator();
    }

    public static void rotateForward(View icon) {
        // Pivot type 1 with 0.5f on both axes turns the icon about its own centre. setFillAfter
        // keeps it at 180 degrees after the 100 ms run, and rotateBack turns it back to 0.
        Animation animation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(100);
        icon.startAnimation(animation);
    }

    public static void rotateBack(View icon) {
        Animation animation = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(100);
        icon.startAnimation(animation);
    }

    public static void fadeOut(final View view) {
        // 8 is View.GONE, so an already hidden view is left alone. GONE is set only when the fade
        // ends, so the view stays laid out while it fades.
        if (view != null && view.getVisibility() != 8) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animation);
        }
    }

    public static void fadeIn(View view) {
        // 0 is View.VISIBLE. Alpha goes back to 1 straight after the start because the
        // AlphaAnimation itself supplies the fade.
        if (view != null && view.getVisibility() != 0) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500L);
            view.startAnimation(animation);
            view.setAlpha(1.0f);
        }
    }
}
