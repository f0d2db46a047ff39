// Stand-in for the platform backend: the endpoints of the products area (store products, menu tags,
// the store's item names and their sold-out state, timelines, and the image upload, served at its url).
package backend;

import backend.Backend.Fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductRoutes {

    /** Fields of a product that a create or an update may set. */
    static final String[] PRODUCT_FIELDS = {"name", "basicPrice", "description", "calories", "dailySupply", "supplyPeriod",
            "productTags", "orderTypes", "customizations", "images", "onShelf", "isSoldOut"};

    static void register(Backend b) {
        // List: the store's products, optionally of one tag (or of none), or of the given order types.
        b.route("toBuyStoreProducts", r -> {
            r.requireUser();
            if (r.verb.equals("POST")) {
                return createProduct(b, r.params);
            }
            String tag = r.params.optString("productTag");
            JSONArray types = r.params.optJSONArray("orderTypes");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : b.list("toBuyStoreProducts")) {
                JSONArray tags = p.optJSONArray("productTags");
                if (!p.optString("toBuyStore").equals(r.params.optString("toBuyStore"))
                        || !tag.isEmpty() && !contains(tags, tag)
                        || tag.isEmpty() && r.params.optBoolean("isEmptyProductTag") && tags != null && tags.length() > 0
                        || types != null && types.length() > 0 && !intersects(p.optJSONArray("orderTypes"), types)) {
                    continue;
                }
                found.add(p);
            }
            JSONArray out = new JSONArray();
            int skip = r.params.optInt("skip", 0);
            int limit = r.params.optInt("limit", 10000);
            for (int i = skip; i < found.size() && i < skip + limit; i++) {
                out.put(populate(b, found.get(i)));
            }
            return out;
        });

        // Sold out (or for sale again) for many products at once.
        b.route("toBuyStoreProducts/isSoldOut", r -> {
            r.requireUser();
            JSONArray ids = r.params.optJSONArray("toBuyStoreProductIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                b.update(b.get("toBuyStoreProducts", ids.getString(i)), new JSONObject().put("isSoldOut", r.params.optBoolean("isSoldOut")));
            }
            return new JSONObject().put("count", ids == null ? 0 : ids.length());
        });

        b.route("toBuyStoreProducts/:id", r -> {
            r.requireUser();
            JSONObject p = b.get("toBuyStoreProducts", r.param("id"));
            if (r.verb.equals("DELETE")) {
                b.delete("toBuyStoreProducts", p);
            } else if (!r.verb.equals("GET")) {
                b.update(p, productFields(r.params));
                // -1 clears the optional calories and daily supply.
                for (String k : new String[]{"calories", "dailySupply"}) {
                    if (p.optDouble(k, 0) < 0) p.remove(k);
                }
            }
            return populate(b, p);
        });

        // Menu tags of a store, in their sort order.
        b.route("toBuyTags", r -> {
            r.requireUser();
            if (r.verb.equals("POST")) {
                if (r.params.optString("title").trim().isEmpty()) {
                    throw new Fail(2, "請輸入分類名稱");
                }
                int last = -1;
                for (JSONObject t : b.list("toBuyTags")) last = Math.max(last, t.optInt("sortOrder"));
                return b.insert("toBuyTags", new JSONObject().put("title", r.params.optString("title"))
                        .put("category", r.params.optString("category", "storeProduct"))
                        .put("storeIds", r.params.optJSONArray("storeIds") == null ? new JSONArray() : r.params.getJSONArray("storeIds"))
                        .put("sortOrder", last + 1));
            }
            return new JSONArray(storeTags(b, storeOf(b, r)));
        });

        // The new order: each tag's sortOrder is its place in the list. Answers one object, as the
        // app reads it: the store's tags in their new order.
        b.route("toBuyTags/sortTags", r -> {
            r.requireUser();
            JSONArray list = r.params.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                b.update(b.get("toBuyTags", list.getString(i)), new JSONObject().put("sortOrder", i));
            }
            return new JSONObject().put("list", new JSONArray(storeTags(b, storeOf(b, r))));
        });

        b.route("toBuyTags/:id", r -> {
            r.requireUser();
            JSONObject tag = b.get("toBuyTags", r.param("id"));
            if (r.verb.equals("DELETE")) {
                b.delete("toBuyTags", tag);
                for (JSONObject p : b.list("toBuyStoreProducts")) {
                    JSONArray tags = p.optJSONArray("productTags");
                    for (int i = tags == null ? -1 : tags.length() - 1; i >= 0; i--) {
                        if (tags.optString(i).equals(tag.getString("objectId"))) tags.remove(i);
                    }
                }
            } else if (!r.verb.equals("GET")) {
                if (r.params.optString("title").trim().isEmpty()) {
                    throw new Fail(2, "請輸入分類名稱");
                }
                b.update(tag, new JSONObject().put("title", r.params.optString("title")));
            }
            return tag;
        });

        // The names of the store's products and of their customization items.
        b.route("toBuyStores/:id/itemsName", r -> {
            r.requireUser();
            Set<String> names = new LinkedHashSet<>();
            for (JSONObject p : b.list("toBuyStoreProducts")) {
                if (!p.optString("toBuyStore").equals(r.param("id"))) continue;
                names.add(p.optString("name"));
                JSONArray options = p.optJSONArray("customizations");
                for (int i = 0; options != null && i < options.length(); i++) {
                    JSONArray items = options.getJSONObject(i).optJSONArray("items");
                    for (int j = 0; items != null && j < items.length(); j++) {
                        names.add(items.getJSONObject(j).optString("name"));
                    }
                }
            }
            names.remove("");
            return new JSONArray(names);
        });

        // Marks item names sold out (itemsNameSoldOut) or for sale again (itemsNameSupply).
        b.route("toBuyStores/:id/itemsStatus", r -> {
            r.requireUser();
            JSONObject store = b.get("toBuyStores", r.param("id"));
            Set<String> soldOut = new LinkedHashSet<>();
            JSONArray current = store.optJSONArray("itemsNameSoldOut");
            for (int i = 0; current != null && i < current.length(); i++) soldOut.add(current.getString(i));
            JSONArray add = r.params.optJSONArray("itemsNameSoldOut");
            JSONArray supply = r.params.optJSONArray("itemsNameSupply");
            for (int i = 0; add != null && i < add.length(); i++) soldOut.add(add.getString(i));
            for (int i = 0; supply != null && i < supply.length(); i++) soldOut.remove(supply.getString(i));
            b.update(store, new JSONObject().put("itemsNameSoldOut", new JSONArray(soldOut)));
            return store;
        });

        // A supply period (service time) of a product.
        b.route("timelines", r -> {
            r.requireUser();
            if (r.params.has("date")) return BusinessRoutes.dayOff(b, r);
            JSONArray time = r.params.optJSONArray("time");
            if (time == null || time.length() != 2 || time.getString(0).compareTo(time.getString(1)) > 0) {
                throw new Fail(2, "供應時間錯誤");
            }
            return b.insert("timelines", new JSONObject().put("type", r.params.optString("type"))
                    .put("principle", r.params.optString("principle")).put("week", r.params.optString("week")).put("time", time));
        });

        // An uploaded image (multipart form field "file"): a file object the product then names by id,
        // its bytes served at its url, which is also its thumbnail's.
        Map<String, byte[]> uploads = new HashMap<>();
        b.route("files", r -> {
            r.requireUser();
            String name = filename(r.body);
            if (r.body == null || name == null) {
                throw new Fail(2, "上傳失敗");
            }
            byte[] bytes = content(r.body);
            JSONObject file = b.insert("files", new JSONObject().put("filename", name).put("mimeType", "image/jpeg").put("size", bytes.length));
            String url = b.baseUrl() + "files/" + file.getString("objectId");
            uploads.put(file.getString("objectId"), bytes);
            return file.put("url", url).put("thumbImage", new JSONObject().put("url", url).put("filename", name));
        });

        // A file's bytes at its url (no token: the app's image loader sends none).
        b.route("files/:id", r -> {
            JSONObject file = b.get("files", r.param("id"));
            if (!r.verb.equals("GET") || !uploads.containsKey(r.param("id"))) {
                throw new Fail(404, "找不到檔案", r.verb + " " + r.path);
            }
            return new Backend.Bytes(file.getString("mimeType"), uploads.get(r.param("id")));
        });
    }

    static JSONObject createProduct(Backend b, JSONObject params) throws JSONException {
        if (params.optString("name").trim().isEmpty() || params.optInt("basicPrice", -1) < 0) {
            throw new Fail(2, "請填寫商品名稱與價格");
        }
        JSONObject p = productFields(params).put("toBuyStore", params.optString("toBuyStore"));
        if (!p.has("onShelf")) p.put("onShelf", true);
        if (!p.has("isSoldOut")) p.put("isSoldOut", false);
        return populate(b, b.insert("toBuyStoreProducts", p));
    }

    static JSONObject productFields(JSONObject params) throws JSONException {
        JSONObject fields = new JSONObject();
        for (String k : PRODUCT_FIELDS) {
            if (params.has(k)) fields.put(k, params.get(k));
        }
        return fields;
    }

    /** The product as the app reads it: tags, images and supply periods as objects instead of ids. */
    static JSONObject populate(Backend b, JSONObject p) throws JSONException {
        JSONObject out = new JSONObject(p.toString());
        String[][] refs = {{"productTags", "toBuyTags"}, {"images", "files"}, {"supplyPeriod", "timelines"}};
        for (String[] ref : refs) {
            JSONArray ids = p.optJSONArray(ref[0]);
            JSONArray objects = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject o = b.first(ref[1], "objectId", ids.opt(i));
                if (o != null) objects.put(o);
            }
            out.put(ref[0], objects);
        }
        return out;
    }

    static String storeOf(Backend b, Backend.Request r) {
        String id = r.params.optString("storeId");
        if (id.isEmpty()) {
            JSONObject store = b.first("toBuyStores", "owner", r.user.optString("objectId"));
            id = store == null ? "" : store.optString("objectId");
        }
        return id;
    }

    static List<JSONObject> storeTags(Backend b, String storeId) {
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject t : b.list("toBuyTags")) {
            if (contains(t.optJSONArray("storeIds"), storeId)) tags.add(t);
        }
        tags.sort(Comparator.comparingInt(t -> t.optInt("sortOrder")));
        return tags;
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) return true;
        }
        return false;
    }

    static boolean intersects(JSONArray a, JSONArray b) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (contains(b, a.optString(i))) return true;
        }
        return false;
    }

    /** The filename of the multipart body's file part, or null. */
    static String filename(byte[] body) {
        if (body == null) return null;
        String head = new String(body, 0, Math.min(body.length, 1024), StandardCharsets.ISO_8859_1);
        int at = head.indexOf("filename=\"");
        return at < 0 ? null : head.substring(at + 10, head.indexOf('"', at + 10));
    }

    /** The bytes of the multipart body's file part: after its headers, before the closing boundary. */
    static byte[] content(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        return Arrays.copyOfRange(body, text.indexOf("\r\n\r\n") + 4, text.lastIndexOf("\r\n--"));
    }
}
