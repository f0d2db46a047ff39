/*
 * Parses a store-statistics JSON object into review totals, a star histogram and a per-product
 * table. The constructor fills productSales and likesByProduct first. It then walks productSales
 * in insertion order and joins each sale with its likes by productId into products. Each section
 * is read in its own try, so a missing or malformed section leaves that field at its default while
 * the others still load.
 */
package app.store.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreStats {

    public int commentaryCount = 0;
    public double averageStarCount = 0;
    /**
     * Index k holds the count for k+1 stars, read from the keys "1" to "5" of eachStarCount; for
     * example, {"1":2,"5":7} gives [2,0,0,0,7].
     */
    public int starCounts[] = new int[5];
    public ArrayList<ProductStat> products = new ArrayList<>();
    public HashMap<String, ProductLikes> likesByProduct = new HashMap<>();

    /**
     * Because ProductSales uses identity equality, two entries with the same productId are both
     * kept, and the set keeps them in response order.
     */
    public LinkedHashSet<ProductSales> productSales = new LinkedHashSet<>();

    public StoreStats() {
    }

    public StoreStats(JSONObject jo) {
        this();

        try {
            int favoriteStoreCount = jo.getInt("favoriteStoreCount");
        } catch (Exception e) { }

        try {
            commentaryCount = jo.getInt("commentaryCount");
        } catch (Exception e) { }

        try {
            averageStarCount = jo.getDouble("averageStarCount");
        } catch (Exception e) { }

        try {
            JSONObject stars = jo.getJSONObject("eachStarCount");
            for (int k =0 ; k < starCounts.length; k++) {
                String starStr = String.valueOf(k+1);
                if (stars.has(starStr)) {
                    starCounts[k] = stars.getInt(starStr);
                }
            }
        } catch (Exception e) { }

        try {
            JSONArray orderProductSalesArray = jo.getJSONArray("orderProductSales");
            // The try wraps the whole loop, so a bad entry at index i stops parsing there, and
            // entries before it are kept.
            for (int i = 0; i < orderProductSalesArray.length(); i++) {
                JSONObject ops = orderProductSalesArray.getJSONObject(i);

                ProductSales productSale = new ProductSales(ops);
                productSales.add(productSale);
            }
        } catch (Exception e) { }

        try {
            JSONArray json = jo.getJSONArray("productIsLikeArray");
            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.getJSONObject(i);
                ProductLikes item = new ProductLikes(obj);

                // When two like entries share a productId, the later one replaces the earlier one.
                likesByProduct.put(item.productId, item);
            }
        } catch (Exception e) { }

        try {
            Iterator<ProductSales> iterator = productSales.iterator();
            while (iterator.hasNext()) {
                ProductStat item = new ProductStat();
                ProductSales sales = iterator.next();
                item.productId = sales.productId;
                item.salesVolume = sales.salesVolume;
                item.productName = sales.productName;


                    // A sale with no likes entry keeps 0 for both counts, and likes without a
                    // matching sale never appear in products. For example, a sale for p1 with
                    // volume 4 plus likes for p1 of 3 and 1 gives the row p1, 4, 3, 1.
                    if (likesByProduct.containsKey(item.productId)) {
                        ProductLikes like = likesByProduct.get(item.productId);
                        item.likeCount = like.likeCount;
                        item.dislikeCount = like.dislikeCount;
                    }
                products.add(item);
            }
        } catch (Exception e) { }
    }

}
