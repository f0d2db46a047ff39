package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;

import java.util.TimerTask;

public class SearchAddressRefreshTask extends TimerTask {
    public final SearchAddressActivity activity;

    public SearchAddressRefreshTask(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        SearchAddressActivity activity = this.activity;
        // Applies only when hours or step differs from the last applied pair. With last 2/30 and
        // pending 3/30, it applies 3/30; a repeat run then does nothing.
        if (!(activity.lastHours == activity.pendingHours && activity.lastStep == activity.pendingStep)) {
            int hours = activity.pendingHours;
            activity.lastHours = hours;
            int step = activity.pendingStep;
            activity.lastStep = step;
            activity.applyTimeWindow(hours, step);
        }
        // The timer is cancelled whether or not anything was applied.
        this.activity.refreshTimer.cancel();
    }
}
