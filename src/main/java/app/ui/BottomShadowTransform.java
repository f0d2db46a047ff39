/*
 * A Picasso transformation that paints a vertical gradient over a mutable copy of a bitmap. The
 * gradient runs from startColor, shadowHeight pixels above the bottom edge, to endColor at the
 * bottom. key encodes all three settings so that differently configured results are cached apart.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class BottomShadowTransform implements Transformation {
    public final int startColor;
    public final int endColor;
    public final int shadowHeight;

    public BottomShadowTransform(int startColor, int endColor, int shadowHeight) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.shadowHeight = shadowHeight;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap bitmap = source.copy(source.getConfig(), true);
        Canvas canvas = new Canvas(bitmap);
        // CLAMP repeats startColor above the band, so drawPaint tints the whole image. Example: h
        // 400 and shadowHeight 100 put the colour change over rows 300 to 400.
        Shader shader = new LinearGradient(w / 2, h - this.shadowHeight, w / 2, h, this.startColor, this.endColor, Shader.TileMode.CLAMP);
        Paint paint = new Paint(4);
        paint.setShader(null);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setShader(shader);
        canvas.drawPaint(paint);
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "BottomShadow(" + startColor + "," + endColor + "," + shadowHeight + ")";
    }
}
