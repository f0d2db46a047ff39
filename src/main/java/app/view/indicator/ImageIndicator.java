package app.view.indicator;

/**
 * A loading indicator that ViewAnimator holds.
 */
public interface ImageIndicator {
}
