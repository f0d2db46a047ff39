// Stand-in endpoints of the delivery area (backend-api.md): common addresses, landmarks, the store's
// GPS check, regions, the consignment fee (toBuyShipments, checkConsignmentFee), the delivery fee
// and its multiple, saved receivers, and the delivery orders (create, list, one, status, courier
// search again); also Google's geocoding and Places autocomplete web APIs, answered from the seed's
// places as Google would (the app reaches them through HttpClient.googleApiBase).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryRoutes {
    static final String[] DELIVERY_TYPES = {"storeConsignmentVer1", "storeConsignment"};

    static void register(Backend b) {
        b.route("commonUseAddress", r -> {
            String store = storeOf(b, r).getString("objectId");
            if (r.params.has("addressDetail")) {
                JSONObject a = new JSONObject().put("toBuyStore", store);
                for (String k : new String[]{"addressCity", "addressArea", "addressDetail", "building", "lat", "lng"})
                    a.put(k, r.params.opt(k));
                return b.insert("commonUseAddress", a);
            }
            JSONArray out = new JSONArray();
            for (JSONObject a : b.list("commonUseAddress"))
                if (a.optString("toBuyStore").equals(store)) out.put(a);
            return out;
        });
        b.route("commonUseAddress/:id", r -> {
            JSONObject a = owned(b, r, "commonUseAddress", r.param("id"));
            if (r.verb.equals("DELETE")) b.delete("commonUseAddress", a);
            return a;
        });

        // Landmarks within distanceKM of the point, nearest first; code 1 when there is none.
        b.route("landmarks", r -> {
            double lat = r.params.optDouble("lat"), lng = r.params.optDouble("lng");
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject l : b.list("landmarks"))
                if (km(l.getJSONArray("loc"), lat, lng) <= r.params.optDouble("distanceKM", 1)) near.add(l);
            if (near.isEmpty()) throw new Backend.Fail(1, "此地址附近沒有地標");
            near.sort(Comparator.comparingDouble(l -> km(l.optJSONArray("loc"), lat, lng)));
            return new JSONArray(near);
        });

        // A point farther from the store than its consignment radius is out of the service area (code 2).
        b.route("toBuyStores/:id/checkGPS", r -> {
            JSONObject store = b.get("toBuyStores", r.param("id"));
            if (km(store.getJSONArray("loc"), r.params.optDouble("lat"), r.params.optDouble("lng")) > store.optDouble("consignmentRadiusKM", 10))
                throw new Backend.Fail(2, "此地址不在服務範圍內");
            return new JSONObject().put("allowBuy", true).put("denyReason", "");
        });

        // The regions that hold the landmark.
        b.route("regions", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : b.list("regions"))
                if (g.optJSONArray("landmarks").toString().contains("\"" + r.params.optString("landmarkId") + "\"")) out.put(g);
            return out;
        });
        // A region by its id, or a store's region (the one that holds the store's landmark).
        shared(b, "regions/:id", r -> {
            JSONObject region = b.first("regions", "objectId", r.param("id"));
            JSONObject store = b.first("toBuyStores", "objectId", r.param("id"));
            return region != null ? region : store != null ? regionOf(b, store) : null;
        });

        b.route("toBuyShipments/:id", r -> {
            r.requireUser();
            return b.get("toBuyShipments", r.param("id"));
        });

        // The consignment fee of a pick-up, by the store's fee setting (toBuyShipments).
        b.route("toBuyStores/:id/checkConsignmentFee", r -> {
            JSONObject store = b.get("toBuyStores", r.param("id"));
            JSONObject shipment = b.get("toBuyShipments", store.optString("consignmentFee"));
            int fee = consignmentFee(shipment, r.params.optInt("consignmentProductValue"));
            return new JSONArray().put(new JSONObject().put("title", "代送費").put("value", fee).put("category", "consignment")
                    .put("subCategory", r.params.optString("type")).put("isConsignmentFeeInArrears", shipment.optString("chargeMethod").equals("inArrears"))
                    .put("isProductFeeInArrears", false));
        });

        // Couriers are scarcer the more of the store's delivery orders wait for one: 0.1 more each.
        b.route("deliveries/simulatedShipmentMultiple", r -> {
            JSONObject store = storeOf(b, r);
            return new JSONObject().put("multiple", multiple(b, store.getString("objectId")));
        });
        // The delivery fee from the store to the point: the PURCHASE_INFO fee, by the kilometre, times the multiple.
        b.route("deliveries/simulatedShipment", r -> {
            JSONObject store = b.get("toBuyStores", r.params.optString("toBuyStoreId"));
            double km = km(store.getJSONArray("loc"), r.params.optDouble("lat"), r.params.optDouble("lng"));
            if (km > store.optDouble("consignmentRadiusKM", 10)) throw new Backend.Fail(2, "此地址不在服務範圍內");
            JSONObject info = (JSONObject) b.first("systemSettings", "key", "PURCHASE_INFO").get("value");
            int value = (int) Math.round((info.getInt("shipmentFeeInit") + info.getInt("shipmentFeeBase") * Math.max(0, Math.ceil(km) - 1))
                    * multiple(b, store.getString("objectId")));
            return new JSONArray().put(new JSONObject().put("title", "運費").put("value", value)
                    .put("shippingTime", 10 + (int) Math.ceil(km * 4)).put("distanceKM", km));
        });

        // Saved receivers: a list when no receiverName is posted, a new one otherwise.
        b.route("toBuyStoreContactInfos", r -> {
            String store = storeOf(b, r).getString("objectId");
            if (!r.params.has("receiverName")) {
                JSONArray out = new JSONArray();
                for (JSONObject c : b.list("toBuyStoreContactInfos"))
                    if (c.optString("toBuyStore").equals(store)) out.put(c);
                return out;
            }
            return b.insert("toBuyStoreContactInfos", new JSONObject().put("toBuyStore", store).put("receiver", receiver(r.params)));
        });
        b.route("toBuyStoreContactInfos/:id", r -> {
            JSONObject c = owned(b, r, "toBuyStoreContactInfos", r.param("id"));
            if (r.verb.equals("DELETE")) b.delete("toBuyStoreContactInfos", c);
            else if (r.params.has("receiverName")) b.update(c, new JSONObject().put("receiver", receiver(r.params)));
            return c;
        });

        // Delivery orders: created, listed by type; other orders are another area's.
        shared(b, "toBuyOrders", r -> {
            if (isDeliveryType(r.params.optString("type")) && r.params.has("receiverName")) return createOrder(b, r);
            JSONArray types = r.params.optJSONArray("types");
            if (types == null || !isDeliveryType(types.optString(0))) return null;
            String store = storeOf(b, r).getString("objectId");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : b.list("toBuyOrders"))
                if (o.optString("toBuyStore").equals(store) && (types == null || types.toString().contains("\"" + o.optString("type") + "\""))
                        && (!r.params.has("createdBefore") || o.optString("createdAt").compareTo(r.params.optString("createdBefore")) < 0)
                        && (!r.params.has("isFinished") || o.optBoolean("isFinished") == r.params.optBoolean("isFinished"))) found.add(o);
            found.sort(Comparator.comparing((JSONObject o) -> o.optString("createdAt")).reversed());
            return new JSONArray(found.subList(0, Math.min(found.size(), r.params.optInt("limit", found.size()))));
        });
        shared(b, "toBuyOrders/:id", r -> {
            JSONObject o = b.first("toBuyOrders", "objectId", r.param("id"));
            return o == null || !isDeliveryType(o.optString("type")) ? null : owned(b, r, "toBuyOrders", r.param("id"));
        });
        // A delivery order's status: cancelled only before a courier has it; cancelled or refunding
        // only before it is on its way.
        shared(b, "toBuyOrders/:id/status", r -> {
            JSONObject o = b.first("toBuyOrders", "objectId", r.param("id"));
            if (o == null || !isDeliveryType(o.optString("type"))) return null;
            owned(b, r, "toBuyOrders", r.param("id"));
            String to = r.params.optString("status"), from = o.optString("status");
            boolean courier = o.optString("dispatchStatus").equals("accepted");
            if (to.equals("cancelled") && (courier || !List.of("established", "requestDelivery", "handling").contains(from)))
                throw new Backend.Fail(3, "送餐員已接單，無法取消");
            if (to.equals("refunding") && !List.of("established", "requestDelivery", "handling").contains(from))
                throw new Backend.Fail(3, "送餐員已取件，無法取消");
            JSONObject fields = new JSONObject().put("status", to);
            for (String k : new String[]{"cancelDescription", "expectPickUpTime", "carrier"})
                if (r.params.has(k)) fields.put(k, r.params.get(k));
            if (to.equals("cancelled") || to.equals("refunded")) fields.put("isFinished", true);
            o.getJSONObject("progressLog").put(to + "Date", Backend.now());
            return b.update(o, fields);
        });
        // Search a courier again, with the new expected time and fee, once the last search has ended without one.
        b.route("toBuyOrders/:id/autoDispatch", r -> {
            JSONObject o = owned(b, r, "toBuyOrders", r.param("id"));
            if (o.optString("dispatchStatus").equals("accepted")) throw new Backend.Fail(3, "送餐員已接單");
            if (!o.getJSONObject("autoDispatchInfo").optBoolean("isFinished")) throw new Backend.Fail(3, "仍在尋找送餐員");
            if (!o.optString("status").equals("handling")) o.getJSONObject("progressLog").put("handlingDate", Backend.now());
            return b.update(o, new JSONObject().put("expectedTime", r.params.optString("expectedTime")).put("shipmentNum", r.params.optInt("shipmentNum"))
                    .put("dispatchStatus", "notAssign").put("autoDispatchInfo", courierSearch()).put("status", "handling"));
        });

        b.route("maps/api/geocode/json", r -> google("results", geocode(b, r.params)));
        b.route("maps/api/place/autocomplete/json", r -> google("predictions", autocomplete(b, r.params)));
    }

    // ---- orders ----

    static JSONObject createOrder(Backend b, Backend.Request r) throws JSONException {
        JSONObject store = storeOf(b, r);
        for (String k : new String[]{"receiverName", "receiverPhone", "receiverAddress"})
            if (r.params.optString(k).trim().isEmpty()) throw new Backend.Fail(400, "請填寫收件人姓名、電話與地址");
        String type = r.params.getString("type");
        int value = r.params.optInt("storeConsignmentProductValue");
        JSONObject shipment = type.equals("storeConsignment") ? null : b.get("toBuyShipments", store.optString("consignmentFee"));
        int fee = shipment == null ? r.params.optInt("shipmentNum") : consignmentFee(shipment, value);
        // What the courier hands the store, as BuycheckActivity.calculateFinalPrice: the value less the fee, unless the fee is billed later.
        boolean feeInArrears = shipment != null && shipment.optString("chargeMethod").equals("inArrears");
        JSONObject region = regionOf(b, store);
        int number = 1 + (int) b.list("toBuyOrders").stream().filter(o -> isDeliveryType(o.optString("type"))).count();
        // A store delivery's courier is searched at once (handling); a consignment waits for the store's request (established).
        String status = type.equals("storeConsignment") ? "handling" : "established";
        JSONObject o = new JSONObject().put("type", type).put("status", status).put("orderNo", "D" + (100000 + number))
                .put("toBuyStore", store.getString("objectId")).put("payMethod", r.params.optString("payMethod", "cash"))
                .put("pay", new JSONObject().put("method", r.params.optString("payMethod", "cash")))
                .put("receiver", new JSONObject().put("fullname", r.params.getString("receiverName")).put("phone", r.params.getString("receiverPhone"))
                        .put("address", r.params.getString("receiverAddress")).put("loc", new JSONArray().put(r.params.optDouble("lng")).put(r.params.optDouble("lat"))))
                .put("originRef", new JSONObject().put("toBuyStore", new JSONObject().put("objectId", store.getString("objectId")).put("name", store.optString("name"))
                        .put("phones", new JSONArray().put(store.optString("phone"))).put("loc", store.optJSONArray("loc")))
                        .put("region", region == null ? new JSONObject() : new JSONObject().put("objectId", region.getString("objectId")).put("phones", region.optJSONArray("phones"))))
                .put("expectedTime", r.params.optString("expectedTime")).put("expectPickUpTime", r.params.optString("storeConsignmentPickUpTime"))
                .put("description", r.params.optString("description")).put("shipmentNum", fee).put("consignmentProductValue", value)
                .put("store", new JSONObject().put("name", store.optString("name")).put("consignmentProductValue", value))
                .put("receipt", new JSONObject().put("type", r.params.optString("receiptType", "two")).put("title", r.params.optString("receiptTitle"))
                        .put("vat", r.params.optString("receiptVat")).put("receiptEmail", r.params.optString("receiptEmail")))
                .put("progressLog", new JSONObject().put("orderDate", Backend.now()).put("establishedDate", Backend.now()).put(status + "Date", Backend.now()))
                .put("total", new JSONObject().put("storeAmountPayable", value - (feeInArrears ? 0 : fee)))
                .put("dispatchStatus", "notAssign").put("autoDispatchInfo", courierSearch()).put("autoDispatch", true).put("isFinished", false)
                .put("allowBuy", true).put("denyReason", "").put("details", new JSONArray());
        // Named as the seed's delivery orders (delivery01 is D100001), so that a steps file can push for it.
        return b.insert("toBuyOrders", o).put("objectId", String.format("delivery%02d", number));
    }

    /** A courier search: no courier of the stand-in takes delivery orders, so it ends at once without one. */
    static JSONObject courierSearch() throws JSONException {
        return new JSONObject().put("isFinished", true);
    }

    static boolean isDeliveryType(String type) {
        return List.of(DELIVERY_TYPES).contains(type);
    }

    /** The fee of a product value: by amount steps (value a step of conditionValue) or by percentage, within the limits. */
    static int consignmentFee(JSONObject shipment, int productValue) throws JSONException {
        boolean percentage = shipment.optString("valuationMode").equals("percentageCommission");
        JSONObject rule = percentage ? shipment.getJSONObject("percentageProgram") : shipment.getJSONObject("defaultSetting");
        int upper = rule.optInt("productAmountUpperLimit");
        if (upper > 0 && productValue > upper) throw new Backend.Fail(3, "商品金額超過上限 NT$ " + upper);
        int fee = percentage ? (int) Math.round(productValue * rule.optDouble("percent") / 100)
                : rule.optInt("value") * Math.max(1, (int) Math.ceil(productValue / (double) Math.max(1, rule.optInt("conditionValue"))));
        fee = Math.max(fee, rule.optInt("shipmentNumUnderLimit"));
        return rule.optInt("shipmentNumUpperLimit") > 0 ? Math.min(fee, rule.optInt("shipmentNumUpperLimit")) : fee;
    }

    static double multiple(Backend b, String store) {
        int waiting = 0;
        for (JSONObject o : b.list("toBuyOrders"))
            if (o.optString("toBuyStore").equals(store) && isDeliveryType(o.optString("type"))
                    && List.of("established", "requestDelivery").contains(o.optString("status"))) waiting++;
        return Math.round((1.0 + 0.1 * waiting) * 10) / 10.0;
    }

    // ---- Google ----

    /** Places whose address holds the typed address (or the other way round), or the nearest to latlng within 1 km. */
    static List<JSONObject> geocode(Backend b, JSONObject params) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        if (params.has("latlng")) {
            // The app encodes "lat,lng" itself before the client encodes the query again.
            String[] ll = Backend.decode(params.optString("latlng")).split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            for (JSONObject p : b.list("places"))
                if (km(p, lat, lng) <= 1) found.add(p);
            found.sort(Comparator.comparingDouble(p -> km(p, lat, lng)));
        } else {
            String q = normal(params.optString("address"));
            for (JSONObject p : b.list("places")) {
                String a = normal(p.optString("city") + p.optString("area") + p.optString("route") + p.optString("streetNumber"));
                if (!q.isEmpty() && (a.contains(q) || q.contains(a) || normal(p.optString("name")).equals(q))) found.add(p);
            }
        }
        JSONArray out = new JSONArray();
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject p : found) {
            JSONArray parts = new JSONArray();
            String[][] kinds = {{"streetNumber", "street_number"}, {"route", "route"}, {"area", "administrative_area_level_3"}, {"city", "administrative_area_level_1"}};
            for (String[] k : kinds)
                parts.put(new JSONObject().put("long_name", p.optString(k[0])).put("types", new JSONArray().put(k[1])));
            results.add(new JSONObject().put("formatted_address", p.optString("city") + p.optString("area") + p.optString("route") + p.optString("streetNumber"))
                    .put("address_components", parts).put("place_id", p.optString("placeId")).put("types", p.optJSONArray("types"))
                    .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", p.optDouble("lat")).put("lng", p.optDouble("lng")))));
        }
        return results;
    }

    /**
     * Places whose name or address holds the input, of the asked types (address: street addresses; establishment):
     * as Google, an address search finds the street address of an establishment too, and addresses come first.
     */
    static List<JSONObject> autocomplete(Backend b, JSONObject params) throws JSONException {
        String q = normal(params.optString("input"));
        String types = params.optString("types");
        List<JSONObject> addresses = new ArrayList<>(), establishments = new ArrayList<>();
        if (q.isEmpty()) return addresses;
        for (JSONObject p : b.list("places")) {
            String detail = p.optString("route") + p.optString("streetNumber");
            String secondary = p.optString("city") + p.optString("area");
            boolean establishment = p.optJSONArray("types").toString().contains("establishment");
            boolean atAddress = normal(secondary + detail).contains(q) || q.contains(normal(detail));
            if (atAddress && !types.equals("establishment"))
                addresses.add(prediction(p, detail, secondary, establishment ? new JSONArray().put("street_address") : p.optJSONArray("types")));
            if (establishment && !types.equals("address") && (atAddress || normal(secondary + detail + p.optString("name")).contains(q)))
                establishments.add(prediction(p, p.optString("name"), secondary, p.optJSONArray("types")));
        }
        addresses.addAll(establishments);
        return addresses;
    }

    static JSONObject prediction(JSONObject place, String main, String secondary, JSONArray types) throws JSONException {
        return new JSONObject().put("place_id", place.optString("placeId")).put("description", secondary + main).put("types", types)
                .put("structured_formatting", new JSONObject().put("main_text", main).put("secondary_text", secondary));
    }

    /** Google's own answer, not the envelope: status OK or ZERO_RESULTS with the list under key. */
    static Backend.Html google(String key, List<JSONObject> list) throws JSONException {
        return new Backend.Html(new JSONObject().put("status", list.isEmpty() ? "ZERO_RESULTS" : "OK").put(key, new JSONArray(list)).toString());
    }

    static String normal(String s) {
        return s.replace("台", "臺").replace(" ", "");
    }

    // ---- helpers ----

    /**
     * A pattern other areas answer too (orders, regions): this area's handler answers what is its
     * own and returns null for the rest, which goes to the other area's route of the same pattern.
     */
    static void shared(Backend b, String pattern, Backend.Handler mine) {
        Backend.Handler[] self = new Backend.Handler[1];
        self[0] = r -> {
            Object out = mine.handle(r);
            if (out != null) return out;
            for (Backend.Route route : b.routes)
                if (route.handler() != self[0] && String.join("/", route.segments()).equals(pattern)) return route.handler().handle(r);
            throw new Backend.Fail(404, "找不到 " + r.path);
        };
        // First in the list, so it is asked before a route of the same pattern registered earlier.
        b.routes.add(0, new Backend.Route(Backend.segments(pattern), self[0]));
    }

    static JSONObject storeOf(Backend b, Backend.Request r) throws JSONException {
        JSONObject store = b.first("toBuyStores", "owner", r.requireUser().getString("objectId"));
        if (store == null) throw new Backend.Fail(404, "找不到店家");
        return store;
    }

    /** The caller's store's object of the collection (its toBuyStore), or 404. */
    static JSONObject owned(Backend b, Backend.Request r, String collection, String id) throws JSONException {
        JSONObject o = b.get(collection, id);
        if (!o.optString("toBuyStore").equals(storeOf(b, r).getString("objectId"))) throw new Backend.Fail(404, "找不到資料");
        return o;
    }

    static JSONObject regionOf(Backend b, JSONObject store) {
        JSONObject landmark = store.optJSONObject("landmark");
        for (JSONObject g : b.list("regions"))
            if (landmark != null && g.optJSONArray("landmarks").toString().contains("\"" + landmark.optString("objectId") + "\"")) return g;
        return null;
    }

    static JSONObject receiver(JSONObject p) throws JSONException {
        for (String k : new String[]{"receiverName", "receiverPhone", "receiverAddress"})
            if (p.optString(k).trim().isEmpty()) throw new Backend.Fail(400, "請填寫收件人姓名、電話與地址");
        JSONArray loc = p.has("loc") ? p.getJSONArray("loc") : new JSONArray().put(p.optDouble("lng")).put(p.optDouble("lat"));
        return new JSONObject().put("fullname", p.getString("receiverName")).put("phone", p.getString("receiverPhone")).put("address", p.getString("receiverAddress"))
                .put("presentCounty", p.optString("presentCounty")).put("presentDistrict", p.optString("presentDistrict")).put("loc", loc);
    }

    static double km(JSONObject place, double lat, double lng) {
        return km(place.optDouble("lng"), place.optDouble("lat"), lat, lng);
    }

    static double km(JSONArray loc, double lat, double lng) {
        return km(loc.optDouble(0), loc.optDouble(1), lat, lng);
    }

    /** Great-circle distance between two points. */
    static double km(double lng0, double lat0, double lat, double lng) {
        double la1 = Math.toRadians(lat0), la2 = Math.toRadians(lat), dla = la2 - la1, dlo = Math.toRadians(lng - lng0);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
