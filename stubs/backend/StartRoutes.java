// Stand-in for the platform backend: the endpoints of the start path (login, SMS codes, logout, token,
// version check, own store, system settings, access logs, installations).
package backend;

import backend.Backend.Fail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StartRoutes {

    /** Fields of toBuyStores/:id that an update may set, each stored as text or as a flag. */
    static final String[] STORE_TEXTS = {"email", "emptor", "unifiedBusinessNo", "foodBusinessesRegisteredSeq"};
    static final String[] STORE_FLAGS = {"isServiceNotification", "isNoFoodBusinessesRegisteredSeq"};

    static void register(Backend b) {
        b.route("users/login", r -> {
            JSONObject user = b.first("users", "username", r.params.optString("username"));
            if (user == null || !user.optString("password").equals(r.params.optString("password"))) {
                throw new Fail(2, "帳號或密碼錯誤");
            }
            return session(user);
        });

        b.route("users/getMe", r -> publicUser(r.requireUser()));

        // The token of this session stops working.
        b.route("users/logout", r -> {
            if (r.user != null) {
                JSONArray tokens = r.user.getJSONArray("tokens");
                for (int i = tokens.length() - 1; i >= 0; i--) {
                    if (tokens.optString(i).equals(r.token)) tokens.remove(i);
                }
            }
            return new JSONObject();
        });

        // A login code for the account of this phone, sent by "SMS" (printed).
        b.route("verifiedCode/sendSMSForLogin", r -> {
            String phone = r.params.optString("phone");
            JSONObject user = b.first("users", "phone", phone);
            if (user == null) {
                throw new Fail(2, "此手機號碼尚未註冊");
            }
            return sendCode(b, "login", phone, user);
        });

        // A code to verify a new phone of the caller; a phone of another account is refused.
        b.route("verifiedCode/sendVerifiedCode", r -> {
            JSONObject user = r.requireUser();
            String phone = r.params.optString("phone");
            JSONObject owner = b.first("users", "phone", phone);
            if (owner != null && owner != user) {
                throw new Fail(3, "此手機號碼已被其他帳號使用", "此手機號碼已被其他帳號使用");
            }
            return sendCode(b, "verify", phone, user);
        });

        // The caller's code: its phone becomes the user's verified phone.
        b.route("verifiedCode", r -> {
            JSONObject user = r.requireUser();
            JSONObject sent = takeCode(b, "verify", "user", user.getString("objectId"), r.params.optString("code"));
            b.update(user, new JSONObject().put("phone", sent.getString("phone")).put("isPhoneVerified", true));
            return new JSONObject().put("userPhone", sent.getString("phone")).put("isVerified", true).put("message", "手機驗證成功");
        });

        b.route("users/smsLogin", r -> {
            JSONObject sent = takeCode(b, "login", "phone", r.params.optString("phone"), r.params.optString("code"));
            return session(b.get("users", sent.getString("user")));
        });

        // An old (short) token is exchanged once for a new long one.
        b.route("users/getRefreshToken", r -> {
            for (JSONObject user : b.list("users")) {
                JSONArray old = user.optJSONArray("oldTokens");
                for (int i = 0; old != null && !r.token.isEmpty() && i < old.length(); i++) {
                    if (old.optString(i).equals(r.token)) {
                        old.remove(i);
                        return session(user);
                    }
                }
            }
            throw new Fail(401, "登入已失效，請重新登入");
        });

        // The newest version for the device type, if it is newer than the caller's versionCode.
        b.route("repositories/getNew", r -> {
            JSONObject newest = null;
            for (JSONObject v : b.list("repositories")) {
                if (v.optString("deviceType").equals(r.params.optString("deviceType"))
                        && (newest == null || v.optInt("versionCode") > newest.optInt("versionCode"))) {
                    newest = v;
                }
            }
            if (newest == null || newest.optInt("versionCode") <= r.params.optInt("versionCode")) {
                throw new Fail(1, "已是最新版本");
            }
            return newest;
        });

        b.route("toBuyStores", r -> {
            String userId = r.requireUser().getString("objectId");
            JSONArray stores = new JSONArray();
            for (JSONObject s : b.list("toBuyStores")) {
                if (s.optString("owner").equals(userId)) stores.put(s);
            }
            return stores;
        });

        // A read, or an update when writable fields are present (not as GET).
        b.route("toBuyStores/:id", r -> {
            JSONObject store = ownStore(b, r);
            JSONObject p = r.params;
            JSONObject set = new JSONObject();
            for (String k : STORE_TEXTS) {
                if (p.has(k)) set.put(k, p.optString(k));
            }
            for (String k : STORE_FLAGS) {
                if (p.has(k)) set.put(k, p.optBoolean(k));
            }
            if (p.has("foodsOfIngredientOrigin")) {
                set.put("foodsOfIngredientOrigin", p.getJSONArray("foodsOfIngredientOrigin"));
            }
            if (p.optBoolean("isStoreOpenToday")) {
                set.put("serviceStatusInfo", new JSONObject().put("lastConfirmedAt", Backend.now()));
            }
            if (p.has("inviteCodeFromCourier")) {
                JSONObject courier = b.first("couriers", "inviteCode", p.optString("inviteCodeFromCourier"));
                if (courier == null) {
                    throw new Fail(2, "邀請碼不存在");
                }
                set.put("invitedCourier", new JSONObject().put("inviteDate", Backend.now())
                        .put("courier", courier.getString("objectId")));
            }
            if (set.length() > 0) {
                r.refuseGet();
            }
            return set.length() > 0 ? b.update(store, set) : store;
        });

        b.route("systemSettings/:key", r -> {
            JSONObject setting = b.first("systemSettings", "key", r.param("key"));
            if (setting == null) {
                throw new Fail(404, "找不到設定", r.param("key"));
            }
            return setting;
        });

        b.route("userAccessLogs", r -> {
            r.params.put("user", r.user == null ? JSONObject.NULL : r.user.getString("objectId"));
            return b.insert("userAccessLogs", r.params);
        });

        // One installation per device token: a known token updates its record.
        b.route("installations", r -> {
            String userId = r.requireUser().getString("objectId");
            String deviceToken = r.params.optString("deviceToken");
            if (deviceToken.isEmpty()) {
                throw new Fail(2, "缺少 deviceToken");
            }
            r.params.put("user", userId);
            JSONObject known = b.first("installations", "deviceToken", deviceToken);
            return known == null ? b.insert("installations", r.params) : b.update(known, r.params);
        });

        b.route("installations/:id", r -> {
            r.requireUser();
            JSONObject installation = b.get("installations", r.param("id"));
            if (r.verb.equals("DELETE")) {
                b.delete("installations", installation);
                return installation;
            }
            return r.params.length() > 0 ? b.update(installation, r.params) : installation;
        });
    }

    /** A new 6-digit code for this purpose and phone (an earlier one is dropped), kept and printed as the SMS. */
    static JSONObject sendCode(Backend b, String purpose, String phone, JSONObject user) throws JSONException {
        b.list("verifiedCodes").removeIf(c -> c.optString("purpose").equals(purpose) && c.optString("phone").equals(phone));
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        b.insert("verifiedCodes", new JSONObject().put("purpose", purpose).put("phone", phone)
                .put("user", user.getString("objectId")).put("code", code));
        System.out.println("[sms] " + phone + ": 驗證碼 " + code);
        return new JSONObject().put("phone", phone);
    }

    /** The kept code of this purpose whose key matches, used up; a wrong code is refused. */
    static JSONObject takeCode(Backend b, String purpose, String key, String value, String code) throws JSONException {
        for (JSONObject c : b.list("verifiedCodes")) {
            if (c.optString("purpose").equals(purpose) && c.optString(key).equals(value) && c.optString("code").equals(code)) {
                b.delete("verifiedCodes", c);
                return c;
            }
        }
        throw new Fail(2, "驗證碼錯誤");
    }

    /** The store of this path, if it belongs to the caller. */
    static JSONObject ownStore(Backend b, Backend.Request r) throws JSONException {
        String userId = r.requireUser().getString("objectId");
        JSONObject store = b.get("toBuyStores", r.param("id"));
        if (!store.optString("owner").equals(userId)) {
            throw new Fail(403, "無權限存取此商店");
        }
        return store;
    }

    /** A new long token for the user, answered as {user, token}. */
    static JSONObject session(JSONObject user) throws JSONException {
        String token = "tk" + Backend.newId() + Backend.newId();
        if (!user.has("tokens")) user.put("tokens", new JSONArray());
        user.getJSONArray("tokens").put(token);
        return new JSONObject().put("user", publicUser(user)).put("token", token);
    }

    /** The user as the app sees it: without password and tokens. */
    static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        copy.remove("tokens");
        copy.remove("oldTokens");
        return copy;
    }
}
