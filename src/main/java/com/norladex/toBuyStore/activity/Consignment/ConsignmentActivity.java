/*
 * Runs a two-tab store consignment screen on a ViewPager, with a PagerSlidingTabStrip as the tab
 * bar. refillValues inflates a "CONSIGNMENT_INFO" page driven by StoreDeliveryPresenter and an
 * "ORDER_LIST" page driven by DeliveryOrderListController, each with a loading callback routed to
 * the activity's animation helper. onCreate then links the strip, selects and highlights the tab
 * named by the "FIRST_PAGE" extra, and registers a broadcast receiver and EventBus, which
 * onDestroy unregisters. The pages list is shared by the adapter, the receiver and onEvent.
 */
package com.norladex.toBuyStore.activity.Consignment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;

import app.consignment.delivery.ConsignmentPageChangeListener;
import app.consignment.delivery.DeliveryLoadingView;
import app.consignment.delivery.DeliveryOrderListController;
import app.consignment.delivery.StoreDeliveryPresenter;
import app.state.FlagPair;
import app.ui.base.BaseActivity;
import app.net.http.DeviceHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *  ConsignmentActivity
 *  該Activity裡包含Adapter，用來實作ViewPage。
 */

public class ConsignmentActivity extends BaseActivity {
    // Region View
    public ViewPager viewPager;
    public PagerSlidingTabStrip pagerSlidingTabStrip;
    public LinearLayout tabContainer;
    // End Region

    // Region Variable
    public String initialPageTag = "CONSIGNMENT_INFO";
    /**
     * The list order is the tab order. PagesAdapter holds this same list, not a copy of it.
     */
    public List<PageItem> pages = new ArrayList<>();
    // End Region

    // Region Life Cycle
    @Override
    public int getLayout(){
        return R.layout.activity_history_list;
    }

    /**
     * tabContainer is taken as the strip's first child, cast to LinearLayout. onCreate later
     * indexes its children by page position to recolor a tab title.
     */
    @Override
    public void configLayout() {
        // Set PagerSlidingTabStrip.
        pagerSlidingTabStrip    = findViewById(R.id.pagerSlidingTabStrip);

        // Set ViewPage.
        viewPager               = findViewById(R.id.viewPage);

        // Get and set tabContainer.
        tabContainer            = (LinearLayout) pagerSlidingTabStrip.getChildAt(0);
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle("");
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);

        // The navigation arrow closes the screen through closeActivity, which slides it out just
        // as a back press does.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity(ConsignmentActivity.this);
            }
        });

        setToolBarTitle(getString(R.string.store_consignment));
    }

    @Override
    public void initValues() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Get initialPageTag.
            if (extras != null && extras.containsKey("FIRST_PAGE")) {
                initialPageTag = extras.getString("FIRST_PAGE");
            }
        }
    }

    @Override
    public void onBackPressed() {
        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // refillValues must set the pager's adapter before setViewPager, because the strip builds
        // its tabs from that adapter.
        configLayout();
        configureAppBar();

        initValues();
        refillValues();

        // Set PagerSlidingTabStrip with viewPage.
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setUnderlineHeight(0);
        // The indicator height is 5 dp, converted to pixels by DeviceHelper.
        pagerSlidingTabStrip.setIndicatorHeight(DeviceHelper.getInstance(this).dpToPx(5));

        pagerSlidingTabStrip.setOnPageChangeListener(new ConsignmentPageChangeListener(this));

        // Highlight the tab of the initial page.
        int currentPageNumber = 0;

        // The first page whose tag equals initialPageTag is selected and its tab text turned
        // white. By default "CONSIGNMENT_INFO" gives index 0, and "ORDER_LIST" gives index 1. An
        // unmatched tag leaves page 0 selected and no tab recolored. Each tab child is cast to
        // TextView, in the same order as the pages.
        for (int i = 0; i < pages.size(); i++) {
            ConsignmentActivity.PageItem pageItem = pages.get(i);

            if (initialPageTag.equals(pageItem.tag)) {
                currentPageNumber = i;
                TextView pageTitleTextView = (TextView) tabContainer.getChildAt(i);
                pageTitleTextView.setTextColor(getResources().getColor(R.color.white_color));
                break;
            }
        }

        // Show the initial page.
        viewPager.setCurrentItem(currentPageNumber);
        // broadcastManager comes from BaseActivity. This registration is paired with the
        // unregister call in onDestroy.
        broadcastManager.registerReceiver(orderDetailReceiver, new IntentFilter("SHOW_PURCHASE_ORDER_DETAIL"));

        // Register to EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister receivers.
        broadcastManager.unregisterReceiver(orderDetailReceiver);

        // Unregister from EventBus.
        EventBus.getDefault().unregister(this);
    }
    // End Region

    // Region Setter & Getter
    @Override
    public void refillValues() {
        // AddPages.
        View consignmentInfoView = LayoutInflater.from(this).inflate(R.layout.consignment_details, null);
        // The title literal is what getPageTitle returns for this tab. The loading callbacks only
        // forward to the activity's animation helper.
        ConsignmentActivity.PageItem deliveryInfoPageItem = new ConsignmentActivity.PageItem("CONSIGNMENT_INFO", "叫送餐員", consignmentInfoView, new StoreDeliveryPresenter(this, consignmentInfoView, new DeliveryLoadingView() {
            @Override
            public void showLoading() {
                getAnimationHelper().showLoading();
            }

            @Override
            public void hideLoading() {
                getAnimationHelper().hideLoading();
            }
        }));
        pages.add(deliveryInfoPageItem);

        View orderListView = LayoutInflater.from(this).inflate(R.layout.item_order_list, null);
        ConsignmentActivity.PageItem orderListPageItem = new ConsignmentActivity.PageItem("ORDER_LIST", "歷史紀錄", orderListView, new DeliveryOrderListController(this, orderListView, new DeliveryLoadingView() {
            @Override
            public void showLoading() {
                getAnimationHelper().showLoading();
            }

            @Override
            public void hideLoading() {
                getAnimationHelper().hideLoading();
            }
        }));
        pages.add(orderListPageItem);

        // Both pages are notified as visible before the adapter is set, even though the pager
        // shows only one page at a time.
        for (ConsignmentActivity.PageItem pageItem : pages) {
            pageItem.listener.onVisibilityChanged(true);  // Mark every page as visible.
        }

        viewPager.setAdapter(new ConsignmentActivity.PagesAdapter(pages));
    }
    // End Region

    // Region Inner Class
    public interface VisibilityListener {
        void onVisibilityChanged(Boolean visible);
    }

    /**
     * tag identifies the page for the initial selection and for the receiver, title labels its
     * tab, view is its prebuilt content, and listener receives visibility changes.
     */
    public class PageItem {
        public String tag, title;
        public View   view;
        public VisibilityListener listener;

        public PageItem(String tag, String title, View view, VisibilityListener listener) {
            this.tag      = tag;
            this.title    = title;
            this.view     = view;
            this.listener = listener;
        }
    }

    public class PagesAdapter extends PagerAdapter {
        public List<ConsignmentActivity.PageItem> pages;

        public PagesAdapter(List<ConsignmentActivity.PageItem> pages) {
            this.pages    = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The views live in the pages list, so removing one from the container does not
            // discard it, and instantiateItem reattaches the same instance later.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return pages.get(i).title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is itself the key object, which is why isViewFromObject can compare by
            // identity.
            container.addView(pages.get(position).view);
            return pages.get(position).view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * A static helper, used by the toolbar navigation listener, that slides the given activity
     * out.
     */
    public static void closeActivity(ConsignmentActivity activity) {
        activity.slideOutToFinish();
    }

    // Opens the purchase order detail when the order list page exists.
    public BroadcastReceiver orderDetailReceiver          = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A PurchaseOrderDetailActivity is started once for each page tagged "ORDER_LIST",
            // which is one start with the pages built here. The "EXTRA_ORDER_ID" extra carries the
            // Bundle stored under "objectId" in the broadcast's extras, read with getBundle rather
            // than getString.
            for (PageItem pageItem : pages) {
                switch (pageItem.tag) {
                    case "ORDER_LIST":
                        Intent consignmentOrderList = new Intent(ConsignmentActivity.this, PurchaseOrderDetailActivity.class);
                        consignmentOrderList.putExtra("EXTRA_ORDER_ID", intent.getExtras().getBundle("objectId"));
                        consignmentOrderList.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        slideInToStartActivity(consignmentOrderList);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * greenrobot EventBus calls onEvent for each posted FlagPair while this activity is
     * registered, that is between onCreate and onDestroy. A FlagPair whose secondFlag is false is
     * ignored.
     */
    public void onEvent(FlagPair flagPair) {
        // Mark every page as visible again.
        if (flagPair.secondFlag) {
            for (PageItem pageItem : pages) {
                pageItem.listener.onVisibilityChanged(true);
            }
        }
    }
    // End Region

}
