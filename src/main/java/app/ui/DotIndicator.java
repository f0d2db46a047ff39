/*
 * Holds the views and state of a pager shown with a row of dot images, plus a pager adapter that
 * serves a fixed list of page views. hide turns the whole indicator off and stores false in
 * preferences under key. The adapter hands each page view back as its own item.
 * IndicatorPageListener reads dots, normalDot and selectedDot to mark the current page.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.http.PrefsHelper;

import com.norladex.toBuyStore.R;

import java.util.ArrayList;
import java.util.List;

public class DotIndicator {

    public boolean playing;
    /**
     * Preference key that hide writes false to; it stays empty until a caller sets it.
     */
    public String key = "";

    public List<View> pages;
    /**
     * Drawable ids for the unselected and selected dot, set in the constructor.
     */
    public int selectedDot;
    public int normalDot;
    /**
     * Images for the dots; stays null unless a caller assigns it.
     */
    public int[] drawables;

    public ViewPager viewPager;
    public LinearLayout dotContainer;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public TextView counterText;
    public ImageView[] dots;

    public View rootView;

    public DotIndicator(View rootView)
    {
        selectedDot = R.drawable.ic_point_pressed;
        normalDot = R.drawable.ic_point_normal;
        this.rootView = rootView;

        pages = new ArrayList<View>();
    }

    public void hideOnDetach(Context context, View rootView) {

        this.hide(context);
    }

    /**
     * Clears playing and hides the bottom layout, top layout and pager. It throws
     * NullPointerException if any of those three views is still unassigned.
     */
    public void hide(Context context) {

        this.playing = false;

        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        PrefsHelper.putBoolean(context, this.key, false);
    }

    public class PageAdapter extends PagerAdapter {

        /**
         * The same list the caller passed in; getCount and instantiateItem read it on every call.
         */
        public List<View> views;

        public PageAdapter(List<View> views, IndicatorPageListener listener)
        {
           this.views = views;
        }

        @Override
        public int getCount() {

            return views.size();
        }

        /**
         * Returns the page view itself as the item, so the identity check in isViewFromObject matches each item
         * to its view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int i) {

            container.addView(views.get(i));
            return views.get(i);
        }

        /**
         * The object passed in is the page view returned by instantiateItem, so it is cast
         * straight back to a View for removal.
         */
        @Override
        public void destroyItem(View container, int i, Object object) {

            ((ViewPager)container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {

            return v == ((View)obj);
        }
    }

}
