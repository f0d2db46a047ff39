/*
 * Checks MainActivity's navigation drawer under the launcher application. main() signs in and
 * starts MainActivity. Tests that edit backend records do so before calling main(), so the drawer
 * is built from the changed user permissions and store state. select looks up a menu id's position
 * in drawerMenu.sortedMenuIds and passes the adapter item at that position to
 * navigationDrawer.selectItem. That relies on the adapter's items lining up with the sorted ids.
 * The tests cover the drawer's titles, each entry's screen, the notice dot, logging out and the
 * DrawerMenuBuilder ordering rules.
 */
package com.norladex.toBuyStore.activity.Main;

import static com.norladex.toBuyStore.activity.StartActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Login.LoginActivity;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.activity.StartActivityTest;
import com.norladex.toBuyStore.activity.UserSetting.PersonalSettingActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listeners.drawer.DrawerMenuBuilder;
import app.listeners.drawer.DrawerMenuItem;
import launcher.Host;
import launcher.Session;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the drawer from the store's feature list, its entries, and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.LauncherApplication.class)
public class MainActivityTest {

    final Host host = new Host();
    /**
     * The application context, used to look up strings and to sign in.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void quietStore() throws Exception {
        // Only the prompts are silenced here; signing in waits for main(), so a test can edit
        // backend records first.
        StartActivityTest.noPrompts();
    }

    @After
    public void close() {
        host.closeAll();
    }

    MainActivity main() throws Exception {
        Session.signIn(app);
        host.start(MainActivity.class.getName());
        return (MainActivity) host.activity();
    }

    /** Taps the drawer entry of this menu id, as its row does. */
    void select(MainActivity main, int menuId) throws Exception {
        // indexOf gives -1 for an id missing from the list, and items[-1] then throws.
        int position = main.drawerMenu.sortedMenuIds.indexOf(menuId);
        main.navigationDrawer.selectItem(main.navigationDrawer.adapter.items[position], position);
        host.settle();
    }

    @Test
    public void theDrawerListsWhatTheFeaturesAllowAndTheStoresState() throws Exception {
        // With only these two permissions and the store hidden, the drawer holds four titles in
        // this order. The header shows the not-visible state string.
        Host.backend().get("users", "user01").put("menuPermissions", new JSONArray().put("systemNotice").put("productManagement"));
        Host.backend().get("toBuyStores", "store01").put("isVisible", false);
        MainActivity main = main();
        List<String> titles = new ArrayList<>();
        for (DrawerMenuItem item : main.navigationDrawer.adapter.items) titles.add(item.title);
        assertEquals(Arrays.asList("訂單列表", "叫外送員", "商品管理", "系統公告"), titles);
        assertEquals(app.getString(R.string.store_visible_state_not_visible),
                ((TextView) host.find("storeVisibleStateTextView")).getText().toString());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        MainActivity main = main();
        // Ids 1, 13, 14 and 17 open an activity or a dialog. Every other id must place a fragment
        // in the container whose class name equals item.className, and a failure reports the
        // item's title.
        for (int id : main.drawerMenu.sortedMenuIds) {
            DrawerMenuItem item = main.drawerMenu.menuItems.get(id);
            select(main, id);
            switch (id) {
                case 1 -> await(host, SearchAddressActivity.class);
                case 13 -> {
                    // Entry 13 shows a prompt first, and only its OK opens the web view.
                    host.step("tap okButton");
                    await(host, WebviewActivity.class);
                }
                case 14 -> await(host, PersonalSettingActivity.class);
                case 17 -> {
                    // Entry 17 offers contact choices; the Robolectric device has no app for the
                    // chosen one, so the no-available-app toast shows.
                    host.step("tap " + app.getString(R.string.contact_service_by_line));
                    assertEquals(app.getString(R.string.contact_service_no_available_app), ShadowToast.getTextOfLatestToast());
                }
                default -> assertEquals(item.title, item.className,
                        main.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getName());
            }
            // Goes back only when another screen is on top, then waits for MainActivity so the
            // next select acts on the main screen.
            if (host.activity() != main) {
                host.back();
                host.settle();
            }
            await(host, MainActivity.class);
        }
    }

    /** The dot of the drawer's notice row. */
    View noticeDot(MainActivity main) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the views showing the notice title; the dot is the badgeView in the first match's
        // parent row, and get(0) throws if no row carries the title.
        main.navigationDrawer.getView().findViewsWithText(found, app.getString(R.string.system_notice), View.FIND_VIEWS_WITH_TEXT);
        return ((View) found.get(0).getParent()).findViewById(R.id.badgeView);
    }

    /** A notice push puts the dot on the notice row; opening the notices takes it off. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aNoticePushShowsTheDotOnTheNoticeRowUntilTheNoticesOpen() throws Exception {
        MainActivity main = main();
        // A notice push turns the dot on, and selecting entry 12 opens the notices and hides it
        // again.
        host.step("push {message:'SYSTEMNOTICE_COMMON_STORE', alert:'新公告', data:'{}'}");
        assertEquals(View.VISIBLE, noticeDot(main).getVisibility());
        select(main, 12);
        assertEquals(View.GONE, noticeDot(main).getVisibility());
    }

    @Test
    public void logOutFromTheSettingsBackToLogin() throws Exception {
        MainActivity main = main();
        // Entry 14 opens the personal settings, from which logging out is confirmed with OK.
        select(main, 14);
        host.step("tap logoutTitleRow");
        host.step("tap okButton");
        await(host, LoginActivity.class);
        assertFalse(LoginUser.instance.isLoggedIn());
        assertTrue(LoginUser.instance.token.isEmpty()); // no longer sent
        // Logging out clears the local token and also empties the user's tokens array in the
        // backend.
        assertEquals(0, Host.backend().get("users", "user01").getJSONArray("tokens").length());
    }

    // ---- rules ----

    @Test
    public void theFeatureListGivesTheEntriesInMenuIdOrderAndEachGetsADrawerSlot() throws Exception {
        MainActivity main = main();
        ArrayList<String> features = new ArrayList<>(Arrays.asList("systemNotice", "businessSetting", "SystemNotice", "qAndA", "userSetting"));
        // These five feature names produce six ids in ascending order. After
        // isConsignmentVer1Store is cleared, an empty list yields only id 0.
        assertEquals(Arrays.asList(0, 1, 2, 12, 14, 15), new DrawerMenuBuilder(app, features).sortedMenuIds);
        // Changes the shared OwnedStore instance, and the builder created next reads the changed
        // value.
        OwnedStore.instance.myStore.isConsignmentVer1Store = false;
        assertEquals(Arrays.asList(0), new DrawerMenuBuilder(app, new ArrayList<>()).sortedMenuIds);
        // a header row for the order list, then rows of three: four more entries need two rows
        main.drawerMenu = new DrawerMenuBuilder(app, features);
        // Rebuilds the adapter from the replaced drawerMenu so that getItemCount counts the new
        // rows.
        main.navigationDrawer.adapter.setItems(main.getDrawerItems());
        assertEquals(3, main.navigationDrawer.adapter.getItemCount());
    }
}
