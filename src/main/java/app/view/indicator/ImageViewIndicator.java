/*
 * Adds a hidden, centred ImageView to a container and, once start() runs, plays a FlipAnimation on
 * it in a chain: each flip's end listener starts the next flip while the animating flag is set.
 * stop() clears the flag, drops the listener, cancels the running animation and hides the image,
 * so any end callback that still fires sees the flag cleared and starts nothing. stopAnimation()
 * posts stop() to the view's thread. The first flip is posted so that the view has been laid out
 * and its size is known.
 */
package app.view.indicator;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.FlipAnimation;

import com.norladex.toBuyStore.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An image centred over the container that keeps flipping, swapping to the next image at each
 * turn, from start() until stop().
 */
public class ImageViewIndicator implements ImageIndicator {
    public final ImageView imageView;
    public final AtomicBoolean animating = new AtomicBoolean(false);
    public final AtomicBoolean flipping = new AtomicBoolean(false);
    public final AtomicInteger imageIndex = new AtomicInteger(0);
    public boolean swapPending;
    /**
     * The running flip's listener; null once stopped.
     */
    public Animation.AnimationListener listener;
    /**
     * The constructor shows the first of these two drawables.
     */
    public final int[] imageResIds = {R.drawable.loading_indicator, R.drawable.loading_indicator_back};

    public ImageViewIndicator(ViewGroup container) {
        imageView = new ImageView(container.getContext());
        imageView.setImageResource(imageResIds[0]);
        imageView.setVisibility(View.GONE);
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void start() {
        // getAndSet makes a second start() while running return at once, so only one flip chain
        // exists at a time.
        if (animating.getAndSet(true)) {
            return;
        }
        imageView.bringToFront();
        imageView.setVisibility(View.VISIBLE);
        // Posted so the first flip runs after layout, when the width and height give a real pivot;
        // the flag check drops it if stop() ran in the meantime.
        imageView.post(() -> {
            if (animating.get()) {
                flip();
            }
        });
    }

    public void flip() {
        // The pivot is the image centre; for example, a 48 by 48 view turns about (24, 24).
        FlipAnimation animation = new FlipAnimation(imageView.getWidth() / 2f, imageView.getHeight() / 2f, false);
        animation.state = new FlipHandler(this);
        flipping.set(true);
        swapPending = true;
        listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (animating.get()) {
                    flip();
                }
            }
        };
        animation.setAnimationListener(listener);
        imageView.startAnimation(animation);
    }

    public void stop() {
        animating.set(false);
        listener = null;
        imageView.clearAnimation();
        imageView.setVisibility(View.GONE);
    }

    /**
     * stop() on the image view's thread, from any thread.
     */
    public void stopAnimation() {
        imageView.post(this::stop);
    }

    /**
     * Lets FlipAnimation swap the image of its indicator halfway through a turn.
     */
    public static class FlipHandler implements FlipAnimation.FlipState {
        public final ImageViewIndicator outer;

        public FlipHandler(ImageViewIndicator outer) {
            this.outer = outer;
        }
    }
}
