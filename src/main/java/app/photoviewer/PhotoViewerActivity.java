/*
 * Full-screen photo pager: onCreate reads a list of image URLs and a start index from the intent
 * extras, then fills a view pager with one zoomable image view per URL. Subclasses supply the
 * layout through initContentLayout, which must contain the pager view. They also set either
 * scalablePhotoListener, which must be an ImageLoadingContext and routes loading through the
 * universal image loader with watermark and empty listeners, or imageUrlLoader, which loads each
 * URL itself. One of them must be set before pages are built, because a page with neither throws.
 */
package app.photoviewer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.core.DebugLog;
import app.loader.ImageUrlLoader;
import app.loader.ScalablePhotoListener;
import app.view2.ZoomImageView;

import app.listeners.EmptyImageLoadingListener;
import app.listeners.WatermarkImageLoadingListener;
import app.ui.ImageOptions;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ImageLoaderScalablePhotoViewerActivity;

import java.util.ArrayList;

import sinyi.norladex.lib.view.MyViewPager;
import sinyi.norladex.lib.view.TouchImageView;

public abstract class PhotoViewerActivity extends BaseActivity {

    /**
     * Empty by default, so without an IMAGES extra the pager gets zero pages.
     */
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
     * Order matters: the content layout must be in place before findViewById can find the pager,
     * and the extras are read here so onCreate can use initPosition.
     */
    public void initValues() {
        initContentLayout();

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        readIntentExtras();
        
        viewPager = (MyViewPager) findViewById(R.id.photo_viwer_container);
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
                initPosition = bundle.getInt("INIT_POSITION");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added, which is why it comes
        // before super.onCreate and initValues.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initValues();

        PhotoPagerAdapter mAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one attached, so neighbouring images are
        // already loaded when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        if (pageChangeListener != null) {
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
        // Smooth-scrolls to the starting page; with no INIT_POSITION extra this is page 0.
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
            // The progress bar is found inside the zoom view's own layout and hidden, so images
            // load without a visible indicator.
            ProgressBar progressBar  = (ProgressBar) zoomImageView.findViewById(R.id.lineProgressBar);
            zoomImageView.setBackgroundColor(getResources().getColor(R.color.black_color));
            progressBar.setVisibility(View.GONE);
            
            
            zoomImageView.touchImageView.viewPager = viewPager;
            String url = imageUrls.get(position);
            
            System.out.println("image.getImageUrl(): " + imageUrls.get(position));
            
            if (scalablePhotoListener != null) {
                TouchImageView touchImageView = zoomImageView.touchImageView; 
                ImageLoaderScalablePhotoViewerActivity.ImageLoadingContext listener = (ImageLoaderScalablePhotoViewerActivity.ImageLoadingContext) scalablePhotoListener;
                DebugLog.log("image url: " + url);
                
                
                ImageLoader imageLoader = ImageLoader.getInstance();
                
                // While useMemoryCache is false, the cache flags are decided once from the heap
                // limit: a 128 MB max heap exceeds the 80 MB threshold (83,886,080 bytes) and
                // turns disk caching on, while a 64 MB heap leaves useDiskCache as it was.
                if (!ImageOptions.useMemoryCache) {
                    long memoryClass = Runtime.getRuntime().maxMemory();

                    if (memoryClass > (80 * 1024 * 1024)) {
                        ImageOptions.useDiskCache = true;
                    }
                    ImageOptions.useMemoryCache = true;
                }
                
            
                // Disk caching selects the default options; otherwise the RGB options are used.
                DisplayImageOptions options = ImageOptions.useDiskCache ? ImageOptions.defaultOptions : ImageOptions.rgbOptions;
                
        	    WatermarkImageLoadingListener watermarkImageLoadingListener = new WatermarkImageLoadingListener(listener, touchImageView, position);
        	    EmptyImageLoadingListener piccasoImageLoadingListener = new EmptyImageLoadingListener(listener);

                imageLoader.displayImage(url, new ImageViewAware(touchImageView), options, watermarkImageLoadingListener, piccasoImageLoadingListener);

            } else {
                // A page with neither a scalable listener nor a URL loader has no way to load, so
                // building it throws.
                if (imageUrlLoader != null) {
                    
                    imageUrlLoader.loadImage(zoomImageView.touchImageView, url);
                    
                } else {
                    throw new NullPointerException("setImageLoadingMethod should be set");
                }
                
            }
            progressBar.setVisibility(View.GONE);
            zoomImageView.touchImageView.viewPager = viewPager;
            // The page view is added to the pager and returned as the key that isViewFromObject
            // compares by identity and destroyItem removes.
            viewPager.addView(zoomImageView);
         

            return zoomImageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }
    
    
}
