/*
 * Walks a signed-in store through its bill screens against the Backend data: the bill list shown
 * in FragmentHostActivity, then BillDetailActivity, then BillFeeDetailActivity, checking the
 * values each one shows. A second test marks the bill paid with an amount difference in the
 * backend before the list opens, and checks the tag the list shows. Each test signs in and picks
 * the list fragment before starting, and closes every opened screen afterwards.
 */
package app.promotion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.norladex.toBuyStore.activity.Bill.BillDetailActivity;
import com.norladex.toBuyStore.activity.Bill.BillFeeDetailActivity;
import com.norladex.toBuyStore.view.InfoBillTextRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import launcher.Host;
import launcher.Session;

/** The bills of the store, a bill's detail and its fee detail, through the screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class BillJobsTest {

    final Host host = new Host();
    Backend backend;

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        backend = Host.backend();
        // Set before host.start, since FragmentHostActivity shows the fragment class held in this
        // static field.
        FragmentHostActivity.fragment = BillListFragment.class;
    }

    @After
    public void close() {
        // Closes every screen the test opened so that none is left over for the next test.
        host.closeAll();
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Reads the value side of an InfoBillTextRow rather than its label.
     */
    String row(String id) {
        return ((InfoBillTextRow) host.find(id)).valueTextView.getText().toString();
    }

    @Test
    public void aBillAndItsFeeDetail() throws Exception {
        host.start(FragmentHostActivity.class.getName());
        assertEquals("2024/05", text("dateTextView"));
        assertEquals("未繳款", text("isPaidTagTextView"));
        assertNull(host.find("NT$ 300"));

        // Tapping the bill's amount in the list opens that bill's detail screen.
        host.step("tap NT$ 1,200");
        assertEquals(BillDetailActivity.class, host.activity().getClass());
        assertEquals("本期應繳金額 NT$ 1,200", text("alertTextView"));
        assertEquals("小明便當", row("storeNameRow"));
        assertEquals("NT$ 1,200", row("billFeeTotalPayableRow"));
        assertEquals("95012345678901", row("payeeAccountNumberRow"));
        assertNotNull(host.find("簡訊費用"));
        assertNotNull(host.find("NT$ 20"));

        // The fee detail opens from the detail screen's button, not from the list.
        host.step("tap goToDetailButton");
        assertEquals(BillFeeDetailActivity.class, host.activity().getClass());
        assertEquals("平台服務費 - 費用明細", text("alertTextView"));
        assertEquals("2筆", row("quantityRow"));
        assertEquals("NT$ 4,800", row("totalOfStoreAmountPayableRow"));
        assertEquals("NT$ 1,180", row("amountRow"));
        assertEquals("A0501", row("orderNoRow"));
        assertEquals("20%", row("commissionRow"));
    }

    @Test
    public void aPaidBillWithAnAmountDifferenceIsFlagged() throws Exception {
        // The change is made in the backend before the list opens, so the list loads a paid bill
        // with a difference of 50.
        backend.get("toBuyStoreBills", "bill01").put("isPaid", true).put("totalAmountDiff", 50);
        host.start(FragmentHostActivity.class.getName());
        // A paid bill with a nonzero difference gets a difference tag rather than a paid or unpaid
        // one.
        assertEquals("有差額", text("isPaidTagTextView"));
    }
}
