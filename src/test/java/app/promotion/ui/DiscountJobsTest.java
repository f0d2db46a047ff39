/*
 * Exercises the store's discount and promotion screens against the Backend data after signing in.
 * The tests cover the discount list, adding a discount with its validation toasts, and viewing and
 * deleting the store's own discount. They also cover a platform discount shown read-only, starting
 * a promotion and the case where none remain, and sending a courier promotion code. Fragments are
 * shown by setting FragmentHostActivity's static fragment class before starting it. The edit
 * screen is built directly, with the discount as an intent extra. Each change is read back from
 * the backend as well as from the screen.
 */
package app.promotion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.activity.DiscountSetting.AddDiscountActivity;
import com.norladex.toBuyStore.activity.DiscountSetting.EditDiscountActivity;
import com.norladex.toBuyStore.activity.PromotionActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryDiscount;
import com.norladex.toBuyStore.utils.BadgeManager;

import java.time.Instant;
import java.util.List;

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
import launcher.Host;
import launcher.Session;

/** Discounts, the platform promotion and the courier promotion code, through their screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class DiscountJobsTest {

    final Host host = new Host();
    Backend backend;

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        backend = Host.backend();
        // as ToBuyStoreAppApplication does
        BadgeManager.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        host.closeAll();
    }

    void show(Class<? extends Fragment> fragment) throws Exception {
        // The static field is read when the host activity starts, so it must be set first.
        FragmentHostActivity.fragment = fragment;
        host.start(FragmentHostActivity.class.getName());
    }

    /** Opens the discount screen as the list does, with the discount as its extra. */
    void edit(String discountId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDiscountActivity.class)
                .putExtra("EXTRA_DELIVERY_DISCOUNTS", new DeliveryDiscount(backend.get("toBuyDiscounts", discountId)));
        // The activity is built directly and handed to Host as its current screen, then settled so
        // its pending work runs before anything is checked.
        host.current = Robolectric.buildActivity(EditDiscountActivity.class, intent).setup();
        host.settle();
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    String toast() {
        // Only the latest toast is read, so each check must come right after the tap that raised
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listTheDiscountsAndEvents() throws Exception {
        show(DiscountListFragment.class);
        assertNotNull(host.find("滿500元折60元運費"));
        host.step("tap 滿300元折30元");
        assertEquals(EditDiscountActivity.class, host.activity().getClass());
        assertEquals("滿300元折30元", text("discountTitleEditText"));

        host.step("back");
        ((RecyclerView) host.find("itemsRecyclerView")).scrollToPosition(2);
        host.settle();
        // Whole days left until the event ends: the milliseconds remaining divided by 86,400,000,
        // truncated.
        long days = (Instant.parse("2099-12-31T15:59:59Z").toEpochMilli() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
        assertNotNull(host.find("邀請中，剩 " + days + " 天"));
        host.step("tap 週年慶團購");
        // Tapping the event opens a web view whose URL is the backend base, the invitation path
        // and the event id.
        assertEquals(Host.backend().baseUrl() + "to-buy-store-group-invited-activity/act01",
                host.activity().getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
    }

    @Test
    public void addADiscountTheServerAccepts() throws Exception {
        host.start(AddDiscountActivity.class.getName());
        // With every field empty, the first refusal is for the missing threshold.
        host.step("tap confirmBtn");
        assertEquals("請輸入消費門檻", toast());

        host.type("discountConditionValueEditText", "200");
        host.type("discountValueEditText", "250");
        host.step("tap confirmBtn");
        // A discount larger than its threshold is refused and the screen stays open.
        assertEquals("折扣金額不可大於消費門檻", toast());
        assertFalse(host.activity().isFinishing());

        host.type("discountValueEditText", "20");
        host.step("tap confirmBtn");
        assertEquals("優惠已新增", toast());
        assertTrue(host.activity().isFinishing());
        List<JSONObject> discounts = backend.list("toBuyDiscounts");
        JSONObject added = discounts.get(discounts.size() - 1);
        assertEquals("滿200元折20元", added.getString("displayTitle"));
        assertEquals("店家自訂-滿200元折20元", added.getString("title"));
        // The stored value is negative, an amount taken off the order.
        assertEquals(-20, added.getInt("value"));
        assertEquals("store01", added.getJSONArray("toBuyStores").getString(0));
        // A discount the store adds is paid fully by the store, so its share is 100.
        assertEquals(100, added.getJSONObject("paymentShare").getInt("toBuyStore"));
    }

    @Test
    public void viewAndDeleteTheStoresDiscount() throws Exception {
        edit("disc01");
        assertEquals("滿300元折30元", text("discountTitleEditText"));
        assertEquals("NT$ 300", text("discountConditionValueEditText"));
        assertEquals("NT$ 30", text("discountValueEditText"));
        assertEquals("由店家全額負擔", text("paymentShareTextView"));

        host.step("tap 刪除優惠");
        assertEquals("優惠已刪除", toast());
        // Deleting removes the record from the backend, not only from the screen.
        assertNull(backend.first("toBuyDiscounts", "objectId", "disc01"));
    }

    @Test
    public void aPlatformDiscountShowsItsSharesAndCannotBeDeleted() throws Exception {
        // The record is switched to a percentage of 90 before opening, and the discount field
        // shows it as 9 followed by its unit.
        backend.get("toBuyDiscounts", "disc02").put("valueType", "percentage").put("value", 90);
        edit("disc02");
        assertEquals("平台活動", text("mTitleTextView"));
        assertEquals("9折", text("discountValueEditText"));
        assertEquals("店家負擔 30%，平台負擔 70%", text("paymentShareTextView"));
        // There is no confirm button, so a platform discount cannot be changed from this screen.
        assertNull(host.find("confirmBtn"));
    }

    @Test
    public void startAPromotion() throws Exception {
        show(StorePromotionFragment.class);
        assertEquals("剩餘推廣次數：2", text("promotionRemainTextView"));
        assertTrue(host.find("promotionButton").isEnabled());

        host.step("tap promotionButton");
        host.step("tap okButton");
        // One use is spent: both the screen and the backend record drop from 2 to 1, and the
        // button is disabled.
        assertEquals("剩餘推廣次數：1", text("promotionRemainTextView"));
        assertTrue(text("promotionalTimeTextView").startsWith("推廣期間："));
        assertFalse(host.find("promotionButton").isEnabled());
        assertEquals(1, backend.get("storePromotions", "promo01").getJSONObject("promotionRemain").getInt("toBuyStore"));
    }

    @Test
    public void noPromotionCanStartWhenNoneRemain() throws Exception {
        // With no uses left, the button is disabled and no promotion period is shown.
        backend.get("storePromotions", "promo01").getJSONObject("promotionRemain").put("toBuyStore", 0);
        show(StorePromotionFragment.class);
        assertEquals("剩餘推廣次數：0", text("promotionRemainTextView"));
        assertEquals("", text("promotionalTimeTextView"));
        assertFalse(host.find("promotionButton").isEnabled());
    }

    @Test
    public void sendACourierPromotionCode() throws Exception {
        host.start(PromotionActivity.class.getName());
        host.step("tap sendTextView");
        assertEquals("請輸入推廣碼", toast());

        host.type("promotionCodeTextView", "X999");
        host.step("tap sendTextView");
        // An unknown code is refused and the screen stays open.
        assertEquals("邀請碼不存在", toast());
        assertFalse(host.activity().isFinishing());

        host.type("promotionCodeTextView", "C1234");
        host.step("tap sendTextView");
        assertEquals("推廣碼已送出", toast());
        assertTrue(host.activity().isFinishing());
        // A known code links the store to its courier in the backend.
        assertEquals("courier01", backend.get("toBuyStores", "store01").getJSONObject("invitedCourier").getString("courier"));
    }
}
