/*
 * Callback that loads the image at a given URL into an ImageView.
 */
package app.loader;

import android.widget.ImageView;

/**
 * 使用图片的URL来加载出图片
 *
 */
public interface ImageUrlLoader {
    
    public void loadImage(ImageView imageView, String url);

}
