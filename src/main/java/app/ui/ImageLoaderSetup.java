/*
 * Configures the shared image loader for the process. It creates an imgcachedir folder under the
 * app cache directory and builds display options and a loader configuration. The configuration
 * includes an LRU disk cache of 209715200 bytes (200 × 1024 × 1024) holding at most 10000 files.
 * ImageLoader is initialized only if nothing initialized it before. The static imageLoader field
 * then exposes the shared loader to other code.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norladex.toBuyStore.R;

import app.core.DebugLog;
import app.display.RoundPhotoDisplayer;


import java.io.File;
import java.io.IOException;

public class ImageLoaderSetup {
    public static ImageLoaderSetup instance;
    public static ImageLoader imageLoader;

    public static Context appContext;
    public ImageLoaderSetup(Context context) {
        ImageScaleType imageScaleType = ImageScaleType.EXACTLY;

        // getCacheDir returns an existing directory, so a single-level mkdir is enough for the
        // subfolder.
        File cacheDir = new File(context.getCacheDir(), "imgcachedir");
        if(!cacheDir.exists()){
            cacheDir.mkdir();
        }
        DebugLog.log(cacheDir.getAbsolutePath());

        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(imageScaleType)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundPhotoDisplayer())
                .imageScaleType(imageScaleType).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_launcher).build();

        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.ic_launcher)
                .imageScaleType(ImageScaleType.NONE_SAFE).build();

        // These options become the default for every display call that passes none of its own.
        // RGB_565 uses 2 bytes per pixel, and IN_SAMPLE_INT shrinks images by an integer sample
        // factor while decoding.
        DisplayImageOptions optionsGridViewVaryingSize = new DisplayImageOptions.Builder().cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.ic_launcher).cacheOnDisk(true).build();

        // Loader configuration. The memory cache given first wins over the sizes set after it, as
        // the builder's warnings say.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 320)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(optionsGridViewVaryingSize)
                // 4 * 1024 * 1024 = 4194304 bytes
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .memoryCacheSize(4194304)
                // 20 percent of the maximum heap
                .memoryCacheSize((int) (20 / 100.0F * Runtime.getRuntime().maxMemory()))
                .diskCache(createDiskCache(cacheDir, 209715200, 10000))
                .diskCacheSize(209715200)
                .diskCacheFileCount(10000)
                .build();

        ImageLoader loader = ImageLoader.getInstance();
        // Assigned even when init is skipped, because getInstance returns the same singleton
        // either way.
        imageLoader = loader;
        // Initialize only once: a second ImageLoaderSetup keeps the first configuration.
        if (!loader.isInited()) {
            loader.init(configuration);
        }
    }

    // Size- and count-limited disk cache in cacheDir; null lets the loader build its default limited cache.
    private static DiskCache createDiskCache(File cacheDir, long maxSize, int maxFileCount) {
        try {
            return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), maxSize, maxFileCount);
        } catch (IOException e) {
            return null;
        }
    }
}
