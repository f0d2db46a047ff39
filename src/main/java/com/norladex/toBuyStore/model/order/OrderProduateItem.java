/*
 * Parses one ordered product line from JSON. It reads an optional first sub-level product, the
 * name, prices, count and comment, the product id into the inherited objectId, a list of
 * ProductCustomization entries, and an optional meal title. Independent try blocks keep failures
 * in one part from wiping out the others. The middle block is the exception: there, the first
 * failure skips the remaining steps.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProduateItem extends BaseModel implements Serializable {

    /**
     * Java serialization compares this value on deserialization, so changing it makes earlier
     * serialized instances unreadable.
     */
    public static final long serialVersionUID = 8999444189543574617L;
    public String itemName = "";
    public int count = 0;
    public int sellingPrice = 0;
    public int basicPrice = 0;
    public String productComment = "";
    public List<ProductCustomization> customizationList = new ArrayList<ProductCustomization>();
    public OrderSubLevelProduct subLevelToBuyStoreProduct = new OrderSubLevelProduct();
    public String mealTitle = "";

    public OrderProduateItem(JSONObject j) {
        try {
            // Only the first array element is used. An empty or absent array leaves the default
            // empty OrderSubLevelProduct in place.
            if (j.has("sublevelToBuyStoreProducts")) {
                JSONArray products = j.getJSONArray("sublevelToBuyStoreProducts");
                if (products.length() > 0) {
                    subLevelToBuyStoreProduct = new
                            OrderSubLevelProduct(products.getJSONObject(0));
                }
            }
        } catch (Exception ignored) { }

        // A JSONException anywhere in this block abandons the rest of it. For example, a missing
        // "customizations" key throws at getJSONArray: the fields set before it are kept, and
        // customizationList stays empty.
        try {
            itemName = j.has("name")? j.getString("name"): "";
            basicPrice = j.has("basicPrice") ? j.getInt("basicPrice") : 0;
            sellingPrice = j.has("sellingPrice") ? j.getInt("sellingPrice") : 0;
            count = j.has("count") ? j.getInt("count") : 0;
            productComment = j.has("comment") ? j.getString("comment") : "";

            // The product id may be a plain string or an embedded object
            try {
                // A String value is used as is. For an object, "objectId" is preferred and "_id"
                // is the fallback. A value of any other type leaves objectId unchanged.
                if (j.has("toBuyStoreProductId")) {
                    Object objectId = j.get("toBuyStoreProductId");
                    if (objectId instanceof String) {
                        this.objectId = (String) objectId;
                    } else if (objectId instanceof JSONObject) {
                        if (((JSONObject) objectId).has("objectId")) {
                            this.objectId = ((JSONObject) objectId).getString("objectId");
                        } else {
                            this.objectId = ((JSONObject) objectId).getString("_id");
                        }
                    }
                }
            } catch (JSONException e) {
                // A failed id read resets objectId to "" and is caught here, so the customizations
                // below are still parsed.
                this.objectId = "";
            }


            JSONArray array = j.getJSONArray("customizations");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ProductCustomization productCustomization = new
                        ProductCustomization(jsonObject);
                customizationList.add(productCustomization);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This sits outside the main block, so a meal title is read even if earlier parsing
        // failed.
        try {
            mealTitle = j.getString("mealTitle");
        } catch (Exception ignored) { }

    }

}
