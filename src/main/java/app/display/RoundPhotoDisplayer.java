/*
 * Shows a loaded bitmap as a circle or ellipse: the image loader calls display, which wraps the
 * bitmap in a RoundedDrawable and sets it on the target view. The drawable paints through a
 * clamped bitmap shader whose matrix is rebuilt on every bounds change, mapping the bitmap source
 * rect onto the full bounds.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundPhotoDisplayer extends RoundedBitmapDisplayer {

    public RoundPhotoDisplayer() {
        // A radius of 0 reaches display as cornerRadius, so the bitmap source rect covers the
        // whole bitmap.
        super(0);
    }

    @Override
    public void display(final Bitmap bitmap, final ImageAware imageAware, final LoadedFrom loadedFrom) {
        // The inherited corner radius is passed as the border width, which only insets the bitmap
        // source rect.
        final RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap, cornerRadius);
        imageAware.setImageDrawable(roundedDrawable);
    }

    public static class RoundedDrawable extends Drawable {

        public final Paint paint;
        public final RectF drawRect = new RectF();
        public RectF bitmapRect;
        public final BitmapShader shader;
        public final int borderWidth;

        public RoundedDrawable(Bitmap bitmap, int borderWidth) {
            // the draw area keeps no border; only the bitmap source rect is inset
            this.borderWidth = 0;
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // With an inset, for example a 200x100 bitmap and borderWidth 10, the source rect runs
            // from (10,10) to (190,90), cropping 10 pixels from each edge before scaling.
            bitmapRect = new RectF(borderWidth, borderWidth, bitmap.getWidth() - borderWidth, bitmap.getHeight() - borderWidth);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }


        @Override
        public void draw(Canvas canvas) {
            // Radii of half the width and height turn square bounds into a circle and other bounds
            // into an ellipse; drawRect stays empty until onBoundsChange runs, so nothing is
            // painted before bounds are set.
            canvas.drawRoundRect(drawRect, drawRect.width() / 2, drawRect.height() / 2, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the area outside the rounded shape is left unpainted.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            drawRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);

			/*
             * Resize the original bitmap to fit the new bound
			 */
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis on its own, so the image is stretched to the bounds rather
            // than cropped or letterboxed.
            shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }
    }
}
