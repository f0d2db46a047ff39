/*
 * Builds the navigation drawer entries for the current store. The order list entry is always added
 * and pinned. The courier entry appears only for consignment version 1 stores, and every other
 * entry appears only when its feature key is in the given list. Items are kept in a map keyed by
 * menu id, and sortedMenuIds lists those ids in ascending order.
 */
package app.listeners.drawer;

import android.content.Context;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.Type;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.business.BusinessFragment;
import app.commentary.StatisticsTabsFragment;
import app.order.tabs.OrderTabsFragment;
import app.promotion.ui.DiscountListFragment;
import app.promotion.ui.FinanceTabsFragment;
import app.promotion.ui.StorePromotionFragment;
import app.promotion.ui.SystemNoticeFragment;
import app.promotion.ui.WebViewFragment;
import app.store.product.customization.ProductTabFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawerMenuBuilder {
    /**
     * Feature keys granted to the store, matched exactly and case-sensitively through
     * ArrayList.contains.
     */
    public ArrayList<String> storeFeatures;
    /**
     * Maps a menu id to its item; each put uses the same number as the item's menuId, so a key
     * always equals that item's id.
     */
    public Map<Integer, DrawerMenuItem> menuItems;
    /**
     * The keys of menuItems in ascending order, fixed at construction; items put into the map
     * later do not appear here.
     */
    public List<Integer> sortedMenuIds;

    /**
     * The features list is stored as given, not copied, and OwnedStore.instance.myStore must
     * already be set because the courier check reads it.
     */
    public DrawerMenuBuilder(Context context, ArrayList<String> features) {
        Type type = Type.primary;
        Type type2 = Type.normal;
        this.storeFeatures = new ArrayList<>();
        this.storeFeatures = features;
        this.menuItems = new HashMap<>();
        // The order list uses id 0 and is added unconditionally, so the sorted list always starts
        // with it.
        DrawerMenuItem menuItem2 = new DrawerMenuItem(context, type, 0, R.drawable.btn_menu_order, R.string.order_list, OrderTabsFragment.class.getName(), true, true);
        // Pinned, and given the background without a bottom divider in place of the default
        // bg_toolbar that DrawerMenuItem sets.
        menuItem2.pinned = true;
        menuItem2.backgroundRes = R.drawable.bg_toolbar_without_bottom_divider;
        this.menuItems.put(0, menuItem2);
        if (OwnedStore.instance.myStore.isConsignmentVer1Store) {
            // The courier entry has an empty class name and no arrow, so it names no fragment.
            this.menuItems.put(1, new DrawerMenuItem(context, type, 1, R.drawable.btn_menu_courier, R.string.drawer_list_titles_delivery_on_demand, "", true, false));
        }
        if (this.storeFeatures.contains("businessSetting")) {
            this.menuItems.put(2, new DrawerMenuItem(context, type2, 2, R.drawable.btn_menu_open_times, R.string.business_setting, BusinessFragment.class.getName(), true, true));
        }
        if (this.storeFeatures.contains("productManagement")) {
            DrawerMenuItem menuItem22 = new DrawerMenuItem(context, type2, 3, R.drawable.btn_menu_meals, R.string.product_manager, ProductTabFragment.class.getName(), true, true);
            // The product, finance and overview entries (ids 3, 5 and 8) also use the background
            // without a bottom divider.
            menuItem22.backgroundRes = R.drawable.bg_toolbar_without_bottom_divider;
            this.menuItems.put(3, menuItem22);
        }
        if (this.storeFeatures.contains("activityDiscount")) {
            this.menuItems.put(4, new DrawerMenuItem(context, type2, 4, R.drawable.btn_menu_events_discounts, R.string.discount_setting, DiscountListFragment.class.getName(), true, true));
        }
        if (this.storeFeatures.contains("statisticalBill")) {
            DrawerMenuItem menuItem23 = new DrawerMenuItem(context, type2, 5, R.drawable.btn_menu_finances, R.string.history_list, FinanceTabsFragment.class.getName(), true, true);
            menuItem23.backgroundRes = R.drawable.bg_toolbar_without_bottom_divider;
            this.menuItems.put(5, menuItem23);
        }
        if (this.storeFeatures.contains("activityNotice")) {
            // Store activity notices and Q&A (ids 6 and 15) both name WebViewFragment; only their
            // ids and titles tell them apart.
            this.menuItems.put(6, new DrawerMenuItem(context, type2, 6, R.drawable.btn_menu_store_notice, R.string.store_activity_manage, WebViewFragment.class.getName(), true, true));
        }
        if (this.storeFeatures.contains("businessOverview")) {
            DrawerMenuItem menuItem24 = new DrawerMenuItem(context, type2, 8, R.drawable.btn_menu_statistics, R.string.store_business_overview, StatisticsTabsFragment.class.getName(), true, true);
            menuItem24.backgroundRes = R.drawable.bg_toolbar_without_bottom_divider;
            this.menuItems.put(8, menuItem24);
        }
        if (this.storeFeatures.contains("platformServices")) {
            this.menuItems.put(10, new DrawerMenuItem(context, type2, 10, R.drawable.btn_menu_promotion, R.string.promotion_services, StorePromotionFragment.class.getName(), true, true));
        }
        if (this.storeFeatures.contains("systemNotice")) {
            this.menuItems.put(12, new DrawerMenuItem(context, type2, 12, R.drawable.btn_menu_announce, R.string.system_notice, SystemNoticeFragment.class.getName(), true, true));
        }
        if (this.storeFeatures.contains("backstageManagement")) {
            // Backstage management, user setting and online service (ids 13, 14 and 17) are built
            // with visible false, no arrow and an empty class name.
            this.menuItems.put(13, new DrawerMenuItem(context, type2, 13, R.drawable.btn_menu_store_setting, R.string.store_management, "", false, false));
        }
        if (this.storeFeatures.contains("qAndA")) {
            this.menuItems.put(15, new DrawerMenuItem(context, type2, 15, R.drawable.btn_menu_help, R.string.q_and_a, WebViewFragment.class.getName(), true, true));
        }
        if (this.storeFeatures.contains("userSetting")) {
            // Id 14 is put after 15, and the final sort puts it back in order.
            this.menuItems.put(14, new DrawerMenuItem(context, type2, 14, R.drawable.btn_menu_user_setting, R.string.setting, "", false, false));
        }
        if (this.storeFeatures.contains("onlineService")) {
            this.menuItems.put(17, new DrawerMenuItem(context, type2, 17, R.drawable.btn_menu_support, R.string.drawer_list_titles_contact_service, "", false, false));
        }
        // The ids skip 7, 9, 11 and 16; for a consignment store with every feature, the sorted ids
        // are 0, 1, 2, 3, 4, 5, 6, 8, 10, 12, 13, 14, 15, 17.
        ArrayList<Integer> arrayList = new ArrayList<>(this.menuItems.keySet());
        // The field is set before sorting, but it refers to the same list, so Collections.sort
        // also orders the field's contents.
        this.sortedMenuIds = arrayList;
        Collections.sort(arrayList);
    }
}
