package app.orderdetail.action;

import com.google.android.material.tabs.TabLayout;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;

import app.net.http.PrefsHelper;

/**
 * Only onTabSelected reacts to the tab; the other two do nothing.
 */
public class OrderTabListener implements TabLayout.OnTabSelectedListener {
    public final OrderDetailActivity activity;

    public OrderTabListener(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Group mode is true only when the tab position is 1. It is stored in preferences before loading, so
        // the choice persists.
        final boolean isGroupBuyMode = tab.getPosition() == 1;
        PrefsHelper.putBoolean(activity, "IS_ORDER_MENU_GROUP_MODE", isGroupBuyMode);
        ((OrderDetailPresenter) activity.presenter).loadGroupBuy(isGroupBuyMode);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
