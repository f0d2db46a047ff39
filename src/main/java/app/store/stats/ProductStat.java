/*
 * A per-product row that combines sales figures with like and dislike counts.
 */
package app.store.stats;

public class ProductStat {
    public String productName = "";
    public String productId = "";
    public int salesVolume = 0;
    public int likeCount = 0;
    public int dislikeCount = 0;
}
