/*
 * Hosts four order lists in swipeable tabs, with the store's pause control in the toolbar.
 * onCreateView fills tabs with one Payload per list, and the pager adapter builds an
 * OrderListFragment from each entry's class name and arguments. Tab titles come from the same
 * entries, so a title change appears once the tab strip is notified. While the fragment is
 * started, a one-second timer task keeps storeSuspended current. While it is resumed, a local
 * broadcast marks the first tab as having new orders, and a push category in the arguments selects
 * a tab once.
 */
package app.order.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.SuspendTime;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.view.DisableScrollViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapter.SimplePickerAdapter;
import app.message.payload.Payload;
import app.net.http.DeviceHelper;
import app.core.DebugLog;
import app.store.service.DeliveryStoreService;
import app.ui.base.BaseFragment;
import app.order.detail.OrderListFragment;
import app.order.detail.OrderListPresenter;

import java.util.ArrayList;
import java.util.Timer;

public class OrderTabsFragment extends BaseFragment {
    public DisableScrollViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;

    public LocalBroadcastManager broadcastManager = null;
    /**
     * Tab entries, index-aligned with pager positions. The title is what the strip shows; the
     * subtitle keeps the plain name that updateTabTitle rebuilds from.
     */
    public ArrayList<Payload> tabs = new ArrayList<>();

    /**
     * Created in onStart and cancelled in onStop. A cancelled Timer cannot take new tasks, so each
     * start makes a new one.
     */
    public Timer refreshTimer = null;
    /**
     * Written from the timer's thread and read when the menu is built.
     */
    public boolean storeSuspended = false;

    @Override
    public int getLayout() {
        return R.layout.fragment_main;
    }

    /**
     * Rebuilds the title from the subtitle: an empty mark restores it, and any other mark is
     * appended in parentheses, so subtitle New with mark N gives New(N). Only the model changes,
     * so callers notify the tab strip afterwards. The position must be a valid index into tabs.
     */
    public final void updateTabTitle(int position, String newMark) {
        Payload tabPayload = tabs.get(position);
        String originTitle = tabPayload.subtitle;

        tabPayload.title = newMark.equals("") ? originTitle : originTitle + "(" + newMark + ")";

        DebugLog.log("tab title: update!");
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Opening the first tab clears its new-order mark.
            if (position == 0) {
                updateTabTitle(0, "");
                tabStrip.notifyDataSetChanged();
            }

            // reload orders
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                // Only the child with the visible hint reloads. Every child fragment is cast, so
                // each must be an OrderListFragment.
                if (fragment.getUserVisibleHint()) {
                    ((OrderListPresenter) ((OrderListFragment) fragment).presenter).loadOrders(fragment.getResources());
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any UPDATE_GET_ORDER broadcast marks the first tab with N until that tab is selected
            // again.
            updateTabTitle(0, "N");
            tabStrip.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained once here and used by onResume and onPause to register and unregister the
        // receiver.
        broadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_supspend_business, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            if (item.getItemId() == R.id.suspend) {
                // The suspend entry uses a custom action view, so its label and its click are
                // wired here rather than through onOptionsItemSelected.
                View actionView = item.getActionView();
                TextView tv = actionView.findViewById(R.id.titleTextView);
                // The label follows storeSuspended, which StoreStatusTask updates and then invalidates
                // the menu on a change.
                int titleResId = storeSuspended ? R.string.menu_title_suspend : R.string.menu_title_not_suspend;
                tv.setText(titleResId);

                actionView.setOnClickListener((v) -> {
                    if (item.getItemId() == R.id.suspend) {
                        ArrayAdapter<SuspendTime> arrayAdapter = new SimplePickerAdapter<>(getContext());
                        arrayAdapter.add(SuspendTime.fifteenMins);
                        arrayAdapter.add(SuspendTime.thirtyMins);
                        arrayAdapter.add( SuspendTime.fortyFiveMins);
                        arrayAdapter.add(SuspendTime.sixtyMins);

                        if (OwnedStore.getInstance().getMyStore().getSuspendRemainingMillis() > 1000) {
                            arrayAdapter.add(SuspendTime.stop);
                        }

                        // Inside the lambda, this still refers to the fragment, so the choice goes
                        // to the fragment's own onSuspendTimeSelected.
                        showPickerDialog2(R.string.suspend_time_title, arrayAdapter, this::onSuspendTimeSelected);
                    }
                });
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onSuspendTimeSelected(Object selectData) {
        if (selectData instanceof SuspendTime) {
            SuspendTime chosen = (SuspendTime) selectData;

            animationHelper.showLoading();
            // A successful timed pause switches the pager to the first tab, while a successful
            // stop shows a toast instead. Failure is shown only while attached, with the network
            // error text when the server message is empty. Loading is hidden either way.
            DeliveryStoreService.suspendStore(chosen.minutes, (suc, resp, err) -> {
                if (suc) {
                    if (chosen.equals(SuspendTime.stop)) {
                        showTopToast2(R.string.suspend_time_stopped);
                    }
                    else {
                        viewPager.setCurrentItem(0, true);
                    }
                }
                else if (isAdded()) {
                    String message = err.errorMessage.isEmpty() ?
                            getString(R.string.network_error_please_try_again) :
                            err.errorMessage;

                    showToast2(message);
                }

                animationHelper.hideLoading();
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getArguments().getString("FRAGMENT_ARG_TITLE");
        // Tab to open first; when the argument is missing, the first tab is used.
        int selectedTab = getArguments().getInt("FRAGMENT_ARG_POSITION", 0);

        {
            // Cleared first so that a recreated view does not append a second set of four tabs.
            tabs.clear();
            // Each entry holds the same string as title and subtitle, the list fragment's class
            // name, and arguments carrying the list index and list type. Together these are what
            // getItem needs to build the page.
            tabs.add(new Payload(
                    0,
                    getString(R.string.order_new),
                    OrderListFragment.class.getName(),
                    OrderListFragment.newArguments(0, "newOrder"),
                    getString(R.string.order_new)
            ));
            tabs.add(new Payload(
                    0,
                    getString(R.string.order_my),
                    OrderListFragment.class.getName(),
                    OrderListFragment.newArguments(1, "courierOrder"),
                    getString(R.string.order_my)
            ));
            tabs.add(new Payload(
                    0,
                    getString(R.string.order_shipping),
                    OrderListFragment.class.getName(),
                    OrderListFragment.newArguments(2, "shippingOrder"),
                    getString(R.string.order_shipping)
            ));
            tabs.add(new Payload(
                    0,

                    getString(R.string.order_shipped),
                    OrderListFragment.class.getName(),
                    OrderListFragment.newArguments(3, "shippedOrder"),
                    getString(R.string.order_shipped)
            ));
        }

        viewPager = this.rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(new OrderTabsPagerAdapter(getChildFragmentManager()));
        // TouchConsumer returns false, so touches go on to the pager's own handling.
        viewPager.setOnTouchListener(TouchConsumer.instance);

        viewPager.setPagingEnabled(true);

        tabStrip = this.rootView.findViewById(R.id.pagerSlidingTabStrip);

        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);

        // Indicator sizes are given in dp and converted to pixels for this device: 25 dp of margin
        // and 4 dp of height.
        int indicatorMarginWidth = DeviceHelper
                .getInstance(this.getContext())
                .dpToPx(25);

        int indicatorHeight = DeviceHelper
                .getInstance(this.getContext())
                .dpToPx(4);

        tabStrip.setIndicatorMarginWidth(indicatorMarginWidth);
        tabStrip.setIndicatorHeight(indicatorHeight);
        // The listener is set on the tab strip rather than on the pager, after setViewPager has
        // linked the two.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(selectedTab);

        // Needed for onCreateOptionsMenu to be called, which adds the suspend control.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Serves pages from tabs: the count and titles read the list directly. getItem is called only
     * when the manager has no fragment for a position yet.
     */
    public class OrderTabsPagerAdapter extends FragmentPagerAdapter {

        public OrderTabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

        @Override
        public Fragment getItem(int i) {
            // Fragment.instantiate creates the class named by action and sets extras as its
            // arguments.
            return Fragment.instantiate(
                    getActivity(),
                    tabs.get(i).action,
                    tabs.get(i).extras);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed, matching the unregister in onPause.
        broadcastManager.registerReceiver(updateReceiver, new IntentFilter("UPDATE_GET_ORDER"));

        Bundle args = getArguments();
        // A push category selects a tab once. Values 0 to 3 select that tab and any other value
        // leaves the pager as it is. The key is then removed so later resumes do not switch tabs
        // again.
        if (args != null && (args.containsKey("PUSH_CATEGORY"))) {
            DebugLog.log("PUSH_CATEGORY=" + getArguments().get("PUSH_CATEGORY"));


            if (args.get("PUSH_CATEGORY") != null) {
                String category = getArguments().getString("PUSH_CATEGORY");

                switch (category) {
                    case "0": // 接單
                        viewPager.setCurrentItem(0);
                        break;
                    case "1": // 我的配送
                        viewPager.setCurrentItem(1);
                        break;
                    case "2": // 顧客收貨
                        viewPager.setCurrentItem(2);
                        break;
                    case "3": // 配送結束
                        viewPager.setCurrentItem(3);
                        break;
                }
            }

            getArguments().remove("PUSH_CATEGORY");
        } else {
            DebugLog.log("checkTabSwitchActionFromPortal: no tabswitch identifiers");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        broadcastManager.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        // start refresh timer
        refreshTimer = new Timer();
        // The first run is immediate, then the task repeats every 1000 ms on the timer's thread.
        refreshTimer.schedule(new StoreStatusTask(this), 0, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();

        // purge clears the cancelled tasks from the queue once the timer is stopped.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    /**
     * Always returns false, so TouchConsumer never consumes a touch.
     */
    public static boolean consumeTouch(View view, MotionEvent event) {
        return false;
    }
}
