/*
 * Builds the finance tab pages once the first page of fee records has loaded. On success, and only
 * while the fragment is still added, it rebuilds the fragment's tabs list, attaches a new
 * TabPagerAdapter to the ViewPager, links the TabLayout and gives each tab a custom title view. It
 * then picks a starting tab from the fragment's arguments and clears the finances badge. On
 * failure it shows the server message or a network error.
 */
package app.promotion.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.store.statistics.StatisticalFragment;
import app.core.util.ApiClient;
import app.message.payload.Payload;
import app.model.feeRecord.FeeRecord;
import app.callback.OrderCallback2;
import app.util.RequestBuilder;

import java.util.ArrayList;

public class TabsLoadCallback implements OrderCallback2 {
    public final FinanceTabsFragment fragment;

    public TabsLoadCallback(FinanceTabsFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(boolean success, Object data, ApiClient.ApiResult result) {
        ArrayList<FeeRecord> records = (ArrayList<FeeRecord>) data;

        if (success) {
            // Returns before any view or the child FragmentManager is used, and also before the
            // hideLoading call at the end.
            if (!fragment.isAdded()) {
                return;
            }
            fragment.tabAdapter = fragment.new TabPagerAdapter(fragment.getChildFragmentManager());

            fragment.tabs.clear();
            // The settlement tab is added only when fee records exist, so there are three tabs
            // with records and two without.
            if (!records.isEmpty()) {
                fragment.tabs.add(new Payload(0, fragment.getString(R.string.account_settlement), WalletFragment.class.getName(), new Bundle(), ""));
            }
            //統計資料
            fragment.tabs.add(new Payload(0, fragment.getString(R.string.statistical_data), StatisticalFragment.class.getName(), new Bundle(), ""));

            // 賬單清單
            fragment.tabs.add(new Payload(0, fragment.getString(R.string.bill_list), BillListFragment.class.getName(), new Bundle(), ""));

            fragment.tabAdapter.notifyDataSetChanged();
            fragment.viewPager.setAdapter(fragment.tabAdapter);

            // Connect the tabLayout with the viewPager
            fragment.tabLayout.setupWithViewPager(fragment.viewPager);

            TabLayout.Tab tab;
            View tabView;
            TextView tabTextView;

            // Tabs exist only after setupWithViewPager, and their order matches the tabs list, so
            // each tab index finds its own title.
            for (int tabIndex = 0; tabIndex < fragment.tabLayout.getTabCount(); tabIndex++) {
                tab = fragment.tabLayout.getTabAt(tabIndex);

                if (tab != null) {
                    tabView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.tab_item, null);
                    tabTextView = (TextView) tabView.findViewById(R.id.tabTextView);
                    tabTextView.setText(fragment.tabs.get(tabIndex).title);
                    tab.setCustomView(tabView);
                }
            }

            Bundle bundle;
            int pushAction;

            if ((bundle = fragment.getArguments()) != null) {
                // PUSH_ACTION
                if(bundle.containsKey("PUSH_ACTION")) {
                    pushAction = bundle.getInt("PUSH_ACTION");

                    RequestBuilder.logInt(pushAction, " pushAction");
                    // PUSH_ACTION 10 selects index 2, which is the bill list only when the
                    // settlement tab is present. Any other value selects the first tab.
                    int index = pushAction == 10 ? 2 : 0;
                    RequestBuilder.logInt(index, " index");

                    fragment.viewPager.setCurrentItem(index);
                }
                else if (bundle.containsKey("FRAGMENT_ARG_POSITION")) {
                    int index = bundle.getInt("FRAGMENT_ARG_POSITION", 0);
                    fragment.viewPager.setCurrentItem(index);
                }
            }

            //清除badge
            BadgeManager.INSTANCE.removeBadge(BadgeManager.NavBadge.ORDER_FINANCES);

        } else {
            // An empty server message falls back to the generic network error text.
            String errorMsg = (!result.message.isEmpty()) ? result.message : fragment.hostActivity.getString(R.string.network_error_please_try_again);
            fragment.showToast2(errorMsg);
        }

        fragment.getAnimationHelper().hideLoading();
    }
}
