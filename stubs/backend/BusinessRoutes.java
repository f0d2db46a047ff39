// Stand-in for the platform backend: the endpoints of business hours, days off, suspension, the
// open-today check, the business overview and statistics, and the real-time info (areas A08, A09, A14).
package backend;

import backend.Backend.Fail;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BusinessRoutes {

    /** Statuses of orders still being handled. */
    static final String ACTIVE = "established,handling,await,requestDelivery,shipping";

    static void register(Backend b) {
        // Read, or DELETE: the timeline goes, and with it the day off it made.
        b.route("timelines/:id", r -> {
            r.requireUser();
            JSONObject t = b.get("timelines", r.param("id"));
            if (r.verb.equals("DELETE")) {
                b.delete("timelines", t);
                for (JSONObject store : b.list("toBuyStores")) {
                    JSONArray days = store.optJSONArray("notServiceIn");
                    for (int i = days == null ? 0 : days.length() - 1; i >= 0; i--) {
                        if (days.getJSONObject(i).optString("objectId").equals(t.getString("objectId"))) days.remove(i);
                    }
                }
            }
            return t;
        });

        // Suspends taking orders for suspendTime minutes from now; 0 resumes.
        b.route("toBuyStores/:id/suspendTime", r -> {
            JSONObject store = StartRoutes.ownStore(b, r);
            int minutes = r.params.optInt("suspendTime", -1);
            if (minutes < 0) {
                throw new Fail(2, "暫停時間錯誤");
            }
            JSONArray times = new JSONArray();
            if (minutes > 0) {
                Date now = new Date();
                times.put(new JSONObject().put("start", Backend.iso(now))
                        .put("end", Backend.iso(new Date(now.getTime() + minutes * 60000L))));
            }
            return b.update(store, new JSONObject().put("suspendTimes", times));
        });

        // Ratings and comments of the store, and its products' sales and likes from its orders.
        b.route("toBuyStores/:id/managementAnalysis", r -> {
            JSONObject store = StartRoutes.ownStore(b, r);
            String id = store.getString("objectId");
            int[] stars = new int[5];
            int count = 0;
            double sum = 0;
            Map<String, int[]> likes = new LinkedHashMap<>();
            for (JSONObject c : b.list("commentaries")) {
                if (!c.optString("toBuyStore").equals(id)) continue;
                int star = c.optInt("star");
                if (star >= 1 && star <= 5) stars[star - 1]++;
                count++;
                sum += star;
                tally(likes, c.optJSONArray("likes"), 0);
                tally(likes, c.optJSONArray("dislikes"), 1);
            }
            Map<String, JSONObject> sales = new LinkedHashMap<>();
            for (JSONObject o : b.list("toBuyOrders")) {
                if (!storeOf(o).equals(id) || !(o.optString("status").equals("shipped") || o.optString("status").equals("finish"))) continue;
                JSONArray details = o.optJSONArray("details");
                for (int i = 0; details != null && i < details.length(); i++) {
                    JSONObject d = details.getJSONObject(i);
                    String pid = d.optString("toBuyStoreProductId");
                    JSONObject s = sales.computeIfAbsent(pid, k -> new JSONObject());
                    s.put("productId", pid).put("productName", d.optString("name"))
                            .put("salesVolume", s.optInt("salesVolume") + d.optInt("count", 1));
                }
            }
            JSONObject each = new JSONObject();
            for (int k = 0; k < 5; k++) each.put(String.valueOf(k + 1), stars[k]);
            JSONArray likeArray = new JSONArray();
            for (Map.Entry<String, int[]> e : likes.entrySet()) {
                likeArray.put(new JSONObject().put("productId", e.getKey()).put("likeCount", e.getValue()[0])
                        .put("dislikeCount", e.getValue()[1]));
            }
            int favorites = 0;
            for (JSONObject f : b.list("favoriteStores")) {
                if (f.optString("toBuyStore").equals(id)) favorites++;
            }
            return new JSONObject().put("favoriteStoreCount", favorites).put("commentaryCount", count)
                    .put("averageStarCount", count == 0 ? 0 : sum / count).put("eachStarCount", each)
                    .put("orderProductSales", new JSONArray(sales.values())).put("productIsLikeArray", likeArray);
        });

        // Who is signed in on the store, whether it takes orders now, and its orders in hand.
        b.route("toBuyStores/:id/realTimeInfo", r -> {
            JSONObject store = StartRoutes.ownStore(b, r);
            JSONArray orderNos = new JSONArray();
            for (JSONObject o : b.list("toBuyOrders")) {
                if (storeOf(o).equals(store.getString("objectId")) && ACTIVE.contains(o.optString("status"))) {
                    orderNos.put(o.optString("orderNo"));
                }
            }
            return new JSONObject().put("storeName", store.optString("name"))
                    .put("userName", r.user.optString("username")).put("userId", r.user.optString("objectId"))
                    .put("isOpen", isOpen(store, new Date())).put("isVisible", store.optBoolean("isVisible"))
                    .put("isServiceNotification", store.optBoolean("isServiceNotification", true)).put("orderNos", orderNos);
        });

        // The caller's store's orders, filtered as the list screens ask: status and types (arrays),
        // createdAfter (ISO), shippingDateAfter/Before (epoch ms), sorted by expectedTime if asked, at most limit.
        b.route("toBuyOrders", r -> {
            JSONObject store = b.first("toBuyStores", "owner", r.requireUser().getString("objectId"));
            JSONArray status = r.params.optJSONArray("status");
            JSONArray types = r.params.optJSONArray("types");
            Date createdAfter = parse(r.params.optString("createdAfter"));
            long after = r.params.optLong("shippingDateAfter", Long.MIN_VALUE);
            long before = r.params.optLong("shippingDateBefore", Long.MAX_VALUE);
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            for (JSONObject o : b.list("toBuyOrders")) {
                JSONObject log = o.optJSONObject("progressLog");
                Date shipped = log == null ? null : parse(log.optString("shippingDate"));
                if (store == null || !storeOf(o).equals(store.getString("objectId"))
                        || (status != null && !status.toString().contains("\"" + o.optString("status") + "\""))
                        || (types != null && !types.toString().contains("\"" + o.optString("type") + "\""))
                        || (createdAfter != null && !createdAfter.before(parse(o.optString("createdAt"), createdAfter)))
                        || ((r.params.has("shippingDateAfter") || r.params.has("shippingDateBefore"))
                            && (shipped == null || shipped.getTime() < after || shipped.getTime() > before))) {
                    continue;
                }
                found.add(o);
            }
            if (r.params.optString("sort").equals("expectedTime")) {
                found.sort(java.util.Comparator.comparing(o -> o.optString("expectedTime")));
            }
            return new JSONArray(found.subList(0, Math.min(found.size(), r.params.optInt("limit", found.size()))));
        });

        // The caller's orders expected today in the given statuses.
        b.route("toBuyOrders/getCount", r -> {
            JSONObject store = b.first("toBuyStores", "owner", r.requireUser().getString("objectId"));
            JSONArray status = r.params.optJSONArray("status");
            int n = 0;
            for (JSONObject o : b.list("toBuyOrders")) {
                if (store != null && storeOf(o).equals(store.getString("objectId"))
                        && (status == null || status.toString().contains("\"" + o.optString("status") + "\""))
                        && (!r.params.optBoolean("isExpectedTimeInToday") || sameDay(parse(o.optString("expectedTime")), new Date()))) {
                    n++;
                }
            }
            return n;
        });

        // No service today: today becomes a day off, the day's answer is recorded and the orders
        // expected today go to refunding.
        b.route("toBuyOrders/notServiceProcess", r -> {
            JSONObject store = b.first("toBuyStores", "owner", r.requireUser().getString("objectId"));
            if (store == null) {
                throw new Fail(403, "無權限存取此商店");
            }
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            JSONObject day = b.insert("timelines", new JSONObject().put("type", "date").put("principle", "exclude")
                    .put("date", Backend.iso(today.getTime())).put("toBuyStore", store.getString("objectId")));
            store.getJSONArray("notServiceIn").put(day);
            for (JSONObject o : b.list("toBuyOrders")) {
                if (storeOf(o).equals(store.getString("objectId")) && ACTIVE.contains(o.optString("status"))
                        && sameDay(parse(o.optString("expectedTime")), new Date())) {
                    JSONObject log = o.optJSONObject("progressLog") == null ? new JSONObject() : o.getJSONObject("progressLog");
                    b.update(o, new JSONObject().put("status", "refunding").put("progressLog", log.put("refundingDate", Backend.now())));
                }
            }
            return b.update(store, new JSONObject().put("serviceStatusInfo", new JSONObject().put("lastConfirmedAt", Backend.now())));
        });

        // A test push to the caller's devices: recorded; the push host can't deliver it here.
        b.route("pushContents/test", r -> {
            r.params.put("user", r.user == null ? JSONObject.NULL : r.user.getString("objectId"));
            return b.insert("pushContents", r.params);
        });

        // The charts page: the store's shipped orders and their product amount per day.
        b.route("statistics-charts", r -> {
            Map<String, int[]> days = new java.util.TreeMap<>();
            for (JSONObject o : b.list("toBuyOrders")) {
                String shipped = o.optJSONObject("progressLog") == null ? "" : o.getJSONObject("progressLog").optString("shippingDate");
                if (shipped.length() >= 10) {
                    int[] d = days.computeIfAbsent(shipped.substring(0, 10), k -> new int[2]);
                    d[0]++;
                    d[1] += o.optJSONObject("store") == null ? 0 : o.getJSONObject("store").optInt("productAmount");
                }
            }
            StringBuilder html = new StringBuilder("<html><body><h3>營業統計</h3><table>");
            for (Map.Entry<String, int[]> e : days.entrySet()) {
                html.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()[0])
                        .append(" 筆</td><td>NT$ ").append(e.getValue()[1]).append("</td></tr>");
            }
            return new Backend.Html(html.append("</table></body></html>").toString());
        });
    }

    /**
     * A day off of the caller's store (a timeline with principle "exclude" and a date); the
     * timelines route of the products' stand-in hands these here.
     */
    static JSONObject dayOff(Backend b, Backend.Request r) throws JSONException {
        JSONObject store = own(b, r, r.params.optString("toBuyStore"));
        JSONObject t = b.insert("timelines", new JSONObject().put("type", r.params.optString("type"))
                .put("principle", "exclude").put("date", r.params.optString("date")).put("toBuyStore", store.getString("objectId")));
        store.getJSONArray("notServiceIn").put(t);
        b.update(store, new JSONObject());
        return t;
    }

    static JSONObject own(Backend b, Backend.Request r, String storeId) throws JSONException {
        r.pathParams.put("id", storeId);
        return StartRoutes.ownStore(b, r);
    }

    /** The store an order was placed with: toBuyStore as an id, or originRef.toBuyStore.objectId. */
    static String storeOf(JSONObject o) {
        Object s = o.opt("toBuyStore");
        if (s instanceof String id) return id;
        JSONObject ref = o.optJSONObject("originRef");
        JSONObject store = ref == null ? null : ref.optJSONObject("toBuyStore");
        return store == null ? "" : store.optString("objectId");
    }

    static void tally(Map<String, int[]> likes, JSONArray ids, int slot) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            likes.computeIfAbsent(ids.optString(i), k -> new int[2])[slot]++;
        }
    }

    static boolean sameDay(Date a, Date c) {
        if (a == null) return false;
        Calendar x = Calendar.getInstance();
        x.setTime(a);
        Calendar y = Calendar.getInstance();
        y.setTime(c);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    /** In one of its service times now (by weekday and time of day), not on a day off, not suspended. */
    static boolean isOpen(JSONObject store, Date now) throws JSONException {
        JSONArray off = store.optJSONArray("notServiceIn");
        for (int i = 0; off != null && i < off.length(); i++) {
            if (sameDay(parse(off.getJSONObject(i).optString("date")), now)) return false;
        }
        JSONArray suspend = store.optJSONArray("suspendTimes");
        for (int i = 0; suspend != null && i < suspend.length(); i++) {
            Date end = parse(suspend.getJSONObject(i).optString("end"));
            if (end != null && end.after(now)) return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        JSONArray times = store.optJSONArray("serviceTimes");
        for (int i = 0; times != null && i < times.length(); i++) {
            JSONObject t = times.getJSONObject(i);
            JSONArray range = t.optJSONArray("time");
            if (!t.optString("week").contains(String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1)) || range == null || range.length() < 2) continue;
            if (minute >= minuteOf(range.optString(0)) && minute <= minuteOf(range.optString(1))) return true;
        }
        return false;
    }

    static int minuteOf(String iso) {
        Calendar c = Calendar.getInstance();
        Date d = parse(iso);
        if (d == null) return -1;
        c.setTime(d);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    static Date parse(String iso, Date otherwise) {
        Date d = parse(iso);
        return d == null ? otherwise : d;
    }

    /** An ISO date of the app (toISOString), or null. */
    static Date parse(String iso) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(iso);
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
