/*
 * First step of a two-fetch chain on the buy-check page. On success it stores the fetched integer
 * in pickUpHourOffset. Either way it then requests the closing-tolerance minutes from PageCache
 * with a ClosingToleranceCallback, which reaches the activity through this loader.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;

import app.cache.CacheEntry;
import app.cache.PageCache;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public class ToleranceLoader implements OrderCallback2 {
    public final BuycheckActivity activity;

    public ToleranceLoader(BuycheckActivity buycheckActivity) {
        this.activity = buycheckActivity;
    }

    @Override // app.callback.OrderCallback2
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        CacheEntry entry = (CacheEntry) obj;
        if (success) {
            this.activity.pickUpHourOffset = ((Integer) entry.value).intValue();
        }
        // This fetch is issued even when the first failed, so the time window is still rebuilt.
        PageCache.getInstance().fetch("TOBUY_ORDER_CLOSING_TOLERANCE_MINUTES", false, new ClosingToleranceCallback(this));
        this.activity.getAnimationHelper().hide();
    }
}
