package app.order.tabs;

import com.norladex.toBuyStore.model.store.OwnedStore;

import app.state.BareMarker;

import java.util.TimerTask;

/**
 * Scheduled by OrderTabsFragment once per second. It runs on the Timer's own thread, refreshes
 * storeSuspended, and posts a BareMarker event on every tick.
 */
public class StoreStatusTask extends TimerTask {

    public final OrderTabsFragment fragment;

    public StoreStatusTask(OrderTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long remaining = OwnedStore.instance.myStore.getSuspendRemainingMillis();
        boolean previous = fragment.storeSuspended;
        // storeSuspended is true while at least 1000 ms of suspension remain.
        boolean newStoreSuspended = remaining >= 1000L;
        fragment.storeSuspended = newStoreSuspended;

        // The menu is rebuilt only when the value flips and the activity is still live.
        if (newStoreSuspended != previous && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().invalidateOptionsMenu();
        }

        de.greenrobot.event.EventBus.getDefault().post(new BareMarker());
    }
}
