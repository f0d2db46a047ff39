// Stand-in for the platform backend: discounts and events, platform promotion, bills, fee records
// (settlement, withdrawal) and the wallet of the caller's store.
package backend;

import backend.Backend.Fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FinanceRoutes {

    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(Backend b) {
        // ---- discounts and events ----

        // A discount the store adds for itself: it pays it unless the shares say otherwise.
        b.route("toBuyDiscounts", r -> {
            JSONObject p = r.params;
            List<String> stores = ownStoreIds(b, r);
            JSONArray targets = p.optJSONArray("toBuyStores");
            if (targets == null || targets.length() == 0) {
                throw new Fail(2, "請指定商店");
            }
            for (int i = 0; i < targets.length(); i++) {
                if (!stores.contains(targets.optString(i))) {
                    throw new Fail(403, "無權限存取此商店");
                }
            }
            int condition = p.optInt("conditionValue");
            int value = p.optInt("value");
            if (condition <= 0 || value == 0) {
                throw new Fail(2, "請輸入消費門檻與折扣金額");
            }
            if ("number".equals(p.optString("valueType", "number")) && Math.abs(value) > condition) {
                throw new Fail(2, "折扣金額不可大於消費門檻");
            }
            int store = p.optInt("toBuyStoreDiscountShare");
            int provider = p.optInt("serviceProviderDiscountShare");
            int platform = p.optInt("norladexDiscountShare");
            if (store + provider + platform == 0) store = 100;
            JSONObject d = new JSONObject();
            for (String k : new String[] {"title", "displayTitle", "category", "type", "agency", "valueType"}) {
                d.put(k, p.optString(k, k.equals("valueType") ? "number" : ""));
            }
            d.put("conditionValue", condition).put("value", value)
                    .put("isSysGroupOrderOnly", p.optBoolean("isSysGroupOrderOnly"))
                    .put("creator", new JSONObject().put("type", "toBuyStore"))
                    .put("paymentShare", new JSONObject().put("toBuyStore", store)
                            .put("serviceProvider", provider).put("norladex", platform))
                    .put("toBuyStores", targets);
            return b.insert("toBuyDiscounts", d);
        });

        // Read by anyone of its stores; deleted only by the store that created it.
        b.route("toBuyDiscounts/:id", r -> {
            JSONObject d = b.get("toBuyDiscounts", r.param("id"));
            List<String> stores = ownStoreIds(b, r);
            JSONArray targets = d.optJSONArray("toBuyStores");
            boolean ours = false;
            for (int i = 0; targets != null && i < targets.length(); i++) {
                ours |= stores.contains(targets.optString(i));
            }
            if (!ours) {
                throw new Fail(403, "無權限存取此優惠");
            }
            if (r.verb.equals("DELETE")) {
                if (!"toBuyStore".equals(d.getJSONObject("creator").optString("type"))) {
                    throw new Fail(2, "平台優惠無法刪除");
                }
                b.delete("toBuyDiscounts", d);
            }
            return d;
        });

        // The store's discounts and the platform events it is invited to, filtered by status and type.
        b.route("toBuyStores/:id/eventsPlusDiscounts", r -> {
            String storeId = StartRoutes.ownStore(b, r).getString("objectId");
            JSONArray statuses = r.params.optJSONArray("status");
            JSONArray types = r.params.optJSONArray("types");
            Date now = new Date();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : b.list("toBuyStoreGroupInvitedActivities")) {
                if (!contains(a.optJSONArray("invitedStores"), storeId)) continue;
                String status = activityStatus(a, storeId, now);
                JSONObject content = new JSONObject(a.toString());
                content.remove("invitedStores");
                content.remove("joinedStores");
                content.remove("rejectedStores");
                out.add(new JSONObject().put("type", "toBuyStoreGroupInvitedActivity").put("eventType", "platform")
                        .put("status", status).put("title", a.optString("title")).put("overview", a.optString("overview"))
                        .put("content", content).put("updatedAt", a.optString("updatedAt")));
            }
            for (JSONObject d : b.list("toBuyDiscounts")) {
                if (!contains(d.optJSONArray("toBuyStores"), storeId)) continue;
                boolean own = "toBuyStore".equals(d.getJSONObject("creator").optString("type"));
                String title = d.optString("displayTitle").isEmpty() ? d.optString("title") : d.optString("displayTitle");
                String overview = "滿" + d.optInt("conditionValue") + "元"
                        + ("percentage".equals(d.optString("valueType")) ? "打" + d.optInt("value") + "折" : "折" + Math.abs(d.optInt("value")) + "元");
                out.add(new JSONObject().put("type", "toBuyDiscount").put("eventType", own ? "toBuyStore" : "platform")
                        .put("status", timeStatus(d.optJSONObject("activityTime"), now)).put("title", title)
                        .put("overview", overview).put("content", d).put("updatedAt", d.optString("updatedAt")));
            }
            JSONArray result = new JSONArray();
            out.sort(Comparator.comparing((JSONObject o) -> o.optString("updatedAt")).reversed());
            for (JSONObject o : out) {
                if ((statuses == null || statuses.length() == 0 || contains(statuses, o.optString("status")))
                        && (types == null || types.length() == 0 || contains(types, o.optString("type")))) {
                    result.put(o);
                }
            }
            return result;
        });

        // ---- platform promotion ----

        b.route("toBuyStores/:id/promotion", r -> promotionOf(b, StartRoutes.ownStore(b, r).getString("objectId")));

        // Starts a promotion of promotionDays days, using one of the store's remaining promotions.
        b.route("toBuyStores/promotionalTime", r -> {
            String storeId = r.params.optString("objectId");
            if (!ownStoreIds(b, r).contains(storeId)) {
                throw new Fail(403, "無權限存取此商店");
            }
            JSONObject promotion = promotionOf(b, storeId);
            JSONObject remain = promotion.getJSONObject("promotionRemain");
            Date now = new Date();
            if (promotion.has("promotionalTime") && timeStatus(promotion.getJSONObject("promotionalTime"), now).equals("inProgress")) {
                throw new Fail(2, "推廣進行中");
            }
            if (remain.optInt("toBuyStore") <= 0) {
                throw new Fail(2, "推廣次數已用完");
            }
            remain.put("toBuyStore", remain.optInt("toBuyStore") - 1);
            Date end = new Date(now.getTime() + promotion.optInt("promotionDays", 7) * DAY);
            return b.update(promotion, new JSONObject().put("promotionalTime",
                    new JSONObject().put("start", Backend.iso(now)).put("end", Backend.iso(end))));
        });

        // ---- bills ----

        // The store's bills of a status, newest period first; paidStatus yetPaid/paid filters by payment.
        b.route("toBuyStoreBills", r -> page(bills(b, r), r));

        b.route("toBuyStoreBills/getCount", r -> bills(b, r).size());

        b.route("toBuyStoreBills/:billId", r -> {
            JSONObject bill = b.get("toBuyStoreBills", r.param("billId"));
            if (!ownStoreIds(b, r).contains(bill.optString("toBuyStore"))) {
                throw new Fail(403, "無權限存取此帳單");
            }
            return bill;
        });

        // ---- fee records and withdrawal ----

        // The store's records, newest first, as stored: a withdrawal names its settled records by id.
        b.route("toBuyStoreFeeRecords", r -> page(records(b, ownStoreIds(b, r)), r));

        b.route("toBuyStoreFeeRecords/:id/detailOfRecord", r -> {
            JSONObject record = b.get("toBuyStoreFeeRecords", r.param("id"));
            if (!ownStoreIds(b, r).contains(record.optString("toBuyStore"))) {
                throw new Fail(403, "無權限存取此紀錄");
            }
            return detail(b, record);
        });

        // What a withdrawal now would hold: the settled, not yet withdrawn daily records.
        b.route("toBuyStoreFeeRecords/withdrawInfo", r -> withdrawal(b, ownStoreIds(b, r).get(0)));

        // Withdraws them: a new withdrawal record, the daily records marked, the pending SMS fee paid.
        b.route("toBuyStoreFeeRecords/withdrawFee", r -> {
            String storeId = ownStoreIds(b, r).get(0);
            JSONObject w = withdrawal(b, storeId);
            JSONArray ids = new JSONArray();
            JSONArray settled = w.getJSONObject("originRef").getJSONArray("settledFeeRecords");
            for (int i = 0; i < settled.length(); i++) {
                String id = settled.getJSONObject(i).getString("objectId");
                b.update(b.get("toBuyStoreFeeRecords", id), new JSONObject().put("isWithdraw", true));
                ids.put(id);
            }
            w.put("originRef", new JSONObject().put("settledFeeRecords", ids));
            w.put("smsLogIds", wallet(b, storeId).optJSONArray("pendingSmsLogIds"));
            b.update(wallet(b, storeId), new JSONObject().put("pendingSmsFee", 0).put("pendingSmsLogIds", new JSONArray()));
            int seq = 0;
            for (JSONObject o : records(b, List.of(storeId))) {
                if (o.optString("type").equals("withdrawal")) seq++;
            }
            w.put("seq", String.format("W%04d", seq + 1));
            return detail(b, b.insert("toBuyStoreFeeRecords", w));
        });

        // ---- wallet ----

        b.route("toBuyStoreWallets/me", r -> walletView(b, ownStoreIds(b, r).get(0)));

        b.route("toBuyStoreWallets/:id", r -> {
            JSONObject w = b.get("toBuyStoreWallets", r.param("id"));
            if (!ownStoreIds(b, r).contains(w.optString("toBuyStore"))) {
                throw new Fail(403, "無權限存取此錢包");
            }
            JSONObject account = w.optJSONObject("account") == null ? new JSONObject() : w.getJSONObject("account");
            for (String k : new String[] {"bankCode", "bankBranchName", "bankAccountNo", "bankAccountName"}) {
                if (r.params.has(k)) account.put(k, r.params.optString(k));
            }
            b.update(w, new JSONObject().put("account", account));
            return walletView(b, w.optString("toBuyStore"));
        });
    }

    /** The ids of the caller's stores. */
    static List<String> ownStoreIds(Backend b, Backend.Request r) throws JSONException {
        String userId = r.requireUser().getString("objectId");
        List<String> ids = new ArrayList<>();
        for (JSONObject s : b.list("toBuyStores")) {
            if (s.optString("owner").equals(userId)) ids.add(s.getString("objectId"));
        }
        if (ids.isEmpty()) {
            throw new Fail(403, "沒有商店");
        }
        return ids;
    }

    static boolean contains(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optString(i).equals(v)) return true;
        }
        return false;
    }

    static Date date(JSONObject o, String key) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return o == null || !o.has(key) ? null : f.parse(o.optString(key));
        } catch (ParseException e) {
            return null;
        }
    }

    /** none before the interval, ended after it, inProgress within it or when there is none. */
    static String timeStatus(JSONObject interval, Date now) {
        Date start = date(interval, "start");
        Date end = date(interval, "end");
        if (start != null && now.before(start)) return "none";
        if (end != null && now.after(end)) return "ended";
        return "inProgress";
    }

    /** A platform event as one store sees it. */
    static String activityStatus(JSONObject a, String storeId, Date now) {
        if (contains(a.optJSONArray("rejectedStores"), storeId)) return "rejected";
        if (contains(a.optJSONArray("joinedStores"), storeId)) {
            String s = timeStatus(a.optJSONObject("activityTime"), now);
            return s.equals("none") ? "joined" : s;
        }
        Date regEnd = date(a.optJSONObject("regTime"), "end");
        return regEnd != null && now.after(regEnd) ? "ended" : "inviting";
    }

    /** The store's promotion record, made with no remaining promotions if it has none. */
    static JSONObject promotionOf(Backend b, String storeId) throws JSONException {
        JSONObject p = b.first("storePromotions", "toBuyStore", storeId);
        if (p == null) {
            p = b.insert("storePromotions", new JSONObject().put("toBuyStore", storeId)
                    .put("promotionRemain", new JSONObject().put("toBuyStore", 0).put("serviceProvider", 0)));
        }
        return p;
    }

    static List<JSONObject> bills(Backend b, Backend.Request r) throws JSONException {
        List<String> stores = ownStoreIds(b, r);
        String status = r.params.optString("status");
        String paid = r.params.optString("paidStatus");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject bill : b.list("toBuyStoreBills")) {
            if (stores.contains(bill.optString("toBuyStore"))
                    && (status.isEmpty() || status.equals(bill.optString("status")))
                    && (paid.isEmpty() || (paid.equals("paid") == bill.optBoolean("isPaid")))) {
                out.add(bill);
            }
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.optJSONObject("intervalTime").optString("end")).reversed());
        return out;
    }

    /** skip and limit (default all) of a list. */
    static JSONArray page(List<JSONObject> all, Backend.Request r) {
        int skip = Math.max(0, r.params.optInt("skip"));
        int limit = r.params.optInt("limit", all.size());
        JSONArray out = new JSONArray();
        for (int i = skip; i < all.size() && i < skip + limit; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    static List<JSONObject> records(Backend b, List<String> stores) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : b.list("toBuyStoreFeeRecords")) {
            if (stores.contains(o.optString("toBuyStore"))) out.add(o);
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.optString("createdAt")).reversed());
        return out;
    }

    /** A copy of the record with its settled records given in full. */
    static JSONObject detail(Backend b, JSONObject record) throws JSONException {
        JSONObject copy = new JSONObject(record.toString());
        JSONObject ref = copy.optJSONObject("originRef");
        JSONArray ids = ref == null ? null : ref.optJSONArray("settledFeeRecords");
        if (ids != null) {
            JSONArray full = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                Object id = ids.get(i);
                full.put(id instanceof JSONObject ? id : b.get("toBuyStoreFeeRecords", String.valueOf(id)));
            }
            ref.put("settledFeeRecords", full);
        }
        return copy;
    }

    static JSONObject wallet(Backend b, String storeId) {
        JSONObject w = b.first("toBuyStoreWallets", "toBuyStore", storeId);
        if (w == null) {
            throw new Fail(404, "找不到錢包");
        }
        return w;
    }

    /**
     * A withdrawal of the settled daily records not yet withdrawn: their amount, less the service
     * charge when it is under the threshold of TOBUYSTOREWALLET_WITHDRAW, less the pending SMS fee.
     */
    static JSONObject withdrawal(Backend b, String storeId) throws JSONException {
        JSONArray settled = new JSONArray();
        int amount = 0;
        String start = null;
        String end = null;
        for (JSONObject o : records(b, List.of(storeId))) {
            if (o.optString("type").equals("sales") && o.optBoolean("isDailySettled") && !o.optBoolean("isWithdraw")) {
                settled.put(o);
                amount += o.getJSONObject("amount").optInt("withdrawal");
                String s = o.getJSONObject("intervalTime").optString("start");
                String e = o.getJSONObject("intervalTime").optString("end");
                if (start == null || s.compareTo(start) < 0) start = s;
                if (end == null || e.compareTo(end) > 0) end = e;
            }
        }
        if (settled.length() == 0) {
            throw new Fail(2, "目前沒有可提領的金額");
        }
        JSONObject setting = b.first("systemSettings", "key", "TOBUYSTOREWALLET_WITHDRAW").getJSONObject("value");
        int charge = amount < setting.optInt("amountThreshold") ? setting.optInt("serviceCharge") : 0;
        JSONObject w = wallet(b, storeId);
        int sms = w.optInt("pendingSmsFee");
        return new JSONObject().put("toBuyStore", storeId).put("type", "withdrawal").put("isWithdraw", true)
                .put("description", "").put("intervalTime", new JSONObject().put("start", start).put("end", end))
                .put("amount", new JSONObject().put("sales", 0).put("withdrawal", amount).put("serviceCharge", charge)
                        .put("smsFee", sms).put("instructedAmount", amount - charge - sms))
                .put("account", w.optJSONObject("account")).put("transferDate", "")
                .put("originRef", new JSONObject().put("settledFeeRecords", settled));
    }

    /** The wallet with its amounts from the records: income not yet withdrawn, and withdrawn so far. */
    static JSONObject walletView(Backend b, String storeId) throws JSONException {
        int income = 0;
        int withdrawn = 0;
        for (JSONObject o : records(b, List.of(storeId))) {
            JSONObject a = o.getJSONObject("amount");
            if (o.optString("type").equals("sales") && !o.optBoolean("isWithdraw")) income += a.optInt("withdrawal");
            if (o.optString("type").equals("withdrawal")) withdrawn += a.optInt("withdrawal");
        }
        JSONObject copy = new JSONObject(wallet(b, storeId).toString());
        copy.remove("pendingSmsFee");
        copy.remove("pendingSmsLogIds");
        return copy.put("amount", new JSONObject().put("income", income).put("withdrawal", withdrawn));
    }
}
