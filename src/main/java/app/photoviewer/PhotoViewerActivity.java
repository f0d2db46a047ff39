package app.photoviewer;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ColorRes;
import app.IdRes;
import app.base.BaseActivity;
import app.core.DebugLog;
import app.loader.ImageUrlLoader;
import app.loader.ScalablePhotoListener;
import app.view2.ZoomImageView;

import app.listeners.EmptyImageLoadingListener;
import app.listeners.WatermarkImageLoadingListener;
import app.ui.ImageOptions;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.norladex.toBuyStore.activity.ImageLoaderScalablePhotoViewerActivity;

import g.g.a.b.e_2;
import g.g.a.b.g_2;
import g.g.a.b.k_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import sinyi.norladex.lib.view.MyViewPager;
import sinyi.norladex.lib.view.TouchImageView;

/**
 * Full-screen pager over imageUrls. Subclasses set a layout holding photo_viwer_container, plus
 * either scalablePhotoListener or imageUrlLoader.
 */
public abstract class PhotoViewerActivity extends BaseActivity {

    public ArrayList<String> imageUrls = new ArrayList<String>();

    public MyViewPager viewPager;
    
    /**
     * 指定哪个图先显示
     */
    public int initPosition;
    
    public ImageUrlLoader imageUrlLoader;
    
    /**
     * scalable图的 listener
     */
    public ScalablePhotoListener scalablePhotoListener;
    
    
    public ViewPager.OnPageChangeListener pageChangeListener;
    

    /**
     * The layout must be set before the pager lookup, and the extras must be read before onCreate
     * builds the adapter.
     */
    public void initValues() {
        initContentLayout();

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        readIntentExtras();
        
        viewPager = (MyViewPager) findViewById(IdRes.photo_viwer_container);
    }
    
    abstract public void initContentLayout();
    
    @SuppressLint("NewApi")
    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            
            if (bundle.containsKey("IMAGES")) {
                imageUrls = bundle.getStringArrayList("IMAGES");
            }
            
            if (bundle.containsKey("INIT_POSITION")) {
                // Without this extra the first shown page stays 0.
                initPosition = bundle.getInt("INIT_POSITION");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this
        // comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initValues();

        PhotoPagerAdapter mAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(mAdapter);
        // Keeps two pages alive on each side of the current one.
        viewPager.setOffscreenPageLimit(2);
        // Only a listener assigned before this point, for example in initContentLayout, gets
        // attached.
        if (pageChangeListener != null) {
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
        // ViewPager clamps an out-of-range position into the adapter's range.
        viewPager.setCurrentItem(initPosition, true);
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
           
            ZoomImageView zoomImageView = new ZoomImageView(PhotoViewerActivity.this);
            ProgressBar progressBar  = (ProgressBar) zoomImageView.findViewById(IdRes.lineProgressBar);
            zoomImageView.setBackgroundColor(getResources().getColor(ColorRes.black_color));
            progressBar.setVisibility(View.GONE);
            
            
            zoomImageView.touchImageView.viewPager = viewPager;
            String url = imageUrls.get(position);
            
            System.out.println("image.getImageUrl(): " + imageUrls.get(position));
            
            if (scalablePhotoListener != null) {
                TouchImageView touchImageView = zoomImageView.touchImageView; 
                // The listener must be this callback type, or this cast throws ClassCastException.
                ImageLoaderScalablePhotoViewerActivity.ScalablePhotoCallback listener = (ImageLoaderScalablePhotoViewerActivity.ScalablePhotoCallback) scalablePhotoListener;
                DebugLog.log("image url: " + url);
                
                
                /*
                 * 内联的 ImageLoader.displayImage 流程
                 */
                g.g.a.b.d imageLoader = g.g.a.b.d.b();
                
                // This runs once, on the first page loaded. The disk-cache options are chosen only
                // if max heap exceeds 80 MiB (83,886,080 bytes). The flag then stops later pages
                // from re-checking.
                if (!ImageOptions.useMemoryCache) {
                    long memoryClass = Runtime.getRuntime().maxMemory();

                    if (memoryClass > (80 * 1024 * 1024)) {
                        ImageOptions.useDiskCache = true;
                    }
                    ImageOptions.useMemoryCache = true;
                }
                
            
                g.g.a.b.c options = ImageOptions.useDiskCache ? ImageOptions.defaultOptions : ImageOptions.rgbOptions;
                
        	    WatermarkImageLoadingListener watermarkImageLoadingListener = new WatermarkImageLoadingListener(listener, touchImageView, position);
        	    EmptyImageLoadingListener piccasoImageLoadingListener = new EmptyImageLoadingListener(listener);
        		
        	    
        	    g.g.a.b.p.b imageAware = new g.g.a.b.p.b(touchImageView);
    
                // Loader configuration must exist before any display.
                if (imageLoader.a == null) throw new IllegalStateException("ImageLoader must be init with configuration before using");
                if (options == null) options = imageLoader.a.r;
        		
                // An empty or null URL clears the view's pending key and shows the empty-image
                // placeholder. A nonzero resource id wins over the drawable. The listener then
                // gets a null bitmap.
                if (TextUtils.isEmpty(url)) {
                    imageLoader.b.e.remove(Integer.valueOf(imageAware.b()));
                    imageAware.d();
                    boolean b = (options.e != null) || (options.b != 0);
                    if (b) {
                        Resources mResource = imageLoader.a.a;
                        imageAware.e(options.b != 0 ? mResource.getDrawable(options.b) : options.e);
                    } else {
                        imageAware.e(null);
                    }
                    watermarkImageLoadingListener.a(url, imageAware.d(), null);
                } else {

                    final e_2 configuration = imageLoader.a;

                    DisplayMetrics dm = configuration.a.getDisplayMetrics();
                    // Positive configured maxima override the screen size.
                    int widthPixels = configuration.b > 0 ? configuration.b : dm.widthPixels;
                    int heightPixels = configuration.c_3 > 0 ? configuration.c_3 : dm.heightPixels;
                    int maxWidth = widthPixels;
                    int maxHeight = heightPixels;
                    int width = imageAware.c();
                    // A positive view size narrows the cap. Zero, meaning not yet laid out, keeps
                    // the screen value. For example, screen 1080x1920 with view width 720 and
                    // height 0 gives 720x1920.
                    if (width > 0) {
                        maxWidth = Math.min(width, maxWidth);
                        
                    }
                    
                    int height = imageAware.a();
                    if (height > 0) {
                        maxHeight = Math.min(height, maxHeight);
                        
                    }
                    
                    final g.g.a.b.l.c imageSize = new g.g.a.b.l.c(maxWidth, maxHeight);

                    // The key has the form url_WxH, so one URL decoded at different sizes is
                    // cached separately.
                    String memoryCacheKey = new StringBuilder(url).append("_").append(imageSize.a).append("x").append(imageSize.b).toString();
                    imageLoader.b.e.put(imageAware.b(), memoryCacheKey);
                    imageAware.d();
        		
    
                    Bitmap bmp = configuration.n.a(memoryCacheKey);
                    // A recycled bitmap counts as a cache miss.
                    if (bmp != null && !bmp.isRecycled()) {
        			    g.g.a.c.c.a("Load image from memory cache [%s]", memoryCacheKey);
    
                        if (options.p != null) {
                            g_2 engine = imageLoader.b;
                            // The same lock object is reused for every request of this URL. It is
                            // created on first use.
                            ReentrantLock loadingLock = engine.f.get(url);
                            if (loadingLock == null) {
                                loadingLock = new ReentrantLock();
                                engine.f.put(url, loadingLock);
                            }
        				    k_2 displayTask = new k_2(imageLoader.b, bmp, new g.g.a.b.h_2(url, imageAware, imageSize, memoryCacheKey, options, watermarkImageLoadingListener, piccasoImageLoadingListener, loadingLock), g.g.a.b.d.a(options));
        				    // When options.s is set, the task runs right here on the calling
        				    // thread; otherwise it is queued.
        				    if (options.s) {
                                displayTask.run();
                            } else {
                                engine.a();
                                engine.c.execute(displayTask);
                            }
        			    } else {
        				    options.q.a(bmp, imageAware, LoadedFrom.MEMORY_CACHE);
        				    watermarkImageLoadingListener.a(url, imageAware.d(), bmp);
        			    }
                    } else {
    
                        // The loading placeholder works the same way: a nonzero resource id beats
                        // the drawable. With neither, the view is cleared only when options.g is
                        // set.
                        boolean b = (options.d != null) || (options.a != 0);
                        if (b) {
                            Resources mResource = imageLoader.a.a;
                            imageAware.e(options.a != 0 ? mResource.getDrawable(options.a) : options.d);
                        } else if (options.g) {
                            imageAware.e(null);
                        }

                        g_2 engine = imageLoader.b;
                        ReentrantLock loadingLock = engine.f.get(url);
                        if (loadingLock == null) {
                            loadingLock = new ReentrantLock();
                            engine.f.put(url, loadingLock);
                        }
    
                        LoadAndDisplayImageTask displayTask = new LoadAndDisplayImageTask(imageLoader.b, new g.g.a.b.h_2(url, imageAware, imageSize, memoryCacheKey, options, watermarkImageLoadingListener, piccasoImageLoadingListener, loadingLock), g.g.a.b.d.a(options));

                        if (options.s) {
                            displayTask.run();
                        } else {
                            engine.d.execute(new g.g.a.b.f_2(engine, displayTask));
                        }
                    }
        		}

                
            } else {
                if (imageUrlLoader != null) {
                    
                    imageUrlLoader.loadImage(zoomImageView.touchImageView, url);
                    
                } else {
                    // Each page needs either scalablePhotoListener or imageUrlLoader.
                    throw new NullPointerException("setImageLoadingMethod should be set");
                }
                
            }
            progressBar.setVisibility(View.GONE);
            zoomImageView.touchImageView.viewPager = viewPager;
            // The container handed to instantiateItem is this same pager.
            viewPager.addView(zoomImageView);
         

            // The page view is its own key, which matches the identity test in isViewFromObject.
            return zoomImageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }
    
    
}
