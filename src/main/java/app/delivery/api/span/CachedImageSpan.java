/*
 * draw and getSize both get the drawable through loadDrawable, so getDrawable runs again only
 * after the garbage collector clears the weak reference. getSize reports the drawable's right edge
 * as the width and copies the paint's font metrics into fm, so the span does not change line
 * height. draw shifts the canvas so the drawable's bottom sits half a descent above the line's
 * bottom.
 */
package app.delivery.api.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * ImageSpan that keeps its drawable in a weak reference and draws it against the bottom of the line.
 */
public class CachedImageSpan extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * Lazily loads and caches the drawable.
     */
    public final Drawable loadDrawable() {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            // A new weak reference is stored on every reload, so the drawable can still be
            // collected between draws.
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = loadDrawable();

        // save and restore undo the translation, so later drawing on this canvas is not shifted.
        canvas.save();
        // Example: bottom 100, bounds.bottom 40, descent 8 gives transY 100-40-4 = 56, so a
        // drawable with top 0 covers y 56 to 96.
        int transY = bottom - drawable.getBounds().bottom - paint.getFontMetricsInt().descent / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = loadDrawable();

        Rect bounds = drawable.getBounds();
        // fm may be null when only the width is needed. The metrics are copied only when fm is
        // given.
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
        }
        // The width is bounds.right, which equals the drawable's width only when bounds.left is 0.
        return bounds.right;
    }
}
