/*
 * Holds one product's sales volume, id and name, parsed from JSON. A missing or unreadable key
 * keeps its default of 0 or "".
 */
package app.store.stats;

import org.json.JSONObject;

/**
 * equals and hashCode are not overridden, so a set of ProductSales compares entries by object
 * identity.
 */
public class ProductSales {

    public int salesVolume = 0;
    public String productId = "";
    public String productName = "";

    public ProductSales() {}

    public ProductSales(JSONObject jo) {
        try {
            salesVolume = jo.getInt("salesVolume");
        } catch (Exception e) {
        }

        try {
            productId = jo.getString("productId");
        } catch (Exception e) {
        }

        try {
            productName = jo.getString("productName");
        } catch (Exception e) {
        }
    }
}
