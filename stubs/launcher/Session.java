// Test support: leaves the app as a login with the seed's shop owner would (user with token, store).
package launcher;

import android.content.Context;

import app.net.http.PrefsHelper;

import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import org.json.JSONObject;

public class Session {

    /** Signs in the first seeded user that has a token, and keeps the first of its stores. */
    public static void signIn(Context context) throws Exception {
        JSONObject user = Host.backend().list("users").stream().filter(u -> u.optJSONArray("tokens") != null && u.optJSONArray("tokens").length() > 0)
                .findFirst().orElseThrow();
        JSONObject store = Host.backend().first("toBuyStores", "owner", user.getString("objectId"));
        LoginUser.getInstance(context).login(new JSONObject().put("user", new JSONObject(user.toString()))
                .put("token", user.getJSONArray("tokens").getString(0)));
        PrefsHelper.putBoolean(context, "IS_LOGIN", true);
        if (OwnedStore.instance == null) {
            OwnedStore.instance = new OwnedStore(context);
        }
        OwnedStore.instance.setStoreData(new JSONObject(store.toString()));
    }
}
