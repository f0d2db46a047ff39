package app.orderdetail.action;

import com.google.android.material.tabs.TabLayout;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;

import app.net.http.PrefsHelper;

/**
 * Only b reacts to the tab. a and c do nothing.
 */
public class OrderTabListener implements TabLayout.d {
    public final OrderDetailActivity activity;

    public OrderTabListener(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        // Group mode is true only when tab.d is 1. It is stored in preferences before loading, so
        // the choice persists.
        final boolean isGroupBuyMode = tab.d == 1;
        PrefsHelper.putBoolean(activity, "IS_ORDER_MENU_GROUP_MODE", isGroupBuyMode);
        ((OrderDetailPresenter) activity.presenter).loadGroupBuy(isGroupBuyMode);
    }

    @Override
    public void a(TabLayout.g_2 tab) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
    }
}
