// Stand-in for the platform backend: the endpoints of the order tabs and the order detail (one
// order, status changes, pick-up time floats, meals finished, checking and rejecting, payment
// comments, the order's delivery region, group buys, call forwarding).
package backend;

import backend.Backend.Fail;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderRoutes {

    /** The statuses an order may move to, each with the statuses it may come from. */
    static final Map<String, List<String>> NEXT = new LinkedHashMap<>();

    static {
        NEXT.put("requestDelivery", Arrays.asList("established"));
        NEXT.put("handling", Arrays.asList("await"));
        NEXT.put("shipping", Arrays.asList("handling", "requestDelivery"));
        NEXT.put("shipped", Arrays.asList("shipping"));
        NEXT.put("refunding", Arrays.asList("established", "await", "handling", "requestDelivery"));
        NEXT.put("cancelled", Arrays.asList("established", "await"));
    }

    static void register(Backend b) {
        // One order; isDetailsGroupByTag answers its details under their products' first tag.
        b.route("toBuyOrders/:id", r -> {
            JSONObject order = ownOrder(b, r);
            if (!r.params.optBoolean("isDetailsGroupByTag")) {
                return order;
            }
            JSONObject copy = new JSONObject(order.toString());
            copy.put("details", groupByTag(b, order.optJSONArray("details")));
            return copy;
        });

        // A status change (accept, refund, ship...), with the pick-up time, carrier and cancel
        // reason when given; the date of the new status goes into the progress log.
        b.route("toBuyOrders/:id/status", r -> {
            r.refuseGet();
            JSONObject order = ownOrder(b, r);
            JSONObject p = r.params;
            JSONObject set = new JSONObject();
            String status = p.optString("status");
            if (!status.isEmpty()) {
                List<String> from = NEXT.get(status);
                if (from == null || !from.contains(order.optString("status"))) {
                    throw new Fail(2, "訂單狀態無法變更", order.optString("status") + " -> " + status);
                }
                set.put("status", status);
                log(order).put(status + "Date", Backend.now());
            }
            if (p.has("expectPickUpTime")) set.put("expectPickUpTime", p.optString("expectPickUpTime"));
            if (p.has("carrier")) set.put("carrier", p.optString("carrier"));
            if (p.has("cancelDescription")) set.put("cancelDescription", p.optString("cancelDescription"));
            return b.update(order, set);
        });

        b.route("toBuyOrders/:id/finishMealsDate", r -> {
            JSONObject order = ownOrder(b, r);
            log(order).put("finishProductionOfMealsDate", Backend.now());
            return b.update(order, new JSONObject());
        });

        // The store moves the courier's pick-up time by expectPickUpTimeFloat minutes.
        b.route("toBuyOrders/:id/timeFloats", r -> {
            JSONObject order = ownOrder(b, r);
            if (!r.params.has("expectPickUpTimeFloat")) {
                throw new Fail(2, "缺少 expectPickUpTimeFloat");
            }
            JSONObject floats = order.optJSONObject("timeFloats");
            if (floats == null) {
                floats = new JSONObject().put("expectPickUpTime", new JSONArray()).put("expectedTime", new JSONArray());
            }
            floats.getJSONArray("expectPickUpTime").put(new JSONObject().put("createdBy", "toBuyStore")
                    .put("value", r.params.optInt("expectPickUpTimeFloat")).put("createdAt", Backend.now()));
            return b.update(order, new JSONObject().put("timeFloats", floats));
        });

        // The store has seen the cancelled or refunded order.
        b.route("toBuyOrders/:id/checkingOrder", r -> b.update(ownOrder(b, r), new JSONObject().put("isStoreChecked", true)));

        // The store asks to reject a new order; the platform then cancels it.
        b.route("toBuyOrders/:id/rejectedByStoreDate", r -> {
            JSONObject order = ownOrder(b, r);
            if (!NEXT.get("cancelled").contains(order.optString("status"))) {
                throw new Fail(2, "訂單狀態無法拒絕", order.optString("status"));
            }
            log(order).put("rejectedByStoreDate", Backend.now());
            return b.update(order, new JSONObject());
        });

        // The order's payment comments; a message posted is added to them.
        b.route("toBuyOrders/:id/paymentComments", r -> {
            JSONObject order = ownOrder(b, r);
            JSONArray comments = order.optJSONArray("paymentComments");
            if (comments == null) comments = new JSONArray();
            if (!r.params.optString("message").isEmpty()) {
                comments.put(new JSONObject().put("message", r.params.optString("message")).put("date", Backend.now()));
                b.update(order, new JSONObject().put("paymentComments", comments));
            }
            return comments;
        });

        b.route("regions/:id", r -> {
            r.requireUser();
            return b.get("regions", r.param("id"));
        });

        b.route("groupBuys/:id", r -> {
            r.requireUser();
            return b.get("groupBuys", r.param("id"));
        });

        // A call from the store to a phone of one of its orders goes through the platform's
        // forwarding number: the registration is recorded.
        b.route("sipPhoneNums/registerForwarding", r -> {
            r.requireUser();
            JSONObject order = b.get("toBuyOrders", r.params.optString("toBuyOrderId"));
            storeOfCaller(b, r, order);
            if (r.params.optString("phone").isEmpty()) {
                throw new Fail(2, "缺少電話");
            }
            return b.insert("sipForwardings", new JSONObject().put("toBuyOrderId", order.getString("objectId"))
                    .put("phone", r.params.optString("phone")).put("user", r.user.getString("objectId")));
        });
    }

    /** The order of this path, if it belongs to the caller's store. */
    static JSONObject ownOrder(Backend b, Backend.Request r) throws JSONException {
        r.requireUser();
        JSONObject order = b.get("toBuyOrders", r.param("id"));
        storeOfCaller(b, r, order);
        return order;
    }

    static void storeOfCaller(Backend b, Backend.Request r, JSONObject order) throws JSONException {
        JSONObject store = b.get("toBuyStores", BusinessRoutes.storeOf(order));
        if (!store.optString("owner").equals(r.user.getString("objectId"))) {
            throw new Fail(403, "無權限存取此訂單");
        }
    }

    static JSONObject log(JSONObject order) throws JSONException {
        if (order.optJSONObject("progressLog") == null) order.put("progressLog", new JSONObject());
        return order.getJSONObject("progressLog");
    }

    /** Details as [{tagName, items}], in the order the tags first appear; untagged items last under "其他". */
    static JSONArray groupByTag(Backend b, JSONArray details) throws JSONException {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (int i = 0; details != null && i < details.length(); i++) {
            JSONObject item = details.getJSONObject(i);
            JSONObject product = b.first("toBuyStoreProducts", "objectId", item.optString("toBuyStoreProductId"));
            JSONArray tags = product == null ? null : product.optJSONArray("productTags");
            JSONObject tag = tags == null || tags.length() == 0 ? null : b.first("toBuyTags", "objectId", tags.optString(0));
            groups.computeIfAbsent(tag == null ? "" : tag.optString("title"), k -> new JSONArray()).put(item);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
            if (!g.getKey().isEmpty()) out.put(new JSONObject().put("tagName", g.getKey()).put("items", g.getValue()));
        }
        if (groups.containsKey("")) out.put(new JSONObject().put("tagName", "其他").put("items", groups.get("")));
        return out;
    }
}
