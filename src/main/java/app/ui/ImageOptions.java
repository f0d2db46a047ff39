package app.ui;

import android.graphics.Bitmap;

import com.norladex.toBuyStore.R;

public class ImageOptions {
    public static g.g.a.b.c defaultOptions;
    public static g.g.a.b.c placeholderOptions;
    public static g.g.a.b.c rgbOptions;
    public static g.g.a.b.c rgbPlaceholderOptions;
    public static Boolean useMemoryCache;
    public static Boolean useDiskCache;


    static {
        // Each option set gets a fresh builder so fields never carry over. rgbOptions is the only
        // set without a drawable.
        g.g.a.b.c.b builder = new g.g.a.b.c.b( );
        builder.h = true;
        builder.i = true;
        builder.a = R.drawable.ic_launcher;
        defaultOptions = builder.b( );

        builder = new g.g.a.b.c.b( );
        builder.h = true;
        builder.i = true;
        builder.a = R.drawable.placeholder_img;
        builder.m = true;
        placeholderOptions = builder.b( );

        builder = new g.g.a.b.c.b( );
        builder.h = true;
        builder.i = true;
        builder.a(Bitmap.Config.RGB_565);
        builder.m = true;
        rgbOptions = builder.b( );
        builder = new g.g.a.b.c.b( );
        builder.h = true;
        builder.i = true;
        builder.a(Bitmap.Config.RGB_565);
        builder.a = R.drawable.placeholder_img;
        builder.m = true;
        rgbPlaceholderOptions = builder.b( );
        // Both flags start FALSE. Nothing in this block reads them.
        useDiskCache = useMemoryCache = Boolean.FALSE;
    }
}
