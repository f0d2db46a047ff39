package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norladex.toBuyStore.R;

import app.core.DebugLog;
import app.display.RoundedBitmapDisplayer;

import g.g.a.a.b.b.b;

import java.io.File;
import java.io.IOException;

public class ImageLoaderSetup {
    public static ImageLoaderSetup instance;
    public static g.g.a.b.d imageLoader;

    public static Context appContext;
    public ImageLoaderSetup(Context context) {
        ImageScaleType imageScaleType = ImageScaleType.EXACTLY;

        // Created if missing. The result of mkdir is ignored.
        File cacheDir = new File(context.getCacheDir(), "imgcachedir");
        if(!cacheDir.exists()){
            cacheDir.mkdir();
        }
        DebugLog.log(cacheDir.getAbsolutePath());

        g.g.a.b.c.b listViewBuilder = new g.g.a.b.c.b();
        listViewBuilder.h = true;
        listViewBuilder.i = true;
        listViewBuilder.j = imageScaleType;
        listViewBuilder.a(Bitmap.Config.RGB_565);
        listViewBuilder.b();

        g.g.a.b.c.b gridViewBuilder = new g.g.a.b.c.b();
        gridViewBuilder.h = true;
        gridViewBuilder.i = true;
        gridViewBuilder.q = new RoundedBitmapDisplayer();
        gridViewBuilder.j = imageScaleType;
        gridViewBuilder.a(Bitmap.Config.RGB_565);
        gridViewBuilder.b = R.drawable.ic_launcher;
        gridViewBuilder.b();

        g.g.a.b.c.b listViewVaryingSizeBuilder = new g.g.a.b.c.b();
        listViewVaryingSizeBuilder.h = true;
        listViewVaryingSizeBuilder.i = true;
        listViewVaryingSizeBuilder.b = R.drawable.ic_launcher;
        listViewVaryingSizeBuilder.j = ImageScaleType.NONE_SAFE;
        listViewVaryingSizeBuilder.b();

        g.g.a.b.c.b gridViewVaryingSizeBuilder = new g.g.a.b.c.b();
        gridViewVaryingSizeBuilder.h = true;
        gridViewVaryingSizeBuilder.a(Bitmap.Config.RGB_565);
        gridViewVaryingSizeBuilder.j = ImageScaleType.IN_SAMPLE_INT;
        gridViewVaryingSizeBuilder.b = R.drawable.ic_launcher;
        gridViewVaryingSizeBuilder.i = true;
        g.g.a.b.c optionsGridViewVaryingSize = gridViewVaryingSizeBuilder.b();

        // Loader configuration
        g.g.a.b.e_2.b configBuilder = new g.g.a.b.e_2.b(context);
        configBuilder.b = 480;
        configBuilder.c = 320;
        if (configBuilder.g != null || configBuilder.h != null) {
            g.g.a.c.c.e("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.k = 5;
        configBuilder.m = true;
        configBuilder.w = optionsGridViewVaryingSize;
        // 4 * 1024 * 1024 = 4194304 bytes, the same 4 MiB written to configBuilder.o below.
        b memoryCache = new b(4 * 1024 * 1024);
        // These checks only log overlap warnings. Every assignment still happens, and the last
        // write to configBuilder.o wins.
        if (configBuilder.o != 0) {
            g.g.a.c.c.e("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.r = memoryCache;
        if (memoryCache != null) {
            g.g.a.c.c.e("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.o = 4194304;
        if (configBuilder.r != null) {
            g.g.a.c.c.e("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        // 20 percent of the maximum heap
        configBuilder.o = (int) (20 / 100.0F * Runtime.getRuntime().maxMemory());
        g.g.a.a.a.b.b diskCache = new g.g.a.a.a.b.b(cacheDir);
        if (configBuilder.p > 0L || configBuilder.q > 0) {
            g.g.a.c.c.e("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if (configBuilder.t != null) {
            g.g.a.c.c.e("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.s = diskCache;
        if (diskCache != null) {
            g.g.a.c.c.e("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 209715200 = 200 * 1024 * 1024 bytes, that is 200 MiB.
        configBuilder.p = 209715200;
        if (configBuilder.s != null) {
            g.g.a.c.c.e("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        configBuilder.q = 10000;

        // Fill in defaults for everything not set above
        if (configBuilder.g == null) {
            // configBuilder.k is 5 from above, so this executor is built with that value.
            configBuilder.g = g.f.a.c.g0.k_2.n(configBuilder.k, configBuilder.l, configBuilder.n);
        } else {
            configBuilder.i = true;
        }
        if (configBuilder.h == null) {
            configBuilder.h = g.f.a.c.g0.k_2.n(configBuilder.k, configBuilder.l, configBuilder.n);
        } else {
            configBuilder.j = true;
        }
        // Skipped in this setup because configBuilder.s already holds diskCache. The block only
        // applies when no disk cache was given.
        if (configBuilder.s == null) {
            if (configBuilder.t == null) {
                configBuilder.t = new g.g.a.a.a.c.a();
            }
            Context builderContext = configBuilder.a;
            g.g.a.a.a.c.a nameGenerator = configBuilder.t;
            long maxCacheSize = configBuilder.p;
            int maxFileCount = configBuilder.q;
            File cacheRoot = g.f.a.c.g0.k_2.p(builderContext, false);
            File individualDir = new File(cacheRoot, "uil-images");
            // If the subdirectory cannot be created, the cache root itself is used.
            if (!individualDir.exists() && !individualDir.mkdir()) {
                individualDir = cacheRoot;
            }
            g.g.a.a.a.a createdDiskCache;
            create: {
                // A size- or count-limited cache is tried first. An IOException is logged and
                // falls through to the unlimited cache below.
                if (maxCacheSize > 0L || maxFileCount > 0) {
                    File reserveRoot = g.f.a.c.g0.k_2.p(builderContext, true);
                    File reserveDir = new File(reserveRoot, "uil-images");
                    File limitedDir = !reserveDir.exists() && !reserveDir.mkdir() ? reserveRoot : reserveDir;
                    try {
                        createdDiskCache = new g.g.a.a.a.b.c.b(limitedDir, individualDir, nameGenerator, maxCacheSize, maxFileCount);
                        break create;
                    } catch (IOException ex) {
                        g.g.a.c.c.c(ex);
                    }
                }
                File fallbackRoot = g.f.a.c.g0.k_2.p(builderContext, true);
                createdDiskCache = new g.g.a.a.a.b.b(fallbackRoot, individualDir, nameGenerator);
            }
            configBuilder.s = createdDiskCache;
        }
        // Skipped here, since configBuilder.r was set above.
        if (configBuilder.r == null) {
            Context builderContext = configBuilder.a;
            int memoryCacheSize = configBuilder.o;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) builderContext.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // 0x100000 is the large heap flag of the application
                boolean largeHeap = (builderContext.getApplicationInfo().flags & 0x100000) != 0;
                // Memory class 256 gives 256 * 1048576 / 8 = 33554432 bytes, one eighth of the
                // heap class.
                memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            }
            configBuilder.r = new b(memoryCacheSize);
        }
        // configBuilder.m was set true above, so this wrap always applies in this setup.
        if (configBuilder.m) {
            configBuilder.r = new g.g.a.a.b.b.a(configBuilder.r, new g.g.a.c.d());
        }
        if (configBuilder.u == null) {
            Context builderContext = configBuilder.a;
            configBuilder.u = new g.g.a.b.o.a(builderContext);
        }
        if (configBuilder.v == null) {
            boolean writeLogs = configBuilder.x;
            configBuilder.v = new g.g.a.b.m.a(writeLogs);
        }
        if (configBuilder.w == null) {
            configBuilder.w = new g.g.a.b.c.b().b();
        }
        // Built only after every unset field has been filled with a default.
        g.g.a.b.e_2 configuration = new g.g.a.b.e_2(configBuilder, null);

        g.g.a.b.d loader = g.g.a.b.d.b();
        // Set even when the initialization below is skipped.
        imageLoader = loader;
        // Initialize only once
        synchronized (loader) {
            // A second ImageLoaderSetup keeps the first configuration and only logs a warning.
            if (loader.a == null) {
                g.g.a.c.c.a("Initialize ImageLoader with configuration");
                loader.b = new g.g.a.b.g_2(configuration);
                loader.a = configuration;
            } else {
                g.g.a.c.c.e("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }
}
