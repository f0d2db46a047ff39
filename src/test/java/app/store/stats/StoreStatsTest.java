/*
 * Builds a StoreStats from one JSON summary and checks how it fills its star histogram and its
 * list of sold products.
 */
package app.store.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The business overview's figures: stars by count, and each sold product with its likes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreStatsTest {

    @Test
    public void productsFollowTheSalesAndTakeTheirLikes() throws Exception {
        // org.json accepts unquoted keys and single quotes, so the summary is written in that
        // short form.
        StoreStats stats = new StoreStats(new JSONObject("{commentaryCount:3, averageStarCount:4.67,"
                + " eachStarCount:{'4':1,'5':2},"
                + " orderProductSales:[{productId:'p2',productName:'湯',salesVolume:1},{productId:'p1',productName:'便當',salesVolume:3}],"
                + " productIsLikeArray:[{productId:'p1',likeCount:2,dislikeCount:0},{productId:'p9',likeCount:5,dislikeCount:1}]}"));

        // Index n holds the count of n+1 stars, so '4':1 lands at index 3 and '5':2 at index 4,
        // with the other stars zero.
        assertArrayEquals(new int[]{0, 0, 0, 1, 2}, stats.starCounts);
        // Products follow orderProductSales, p2 then p1; p9 has likes but no sales, so it is not
        // listed.
        assertEquals(2, stats.products.size());
        assertEquals("湯", stats.products.get(0).productName);
        // Likes are matched by productId; p2 has no like entry, so it gets 0.
        assertEquals(0, stats.products.get(0).likeCount);
        assertEquals("便當", stats.products.get(1).productName);
        assertEquals(3, stats.products.get(1).salesVolume);
        assertEquals(2, stats.products.get(1).likeCount);
    }
}
