/*
 * Holds the like and dislike counts for one product, parsed from a JSON object.
 */
package app.store.stats;

import org.json.JSONObject;

public class ProductLikes {
    public int likeCount = 0;
    public int dislikeCount = 0;
    public String productId = "";

    public ProductLikes() {

    }

    /**
     * Each key is read in its own try, so a missing or mistyped key keeps its default of 0 or "",
     * and the other keys still load.
     */
    public ProductLikes(JSONObject jo) {
        try {
            likeCount = jo.getInt("likeCount");
        } catch (Exception e) { }

        try {
            dislikeCount = jo.getInt("dislikeCount");
        } catch (Exception e) { }

        try {
            productId = jo.getString("productId");
        } catch (Exception e) {  }
    }
}
