/*
 * Row for the store's suspension banner, holding a countdown text and cancel and setting buttons.
 * refreshTimer reads the remaining suspension time from the shared OwnedStore instance and shows
 * it as minutes and seconds, or hides the time controls when there is nothing to count down. Each
 * call shows one snapshot, so the countdown only advances when it is called again.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.util.RequestBuilder;

import java.util.concurrent.TimeUnit;

public class SuspendBusinessViewHolder extends RecyclerView.ViewHolder {
    public TextView timerView;
    public Button cancelButton;
    public Button settingButton;
    public Group timeControlGroup;

    public static SuspendBusinessViewHolder create(ViewGroup parent) {
        View view = RequestBuilder.w(parent, R.layout.item_suspend_business, parent, false);
        return new SuspendBusinessViewHolder(view);
    }

    public SuspendBusinessViewHolder(View itemView) {
        super(itemView);
        timerView = itemView.findViewById(R.id.timerTextView);
        cancelButton = itemView.findViewById(R.id.cancelButton);
        settingButton = itemView.findViewById(R.id.settingButton);
        timeControlGroup = itemView.findViewById(R.id.timeControlGroup);
    }

    /**
     * When isNormal is false, the controls are hidden without reading the store.
     */
    public void refreshTimer(boolean isNormal) {

        if (isNormal) {
            long millis = OwnedStore.instance.myStore.getSuspendRemainingMillis();
            // Less than one second left counts as finished and hides the group, so 00:00 is never
            // shown.
            if (millis >= 1000L) {
                // Minutes are not capped at 59. For example, 125000 ms gives 2 min and 125 − 120 =
                // 5 s, shown as 02:05, while 3725000 ms shows 62:05.
                String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
                timerView.setText(hms);
                timeControlGroup.setVisibility(View.VISIBLE);
                return;
            }
        }
        timeControlGroup.setVisibility(View.GONE);
    }
}
