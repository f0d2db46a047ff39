/*
 * Shows a drawable through one Matrix that maps it into the view. Whenever a new drawable arrives
 * or the measured size changes, fitImageToView resets that matrix to a centred fit and sets
 * currentScale to 1 and contentWidth/contentHeight to the fitted size. Pinch events from
 * ScaleListener reach zoomBy, which scales the matrix, and fixTranslation then corrects the
 * offset. canScrollHorizontally reads the same matrix to tell whether the image has room left to
 * move.
 */
package sinyi.norladex.lib.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.view2.TouchListener;

/**
 * An image fitted into the view that pinches to zoom (1x to maxScale) and drags while zoomed
 * (app.view2.TouchListener does the dragging). While zoomed it scrolls horizontally itself, so the
 * pager holding it turns the page only at the image's edge.
 */
public class TouchImageView extends ImageView {
    public Matrix matrix = new Matrix();

    /**
     * 0 none, 1 drag, 2 zoom
     */
    public int mode = 0;

    public PointF lastPoint = new PointF();
    public PointF startPoint = new PointF();
    public float minScale = 1f;
    public float maxScale = 3f;
    /**
     * Relative to the fitted size, so 1 means fitted; zoomBy keeps it between minScale and
     * maxScale.
     */
    public float currentScale = 1f;

    /**
     * Sizes from the last measure specs; they stay 0 until the first onMeasure, which blocks
     * fitting.
     */
    public int viewWidth, viewHeight;
    /**
     * the fitted image's size at scale 1
     */
    public float contentWidth, contentHeight;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public MyViewPager viewPager;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setImageMatrix(matrix);
        // Without MATRIX scale type, setImageMatrix would have no effect on drawing.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new TouchListener(this));
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    /**
     * Scales by factor about the focus, kept within minScale and maxScale.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        float origScale = currentScale;
        currentScale = Math.max(minScale, Math.min(maxScale, currentScale * factor));
        // Recomputes the factor actually applied after clamping, so the matrix stays in step with
        // currentScale; e.g. at 2.8 a factor of 1.2 gives 3.36, clamped to 3, so the matrix scales
        // by 3/2.8 ≈ 1.071.
        factor = currentScale / origScale;
        // While the zoomed image still fits along either axis, it scales about the view centre so
        // it stays centred there, rather than drifting toward the fingers.
        if (contentWidth * currentScale <= viewWidth || contentHeight * currentScale <= viewHeight) {
            matrix.postScale(factor, factor, viewWidth / 2f, viewHeight / 2f);
        } else {
            matrix.postScale(factor, factor, focusX, focusY);
        }
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image inside the view: no gap at an edge, centred along an axis where it fits.
     */
    public void fixTranslation() {
        float[] m = new float[9];
        matrix.getValues(m);
        float fixTransX = getFixTranslation(m[Matrix.MTRANS_X], viewWidth, contentWidth * currentScale);
        float fixTransY = getFixTranslation(m[Matrix.MTRANS_Y], viewHeight, contentHeight * currentScale);
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * Returns the shift needed, not a position; e.g. view 1000 and content 1500 allow offsets
     * -500..0, so an offset of -600 returns 100, while content 800 pins the offset at 100.
     */
    public float getFixTranslation(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        if (contentSize <= viewSize) {
            minTrans = maxTrans = (viewSize - contentSize) / 2;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) return minTrans - trans;
        if (trans > maxTrans) return maxTrans - trans;
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // An image no wider than the view never scrolls, so the pager keeps the gesture.
        if (contentWidth * currentScale <= viewWidth) {
            return false;
        }
        float[] m = new float[9];
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        // The one-pixel margins absorb float rounding at the edges; a negative direction asks
        // whether image remains hidden to the left.
        return direction < 0 ? transX < -1 : transX + contentWidth * currentScale > viewWidth + 1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A new size fits the image again; the same size keeps the zoom.
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            fitImageToView();
        }
    }

    /**
     * Fits the whole image into the view, centred, at scale 1.
     */
    public void fitImageToView() {
        Drawable drawable = getDrawable();
        // This also runs when setImageDrawable is called before layout, so it returns until both
        // the view and drawable sizes exist, avoiding division by zero.
        if (matrix == null || drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float bmWidth = drawable.getIntrinsicWidth();
        float bmHeight = drawable.getIntrinsicHeight();
        // Fits the whole image; e.g. view 1080×1920 and bitmap 2000×1000 give scale 0.54, content
        // 1080×540 and a vertical offset of 690.
        float scale = Math.min(viewWidth / bmWidth, viewHeight / bmHeight);
        matrix.setScale(scale, scale);
        contentWidth = bmWidth * scale;
        contentHeight = bmHeight * scale;
        currentScale = 1f;
        matrix.postTranslate((viewWidth - contentWidth) / 2, (viewHeight - contentHeight) / 2);
        setImageMatrix(matrix);
    }
}
