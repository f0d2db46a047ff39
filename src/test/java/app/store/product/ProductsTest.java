/*
 * Exercises the store's product screens under Robolectric. Each test opens ProductTabFragment on
 * one page inside the nested Screen activity, drives it through Host steps and direct view clicks,
 * and checks both the rows shown and the records in the backend. Helpers find the current
 * ViewPager page by its pager tag, lay out its RecyclerView so rows get view holders, and tap
 * inside rows. runUploads runs the uploads started by the product detail screen by hand before the
 * saved product is read back. Every test signs in first and closes all screens afterwards, so each
 * starts from a newly built screen.
 */
package app.store.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.squareup.picasso.PicassoProvider;
import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;
import com.norladex.toBuyStore.model.file.UploadFileService;

import app.store.customization.ProductTagSettingFragment;
import app.store.product.customization.ProductTabFragment;
import app.store.product.customization.TagSortCallback;
import app.ui.base.BaseActivity;
import app.user.listeners.PhotoPickerFragment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import launcher.Gallery;
import launcher.Host;
import launcher.InterimApplication;
import launcher.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The products area's jobs through their screens and the backend stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InterimApplication.class)
public class ProductsTest {

    /** Stands in for the main screen's part: shows the product tabs (the drawer's product menu). */
    public static class Screen extends BaseActivity {
        /**
         * Any layout with an R.id.container will do, since onCreate adds the tabs there.
         */
        @Override public int getLayout() { return R.layout.activity_select_picture; }
        /**
         * The BaseActivity hooks are left empty; all content comes from the tabs fragment.
         */
        @Override public void initValues() { }
        @Override public void refillValues() { }
        @Override public void configureAppBar() { }
        @Override public void configLayout() { }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ProductTabFragment tabs = new ProductTabFragment();
            // The intent's extras, including FRAGMENT_ARG_POSITION, become the fragment's
            // arguments; with no extras an empty Bundle stands in so the fragment still gets
            // arguments.
            tabs.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            // commitNow adds the fragment synchronously, so its pager exists when setup returns.
            getSupportFragmentManager().beginTransaction().add(R.id.container, tabs).commitNow();
        }
    }

    /**
     * Holds the current screen controller; openTab replaces it directly.
     */
    Host host = new Host();
    Backend backend;

    @Before
    public void signIn() throws Exception {
        // The backend is taken before signing in, and the same instance is read by every assertion
        // on records.
        backend = Host.backend();
        Session.signIn(RuntimeEnvironment.getApplication());
        // what the merged manifest of a real build does: Picasso's provider gives it the context
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void leave() {
        host.closeAll();
    }

    /** Opens the product tabs on the given page and waits for its lists. */
    void openTab(int page) throws Exception {
        // The page index goes in as an extra that Screen passes on to the tabs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("FRAGMENT_ARG_POSITION", page);
        // Closing first leaves only the new Screen, so host.activity() and page() refer to it.
        host.closeAll();
        // setup creates, starts and resumes the activity; settle then waits for the page's lists
        // to load.
        host.current = Robolectric.buildActivity(Screen.class, intent).setup();
        host.settle();
    }

    /** The page of the product tabs now shown. */
    Fragment page() {
        // The tabs fragment is the only fragment Screen adds, so it is taken at index 0.
        FragmentManager fm = ((BaseActivity) host.activity()).getSupportFragmentManager();
        ProductTabFragment tabs = (ProductTabFragment) fm.getFragments().get(0);
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so the
        // current item's tag finds the page on show.
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + tabs.viewPager.getId() + ":" + tabs.viewPager.getCurrentItem());
    }

    /** A list of the current screen (the page's list while the tabs are shown), laid out. */
    RecyclerView list(int id) {
        // On the tabs screen the list is looked up in the current page's view; on other screens
        // Host finds it by the id's resource entry name.
        RecyclerView list = host.activity() instanceof Screen ? page().getView().findViewById(id) : (RecyclerView) host.find(host.activity().getResources().getResourceEntryName(id));
        // Measuring and laying out 1080 by 5000 binds view holders for every row of these short
        // lists, so findViewHolderForAdapterPosition does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    RecyclerView list() {
        // The item list is the one most tests look at.
        return list(R.id.itemsRecyclerView);
    }

    View row(int position) {
        // Null rows only if the position is past the laid-out height or the list, in which case
        // the call fails with a NullPointerException.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view with this id in the row at position (the row itself for 0). */
    void tapInRow(int position, int id) throws Exception {
        (id == 0 ? row(position) : row(position).findViewById(id)).performClick();
        // Generated view ids are never 0, so 0 is free to mean the row itself; settle lets the
        // tap's request and redraw finish.
        host.settle();
    }

    String rowTitle(int position) {
        return ((TextView) row(position).findViewById(R.id.titleTextView)).getText().toString();
    }

    /** A finished screen goes back to the one that started it, with its result (the host hands it on). */
    void returnFromFinished() throws Exception {
        host.settle();
    }

    /** Sets the name and price of sub item i of the first customization option. */
    void subItem(int i, String name, String price) {
        // The sub items of the first customization option are children of its container, so i
        // picks one by child index.
        ViewGroup rows = list(R.id.customizationRecyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.customizationSubItemsContainer);
        ((TextView) rows.getChildAt(i).findViewById(R.id.customizationSubItemTitleEditText)).setText(name);
        ((TextView) rows.getChildAt(i).findViewById(R.id.customizationSubItemPriceEditText)).setText(price);
    }

    JSONObject product(String name) {
        // Looks the product up by name, which returns null once no record has it, as the delete
        // test relies on.
        return backend.first("toBuyStoreProducts", "name", name);
    }

    @Test
    public void listFiltersByTagAndTogglesShelfAndSoldOut() throws Exception {
        openTab(0);
        // The page starts with three products, the second already sold out, as its title suffix
        // shows.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("雞腿便當 (已售完)", rowTitle(1));

        // The sale state button flips the product's isSoldOut in the backend and redraws the row's
        // title with the sold-out suffix.
        tapInRow(0, R.id.forSaleStateBtn);
        assertTrue(product("排骨便當").getBoolean("isSoldOut"));
        assertEquals("排骨便當 (已售完)", rowTitle(0));

        tapInRow(2, R.id.onShelfStateBtn);
        assertTrue(product("貢丸湯").getBoolean("onShelf"));

        host.step("tap productTagTextView");
        // Picking a tag filters the list down to that tag's products.
        host.step("tap 湯品");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("貢丸湯", rowTitle(0));
    }

    @Test
    public void addProductWithCameraPhotoTagOrderTypeAndCustomization() throws Exception {
        openTab(0);
        host.step("tap addProductContainer");
        host.step("type productNameEditText 滷肉飯");
        host.step("type productPriceEditText 45");
        host.step("tap productTagTextView");
        host.step("tap 便當");
        host.step("tap okTextView");
        host.step("tap productOrderTypeTextView");
        host.step("tap 一般訂單");
        host.step("tap okTextView");
        host.step("tap addCustomizationContainer");
        host.step("type customizationTitleEditText 加蛋");
        // Sub item 1 gets the name and price 10 that the saved record's items[1].addCost must
        // carry.
        subItem(1, "滷蛋", "10");

        // the photo: the picker's camera cell, which the launcher's camera answers, then the upload service
        host.step("tap rootContainer");
        host.step("tap 拍照");
        // The camera answer adds exactly one image to the detail screen before saving.
        assertEquals(1, ((ProductDetailActivity) host.activity()).images.size());

        host.step("tap confirmBtn");
        // Saving starts the upload service, which has to run before the product record has its
        // image.
        runUploads();
        host.settle();
        returnFromFinished();

        JSONObject added = product("滷肉飯");
        assertNotNull(added);
        assertEquals(45, added.getInt("basicPrice"));
        assertEquals("tag01", added.getJSONArray("productTags").getString(0));
        assertEquals("general", added.getJSONArray("orderTypes").getString(0));
        JSONArray items = added.getJSONArray("customizations").getJSONObject(0).getJSONArray("items");
        assertEquals(10, items.getJSONObject(1).getInt("addCost"));
        assertEquals(1, added.getJSONArray("images").length());
        // No supply period was set, so the saved array is empty; the list grows from three to four
        // rows.
        assertEquals(0, added.getJSONArray("supplyPeriod").length());
        assertEquals(4, list().getAdapter().getItemCount());
    }

    /** Runs the upload service started by the screen, as the system would. */
    void runUploads() throws Exception {
        Intent started;
        // getNextStartedService pops one intent per call, so the loop also picks up services
        // started while earlier ones ran, ending when none is left.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            UploadFileService service = Robolectric.buildService(UploadFileService.class, started).create().get();
            // onHandleIntent is reached by reflection and run on the test thread, so each upload
            // finishes before the next intent is taken.
            Method handle = UploadFileService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, started);
        }
    }

    @Test
    public void editWithAnAlbumPhotoThenDeleteProduct() throws Exception {
        // Gallery.install is set up and the storage and camera permissions are granted before the
        // picker opens.
        Gallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openTab(0);
        tapInRow(0, 0);
        host.find("rootContainer").performClick();
        host.settle();
        // The picker is the first fragment of the screen that rootContainer opened.
        PhotoPickerFragment picker = (PhotoPickerFragment) ((BaseActivity) host.activity()).getSupportFragmentManager().getFragments().get(0);
        assertEquals("Camera", picker.pageTitle.getText().toString());
        // The cell for position 1 is built from the adapter and clicked, without laying out the
        // grid.
        picker.photoAdapter.getView(1, null, picker.gridView).performClick();
        host.step("tap confirm");
        returnFromFinished();
        // the picked photo is drawn in its cell before the product is saved
        ImageView cell = ((ProductDetailActivity) host.activity()).imageGridView.findViewById(R.id.imageView);
        // Image loading is asynchronous; up to 50 waits of 100 ms give the cell its drawable
        // before the save.
        for (int i = 0; i < 50 && cell.getDrawable() == null; i++) host.step("wait 100");
        assertNotNull(cell.getDrawable());
        host.step("type productPriceEditText 120");
        host.step("tap confirmBtn");
        // Editing an existing product asks for confirmation, which okButton accepts.
        host.step("tap okButton");
        runUploads();
        host.settle();
        returnFromFinished();
        assertEquals(120, product("排骨便當").getInt("basicPrice"));
        String photo = picker.photoPaths.get(0);
        // The uploaded file record keeps the picked photo's file name.
        assertEquals(new File(photo).getName(), backend.get("files", product("排骨便當").getJSONArray("images").getString(0)).getString("filename"));

        tapInRow(0, 0);
        // the reopened product's photo loads from its thumbnail's url
        try (InputStream in = new URL(((ProductDetailActivity) host.activity()).images.get(0).thumbFile).openStream()) {
            // The thumbnail url serves the same bytes as the picked file, so the edit stored the
            // photo itself.
            assertArrayEquals(Files.readAllBytes(Paths.get(photo)), in.readAllBytes());
        }
        host.step("tap deleteBtn");
        host.step("tap okButton");
        returnFromFinished();
        assertNull(product("排骨便當"));
        // Deleting the edited product leaves two of the three rows.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void supplyPeriodInfoOpensTheWebBackOffice() throws Exception {
        openTab(0);
        tapInRow(0, 0);
        host.step("tap infoImageView");
        // The info dialog's OK starts WebviewActivity with the backend's base url as the page to
        // show.
        host.tap("okButton");
        Intent web = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals("com.norladex.toBuyStore.activity.WebviewActivity", web.getComponent().getClassName());
        assertEquals(backend.baseUrl(), web.getStringExtra("EXTRA_WEBVIEW_URL"));
    }

    @Test
    public void menuTagsAddRenameSortAndDelete() throws Exception {
        openTab(2);
        host.step("tap addTagContainer");
        host.step("type tagTitleEditText 點心");
        host.step("tap okTextView");
        // A new tag is appended after the three existing ones, at position 3.
        assertEquals(4, list().getAdapter().getItemCount());

        tapInRow(3, R.id.editTagButton);
        host.step("type tagTitleEditText 小點");
        host.step("tap okTextView");
        assertEquals("小點", rowTitle(3));

        // a drag of the last row to the top, as ItemTouchHelper reports it
        TagSortCallback drag = new TagSortCallback((ProductTagSettingFragment) page());
        // Each onMove swaps adjacent rows: 3 to 2, 2 to 1, 1 to 0, three moves in all to bring the
        // last row to the top.
        for (int i = 3; i > 0; i--) {
            drag.onMove(list(), list().findViewHolderForAdapterPosition(i), list().findViewHolderForAdapterPosition(i - 1));
        }
        // The drag only ends with clearView, which sends the new order and shows the toast checked
        // below.
        drag.clearView(list(), list().findViewHolderForAdapterPosition(0));
        host.settle();
        assertEquals(0, backend.first("toBuyTags", "title", "小點").getInt("sortOrder"));
        assertEquals("分類排序已更新", ShadowToast.getTextOfLatestToast());

        // Reopening the page reloads the tags, so the top row proves the order was stored.
        openTab(2);
        assertEquals("小點", rowTitle(0));
        // Sort mode shows each row's remove button, which the next tap uses.
        host.step("tap sortModeContainer");
        tapInRow(0, R.id.removeButton);
        assertNull(backend.first("toBuyTags", "title", "小點"));
        assertEquals("便當", rowTitle(0));
    }

    // ---- rules ----

    @Test
    public void aCustomizationItemNeedsANameAndANumericPrice() throws Exception {
        openTab(0);
        host.step("tap addProductContainer");
        host.step("type productNameEditText 豆花");
        host.step("type productPriceEditText 30");
        host.step("tap productTagTextView");
        host.step("tap 飲料");
        host.step("tap okTextView");
        host.step("tap productOrderTypeTextView");
        host.step("tap 外帶自取");
        host.step("tap okTextView");
        host.step("tap addCustomizationContainer");
        host.step("type customizationTitleEditText 配料");
        // A price that is not a number makes the save fail with a toast and no record.
        subItem(1, "珍珠", "五元");
        host.step("tap confirmBtn");
        assertEquals("請填寫正確的資料", ShadowToast.getTextOfLatestToast());
        assertNull(product("豆花"));
        // with a numeric price the same product saves
        subItem(1, "珍珠", "5");
        host.step("tap confirmBtn");
        returnFromFinished();
        assertEquals(5, product("豆花").getJSONArray("customizations").getJSONObject(0).getJSONArray("items").getJSONObject(1).getInt("addCost"));
    }

    @Test
    public void aTagTitleMustNotBeEmptyOrStartWithAt() throws Exception {
        openTab(2);
        host.step("tap addTagContainer");
        // Titles starting with @ are refused first; a blank title is refused with its own message.
        host.step("type tagTitleEditText @新品");
        host.step("tap okTextView");
        assertEquals("分類名稱不可以 @ 開頭", ShadowToast.getTextOfLatestToast());
        host.step("type tagTitleEditText  ");
        host.step("tap okTextView");
        assertEquals("請輸入分類名稱", ShadowToast.getTextOfLatestToast());
        // Neither attempt saved, so the three original tags remain.
        assertEquals(3, backend.list("toBuyTags").size());
    }

    @Test
    public void allForSalePutsEverySoldOutProductBackOnSale() throws Exception {
        openTab(0);
        host.step("tap allProductForSaleBtn");
        for (JSONObject p : backend.list("toBuyStoreProducts")) {
            assertFalse(p.getBoolean("isSoldOut"));
        }
        // With nothing left sold out, the button is disabled.
        assertFalse(host.find("allProductForSaleBtn").isEnabled());
    }

    @Test
    public void customizationItemNamesCanBeMarkedSoldOut() throws Exception {
        openTab(1);
        // Page 1 lists customization item names; marking one sold out adds its name to the store's
        // itemsNameSoldOut array.
        tapInRow(2, R.id.forSaleStateBtn);
        assertEquals("[\"加飯\"]", backend.get("toBuyStores", "store01").getJSONArray("itemsNameSoldOut").toString());
        assertEquals("加飯 (已售完)", rowTitle(2));
    }
}
