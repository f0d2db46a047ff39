/*
 * Click listener bound to one unified business number row; it keeps the adapter, position and
 * entry given at creation. On tap it asks the list activity to delete the entry at that position,
 * and does nothing while the adapter's listener is null.
 */
package app.adapter;

import android.view.View;

import com.norladex.toBuyStore.activity.UnifiedBusinessNo.UnifiedBusinessNoInfoListActivity;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

public class UnifiedBusinessNoSelectClickListener implements View.OnClickListener {

    public final UnifiedBusinessNoAdapter owner;
    public final UnifiedBusinessNoInfo info;
    public final int position;


    public UnifiedBusinessNoSelectClickListener(UnifiedBusinessNoAdapter owner, int position, UnifiedBusinessNoInfo info) {
        this.owner = owner;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        UnifiedBusinessNoAdapter.UnifiedBusinessNoListener listener = owner.listener;
        if (listener != null) {
            // Only the activity and position are passed; the stored entry is not read, and the
            // cast requires the listener to be the activity's AdapterListener.
            UnifiedBusinessNoInfoListActivity.requestDelete(((UnifiedBusinessNoInfoListActivity.AdapterListener) listener).activity, position);
        }
    }
}
