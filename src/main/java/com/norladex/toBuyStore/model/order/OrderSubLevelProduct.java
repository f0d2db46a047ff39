/*
 * Parses a nested sub-level product: its name, basic and selling prices, product id and
 * customization list. Each scalar is read in its own try block, so any missing key keeps its
 * default. The no-argument constructor yields an all-default instance, which OrderProduateItem
 * uses when no sub-level product is present.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSubLevelProduct implements Serializable {
    public String name = "";
    public int basicPrice = 0;
    public int sellingPrice = 0;
    public ArrayList<ProductCustomization> customizations = new ArrayList<>();
    public String toBuyStoreProductId = "";

    public OrderSubLevelProduct(JSONObject j) {
        try { name = j.getString("name"); } catch (Exception ignored) { }
        try { basicPrice = j.getInt("basicPrice"); } catch (Exception ignored) { }
        try { sellingPrice = j.getInt("sellingPrice"); } catch (Exception ignored) { }
        // The id is read only with getString. Unlike OrderProduateItem, there is no branch for an
        // embedded object holding "objectId" or "_id".
        try { toBuyStoreProductId = j.getString("toBuyStoreProductId"); } catch (Exception ignored) { }

        // Customizations are appended in array order. A failure on element ii keeps the entries
        // parsed before it and drops the rest.
        try {
            JSONArray customizationsArray = j.getJSONArray("customizations");
            for (int ii = 0; ii < customizationsArray.length(); ii++) {
                customizations.add(new ProductCustomization(customizationsArray.getJSONObject(ii)));
            }
        } catch (Exception ignored) { }
    }

    public OrderSubLevelProduct() {

    }
}
