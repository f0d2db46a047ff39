// Stand-in for the platform backend: the user-settings endpoints (profile, password, phone) that
// the settings screens call on users/:user. The store's settings (business numbers, food business
// registration number, ingredient origins) are updates of toBuyStores/:id (StartRoutes), the bank
// account is toBuyStoreWallets/:id (FinanceRoutes), the portrait upload is files (ProductRoutes).
package backend;

import backend.Backend.Fail;

import org.json.JSONObject;

class SettingsRoutes {

    static void register(Backend b) {
        // A read, or an update (not as GET) of the caller's own record: password (the old one must match),
        // name, email, phone (a changed phone is no longer verified) and portrait (an uploaded file's id).
        b.route("users/:user", r -> {
            JSONObject user = r.requireUser();
            if (!user.getString("objectId").equals(r.param("user"))) {
                throw new Fail(403, "無權限修改此帳號");
            }
            JSONObject p = r.params;
            JSONObject set = new JSONObject();
            if (p.has("password")) {
                if (!p.optString("passwordOld").equals(user.optString("password"))) {
                    throw new Fail(2, "舊密碼錯誤");
                }
                set.put("password", p.optString("password"));
            }
            for (String k : new String[] {"username", "fullname", "email"}) {
                if (p.has(k)) set.put(k, p.optString(k));
            }
            if (p.has("phone") && !p.optString("phone").equals(user.optString("phone"))) {
                set.put("phone", p.optString("phone")).put("isPhoneVerified", false);
            }
            if (p.has("portraitImageId")) {
                set.put("portraitImage", b.get("files", p.optString("portraitImageId")));
            }
            if (set.length() > 0) {
                r.refuseGet();
                b.update(user, set);
            }
            return StartRoutes.publicUser(user);
        });
    }
}
