package app.ui;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.norladex.toBuyStore.R;

public class ImageOptions {
    public static DisplayImageOptions defaultOptions;
    public static DisplayImageOptions placeholderOptions;
    public static DisplayImageOptions rgbOptions;
    public static DisplayImageOptions rgbPlaceholderOptions;
    public static Boolean useMemoryCache;
    public static Boolean useDiskCache;


    static {
        // Each option set gets a fresh builder so fields never carry over. rgbOptions is the only
        // set without a drawable.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_launcher).build();

        placeholderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.placeholder_img).considerExifParams(true).build();

        rgbOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

        rgbPlaceholderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.placeholder_img)
                .considerExifParams(true).build();
        // Both flags start FALSE. Nothing in this block reads them.
        useDiskCache = useMemoryCache = Boolean.FALSE;
    }
}
