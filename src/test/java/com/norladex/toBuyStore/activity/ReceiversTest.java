/*
 * Drives the common-receiver screens through Host and checks what lands in the backend's
 * toBuyStoreContactInfos collection. Each test starts signed in from signIn, and leave calls
 * host.closeAll so no screen carries into the next test. The first test walks from the list to the
 * add screen, then through the address search and back. On the way it checks each validation toast
 * in the order the add screen reports them (name, then phone, then address), and it ends by
 * deleting the new row. The second test edits a seeded receiver's phone and checks both the
 * backend and the list's in-memory model.
 */
package com.norladex.toBuyStore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.net.http.HttpClient;
import launcher.Host;
import launcher.Session;

/** The store's common receivers: one added with its address searched, then deleted; one edited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class ReceiversTest {
    final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        // Points HttpClient.googleApiBase at the backend's base URL so the address search in the
        // first test is answered by Host.backend(). It is set here, before any screen starts.
        HttpClient.googleApiBase = Host.backend().baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a screen not in the manifest isn't found, as on a device
    }

    @After
    public void leave() {
        host.closeAll();
    }

    /**
     * Returns the first saved contact whose receiver.fullname equals name, or null when none
     * matches; the delete check relies on that null.
     */
    JSONObject saved(String name) throws Exception {
        return Host.backend().list("toBuyStoreContactInfos").stream()
                .filter(c -> c.optJSONObject("receiver").optString("fullname").equals(name)).findFirst().orElse(null);
    }

    @Test
    public void aReceiverIsAddedWithItsAddressAndDeleted() throws Exception {
        host.start(CommonReceiverListActivity.class.getName());
        RecyclerView list = host.activity().findViewById(R.id.itemsRecyclerView);
        // The seeded list shows 王小美 in row 0 before anything is added, and that receiver stays at
        // row 0 afterwards.
        assertEquals("王小美", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.userNameTextView)).getText().toString());
        host.activity().onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        host.settle();

        AddReceiverActivity add = (AddReceiverActivity) host.activity();
        // Confirming with every field empty reports the name first.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.confirm));
        assertEquals(add.getString(R.string.input_receiver_name), ShadowToast.getTextOfLatestToast());
        host.type("receiverNameEditText", "陳大文");
        // With the name filled, 'abc' is not accepted as a phone, so the next toast is the phone
        // message. A valid phone then leaves only the address missing.
        host.type("receiverPhoneEditText", "abc");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.confirm));
        assertEquals(add.getString(R.string.input_receiver_phone), ShadowToast.getTextOfLatestToast());
        host.type("receiverPhoneEditText", "0933222111");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.confirm));
        assertEquals(add.getString(R.string.input_receiver_address), ShadowToast.getTextOfLatestToast());

        host.step("tap receiverAddressTextView");
        host.type("searchEditText", "忠孝東路四段100號");
        Thread.sleep(1300); // the search starts after a second without typing
        host.settle();
        RecyclerView found = host.activity().findViewById(R.id.itemsRecyclerView);
        // Picks the first search result. After okButton the add screen shows the full address,
        // with city and district placed before the typed street.
        found.getChildAt(0).performClick();
        host.settle();
        host.step("tap okButton");
        assertEquals(add, host.activity());
        assertEquals("臺北市大安區忠孝東路四段100號", add.receiverAddressTextView.getText().toString());
        add.onOptionsItemSelected(new RoboMenuItem(R.id.confirm));
        host.settle();

        // The saved record keeps the phone as typed and takes presentDistrict (大安區) from the
        // chosen address.
        JSONObject receiver = saved("陳大文").getJSONObject("receiver");
        assertEquals("0933222111", receiver.getString("phone"));
        assertEquals("大安區", receiver.getString("presentDistrict"));
        CommonReceiverListActivity receivers = (CommonReceiverListActivity) host.activity();
        // Confirm returned to a list activity that now holds two receivers: the seeded one and the
        // new one.
        assertEquals(2, receivers.receivers.size());

        // Edit mode is switched on before the delete button is used. Row 1 is the new receiver,
        // since the seeded one is still at row 0.
        receivers.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        list.getChildAt(1).findViewById(R.id.deleteImageButton).performClick();
        // Deleting asks first; the backend record goes only once the OK button is tapped, and the
        // list's model drops to one.
        host.step("tap " + receivers.getString(R.string.button_ok));
        assertNull(saved("陳大文"));
        assertEquals(1, receivers.receivers.size());
    }

    @Test
    public void aReceiversPhoneIsEdited() throws Exception {
        host.start(CommonReceiverListActivity.class.getName());
        CommonReceiverListActivity receivers = (CommonReceiverListActivity) host.activity();
        receivers.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        ((RecyclerView) receivers.findViewById(R.id.itemsRecyclerView)).getChildAt(0).findViewById(R.id.editImageButton).performClick();
        host.settle();
        host.type("receiverPhoneEditText", "0955666777");
        host.activity().onOptionsItemSelected(new RoboMenuItem(R.id.confirm));
        host.settle();
        // After confirm the form returns to the same list instance. Both the backend record and
        // that list's model hold the new phone, so the list is updated in place.
        assertEquals(receivers, host.activity());
        assertEquals("0955666777", Host.backend().get("toBuyStoreContactInfos", "contact01").getJSONObject("receiver").getString("phone"));
        assertEquals("0955666777", receivers.receivers.get(0).contactInfoReceiver.phone);
    }
}
