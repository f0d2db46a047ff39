/*
 * Click listener for editing one unified business number entry; it keeps the adapter, row position
 * and entry given at creation. On tap it asks the list activity to edit that entry, reading the
 * adapter's listener at click time and doing nothing while it is null.
 */
package app.adapter;

import android.view.View;

import com.norladex.toBuyStore.activity.UnifiedBusinessNo.UnifiedBusinessNoInfoListActivity;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

public class UnifiedBusinessNoEditClickListener implements View.OnClickListener {

    public final UnifiedBusinessNoAdapter owner;
    public final UnifiedBusinessNoInfo info;
    public final int position;


    public UnifiedBusinessNoEditClickListener(UnifiedBusinessNoAdapter owner, int position, UnifiedBusinessNoInfo info) {
        this.owner = owner;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        UnifiedBusinessNoAdapter.UnifiedBusinessNoListener listener = owner.listener;
        if (listener != null) {
            // The listener is cast to the activity's AdapterListener to reach the activity, so
            // another implementation would throw on tap.
            UnifiedBusinessNoInfoListActivity.requestEdit(((UnifiedBusinessNoInfoListActivity.AdapterListener) listener).activity, position, info);
        }
    }
}
