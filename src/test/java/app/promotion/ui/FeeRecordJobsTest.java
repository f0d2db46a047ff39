/*
 * Drives the store wallet screens end to end under Robolectric, through the shared Host. Each test
 * starts a screen, scrolls and taps by view id name or by visible text, and checks the texts
 * shown. The withdrawal test also reads the backend afterwards to see what the request wrote.
 * signIn runs before every test: it signs the session in, takes the Host's backend and picks
 * WalletFragment as the fragment FragmentHostActivity will show. close shuts every screen
 * afterwards.
 */
package app.promotion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.activity.Withdrawal.SalesWithdrawalOrderListActivity;
import com.norladex.toBuyStore.activity.Withdrawal.WithdrawalRequestActivity;
import com.norladex.toBuyStore.activity.Withdrawal.WithdrawalStoreFeeRecordActivity;
import com.norladex.toBuyStore.view.WithdrawalRow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import launcher.Host;
import launcher.Session;

/** The wallet and its fee records, a settlement's orders and a withdrawal, through the screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class FeeRecordJobsTest {

    /**
     * One Host per test instance; it keeps the screens it started so close can finish them all.
     */
    final Host host = new Host();
    Backend backend;

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        backend = Host.backend();
        // FragmentHostActivity reads this static field in its onCreate, so it must be set before
        // host.start launches it.
        FragmentHostActivity.fragment = WalletFragment.class;
    }

    @After
    public void close() {
        host.closeAll();
    }

    /**
     * Looks a view up by its id's resource name and returns its text; a wrong id or a view that is
     * not a TextView fails with a cast or null error.
     */
    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * A WithdrawalRow shows a title and a value; this reads the value side, which is what the
     * amount rows assert on.
     */
    String row(String id) {
        return ((WithdrawalRow) host.find(id)).valueTextView.getText().toString();
    }

    /**
     * Rows far down the list are not bound until scrolled to, so settle runs the pending layout
     * before host.find looks for them.
     */
    void scrollTo(int position) throws Exception {
        ((RecyclerView) host.find("itemsRecyclerView")).scrollToPosition(position);
        host.settle();
    }

    @Test
    public void theWalletAndADaysOrders() throws Exception {
        host.start(FragmentHostActivity.class.getName());
        assertEquals("1,190", text("incomeTextView"));
        assertEquals("當日營業額 NT$ 300", text("saleAmountTextView"));
        assertEquals("未結算金額", text("withdrawalAmountTitleTextView"));
        // The settlement line shows 1500 minus the 20 SMS fee, giving the 1480 transferred.
        assertNotNull(host.find("05/31-06/01 共 1 筆訂單，營業額 1500 元，扣除簡訊費 20 元，匯款 1480 元"));

        // Position 4 brings the day's turnover row into view so the tap below can find it by its
        // text.
        scrollTo(4);
        host.step("tap 當日營業額 NT$ 1,000");
        assertEquals(SalesWithdrawalOrderListActivity.class, host.activity().getClass());
        assertEquals("NT$ 800", text("withdrawalAmountTextView"));
        assertNotNull(host.find("A0601"));
        host.step("tap A0602");
        assertEquals(OrderDetailActivity.class, host.activity().getClass());
        // The order detail screen is opened with the order's objectId as an extra, which ties the
        // tapped A0602 row to order02.
        assertEquals("order02", host.activity().getIntent().getStringExtra("objectId"));
        assertNotNull(host.find("4× 排骨便當 NT$100"));
        assertEquals("已送達", text("statusTextView")); // shipped, named as its tab
    }

    @Test
    public void aWeeksSettlement() throws Exception {
        host.start(FragmentHostActivity.class.getName());
        // The weekly settlement row sits at position 5, below the day rows, so it is scrolled to
        // first.
        scrollTo(5);
        host.step("tap 單號 W0001，手續費 NT$ 0，簡訊 2 則 NT$ 20");
        assertEquals(WithdrawalStoreFeeRecordActivity.class, host.activity().getClass());
        assertEquals("812", row("bankCodeRow"));
        assertEquals("NT$ 1,500", row("withdrawalAmountRow"));
        assertEquals("-NT$ 20", row("smsFeeRow"));
        // The service charge row's title, not its value, carries the under-1000 rule.
        assertEquals("手續費（未滿 1000 元）", ((WithdrawalRow) host.find("serviceChargeRow")).titleTextView.getText().toString());
        assertNotNull(host.find("A0600"));
    }

    @Test
    public void requestAWithdrawal() throws Exception {
        host.start(WithdrawalRequestActivity.class.getName());
        // The request screen shows the amount and both fees separately: 950 minus 15 minus 10
        // gives the 925 that the saved record must carry.
        assertEquals("NT$ 950", row("withdrawalAmountRow"));
        assertEquals("-NT$ 15", row("serviceChargeRow"));
        assertEquals("-NT$ 10", row("smsFeeRow"));
        // A new request has no transfer date yet, so that row is hidden.
        assertEquals(View.GONE, host.activity().findViewById(com.norladex.toBuyStore.R.id.transferDateRow).getVisibility());

        host.step("tap confirmButton");
        assertEquals("已送出提領申請", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity().isFinishing());
        JSONObject withdrawal = backend.first("toBuyStoreFeeRecords", "seq", "W0002");
        assertEquals(925, withdrawal.getJSONObject("amount").getInt("instructedAmount"));
        // The request marks the settled fee record it draws on as withdrawn and leaves fee-s3
        // untouched.
        assertTrue(backend.get("toBuyStoreFeeRecords", "fee-s1").getBoolean("isWithdraw"));
        assertFalse(backend.get("toBuyStoreFeeRecords", "fee-s3").getBoolean("isWithdraw"));

        // Once the open amount has been requested, a second request screen has nothing to draw and
        // shows the empty-amount toast instead.
        host.start(WithdrawalRequestActivity.class.getName());
        assertEquals("目前沒有可提領的金額", ShadowToast.getTextOfLatestToast());
    }
}
