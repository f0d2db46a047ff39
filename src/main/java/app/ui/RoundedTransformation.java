/*
 * A Picasso transformation that redraws an image as a rounded rectangle, inset from each edge, and
 * can draw a circular outline on top. transform paints the source through a clamped bitmap shader
 * onto a new ARGB_8888 bitmap of the same size, then recycles the source. key encodes every
 * parameter so that Picasso's cache keeps results of different settings apart.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
    public final int radius;
    public final int inset;
    public final int strokeWidth;
    public final int strokeColor;

    public RoundedTransformation(int radius, int inset, int strokeWidth, int strokeColor)
    {
        this.radius = radius;
        this.inset = inset;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    /**
     * With no stroke width, transform skips the outline.
     */
    public RoundedTransformation(int radius, int inset)
    {
        this.radius = radius;
        this.inset = inset;
        this.strokeWidth = 0;
        this.strokeColor = 0;
    }

    @Override public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader fills the shape with source pixels at their own positions, so the image is
        // cut rather than scaled. For example, inset 2 on a 100x100 image keeps pixels 2 to 98.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset), radius, radius, paint);

        // output is always a new bitmap, so the source is recycled here. Picasso expects a
        // transformation to recycle its source whenever it returns a different bitmap.
        if (source != output) {
            source.recycle();
        }

        // A zero width skips the outline. Any other width draws a circle centred on the bitmap,
        // whatever shape the fill has.
        if(strokeWidth != 0) {
            Paint strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(strokeWidth);
            // Integer division sets the centre: width 100 gives 50, whatever the inset. Taking half the
            // stroke off the radius keeps the ring inside it, e.g. radius 50 and stroke 4 give 48.
            canvas.drawCircle(
                    source.getWidth() / 2,
                    source.getHeight() / 2,
                    radius - (strokeWidth / 2),
                    strokePaint);
        }

        return output;
    }

    /**
     * All four fields go into the key, so instances with equal fields give equal keys and share
     * cached results.
     */
    @Override public String key() {
        return "rounded(radius=" + radius + ", inset=" + inset + ", strokeWidth=" + strokeWidth
                + ", strokeColor=" + strokeColor + ")";
    }
}
