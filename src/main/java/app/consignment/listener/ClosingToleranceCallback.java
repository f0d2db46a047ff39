/*
 * Finishes the buy-check loading chain started by ToleranceLoader. When the closing-tolerance
 * cache fetch returns, it hides the loading animation and, on success, stores the fetched minutes
 * as the activity's time step. It then recomputes the time window, shows the pick-up time as a day
 * label plus clock time, and validates it.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;

import app.cache.CacheEntry;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.DateUtils;

public class ClosingToleranceCallback implements OrderCallback2 {
    public final ToleranceLoader parent;

    public ClosingToleranceCallback(ToleranceLoader toleranceLoader) {
        this.parent = toleranceLoader;
    }

    @Override // app.callback.OrderCallback2
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        CacheEntry entry = (CacheEntry) obj;
        this.parent.activity.getAnimationHelper().hide();
        if (success) {
            // On failure the earlier timeStepMinutes stays in place, and the window reset, label
            // and validation below still run.
            this.parent.activity.timeStepMinutes = ((Integer) entry.value).intValue();
        }
        // The window is reset before the label and validation, so both see bounds built with the
        // new step.
        BuycheckActivity.resetTimeWindowOf(this.parent.activity);
        this.parent.activity.pickUpTimeTextView.setText(DateUtils.formatDayLabel(this.parent.activity.pickUpTime) + " " + DateUtils.formatTime(this.parent.activity.pickUpTime));
        this.parent.activity.validatePickUpTime(this.parent.activity.expectedTime, this.parent.activity.pickUpTime, true);
    }
}
