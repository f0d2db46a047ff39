/*
 * Draws a text watermark onto a loaded photo. A failed load shows an error toast. A completed load
 * of a store image with watermarks switched on is copied into a new bitmap. A rounded background
 * and the item's watermark text are drawn at the bottom-right, and the result is set on the held
 * ImageView. Other completed loads do nothing here.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ImageLoaderScalablePhotoViewerActivity;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class WatermarkImageLoadingListener extends SimpleImageLoadingListener {

    public final ImageView imageView;
    public final ImageLoaderScalablePhotoViewerActivity.ImageLoadingContext context;
    /**
     * Index into the activity's imageItems list, selecting whose watermark text is drawn.
     */
    public final int position;

    public WatermarkImageLoadingListener(ImageLoaderScalablePhotoViewerActivity.ImageLoadingContext context,
                                          ImageView imageView,
                                          int position) {
        this. context = context;
        this. imageView = imageView;
        this. position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Toast.makeText(context.activity, R.string.error_occur, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (context.activity. imageType. equals("PHOTO_VIEWER_IMAGE_TYPE_STORE_IMAGE")
                && context. activity. showWatermark) {
            ImageView imageView = this. imageView;
            String waterMarkText = context.activity.imageItems.get(position).watermarkText;

            final int mDefaultTextBgColor = context.activity.getResources().getColor(R.color.water_mark_bg_color);
            final int mDefaultTextColor = context.activity.getResources().getColor(R.color.water_mark_text_color);

            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();

            // Drawing goes onto a new bitmap of the same size and config, so the loaded bitmap is
            // left unchanged.
            Bitmap bitmap = Bitmap.createBitmap(width, height, loadedImage.getConfig());

            Canvas canvas = new Canvas(bitmap);

            canvas.drawBitmap(loadedImage, 0, 0, null);

            Paint textPaint = new Paint();

            // Text size scales with width over bitmap density in integer math: width 1080 at
            // density 480 gives 19440/480 = 40. A density of zero makes this throw
            // ArithmeticException.
            int fontSize = (width*18)/loadedImage.getDensity();
            textPaint.setTextSize(fontSize);
            textPaint.setAntiAlias(true);

            // one offset serves as text padding and as corner radius of the background
            int offsetX = (int)(fontSize*0.8);
            int offsetY = offsetX;
            int offsetX2 = offsetX;
            int rectHeight = height;

            // The x at which the text ends one offset from the right edge. With font 40 the offset
            // is 32, so width 1080 and text 300 wide give 748.
            float textLength = width-textPaint.measureText(waterMarkText)-offsetX2;

            float drawTextX = textLength;
            // The baseline sits one offset above the bottom, height-32 in the example.
            int drawTextY = rectHeight-offsetY;

            // background behind the text, with a rounded top-left corner
            if (waterMarkText. length() != 0){
                Path path2draw = new Path();
                Path path2cut = new Path();
                Path path2diff = new Path();

                // When the text is wider than the space, drawTextX is at or below zero. The text
                // then starts one offset from the left edge and its right part runs past the
                // image.
                if (drawTextX <= 0){
                    drawTextX = 0+offsetX;
                    path2cut.addRect(drawTextX-offsetX2,
                            drawTextY-offsetY*2+offsetY,
                            offsetX,
                            offsetY, Path.Direction.CW);
                }else {
                    path2cut.addRect(drawTextX-offsetX2+offsetX2,
                            drawTextY-offsetY*2+offsetY,
                            offsetX,
                            offsetY, Path.Direction.CW);
                }

                // A circle of radius one offset, centred one offset above the baseline at the text
                // start, such as (748, height-64).
                path2draw.addCircle(drawTextX-offsetX2+offsetX2,drawTextY-offsetY*2+offsetY, offsetX, Path.Direction.CW);
                // Spans from one offset left of the text to the right edge, and from two offsets
                // above the baseline to the bottom. In the example that is x 716 to 1080 and y
                // height-96 to height.
                path2diff.addRect(drawTextX-offsetX2,drawTextY-offsetY*2,width,rectHeight, Path.Direction.CW);

                textPaint.setColor(mDefaultTextBgColor);
                // The cut is subtracted before the circle is unioned in, so the circle itself is
                // never cut away.
                path2diff.op(path2cut, Path.Op.DIFFERENCE);
                path2diff.op(path2draw, Path.Op.UNION);
                canvas.drawPath(path2diff, textPaint);
            }

            textPaint.setColor(mDefaultTextColor);
            // Runs even for empty text, which draws nothing; only the background is skipped in
            // that case.
            canvas.drawText(waterMarkText, drawTextX, drawTextY, textPaint );

            // Targets the ImageView given at construction, not the view argument, and then
            // invalidates it.
            imageView.setImageBitmap(bitmap);
            this.imageView.invalidate();

        }

    }
}
