/*
 * Click listener that records in preferences that a unified business number should be used, then
 * returns RESULT_OK from the list activity and closes it. The activity comes from the adapter's
 * listener, which is read at click time, and nothing happens while that listener is null.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import com.norladex.toBuyStore.activity.UnifiedBusinessNo.UnifiedBusinessNoInfoListActivity;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

import app.net.http.PrefsHelper;

public class UnifiedBusinessNoUseClickListener implements View.OnClickListener {

    public final UnifiedBusinessNoAdapter owner;
    public final UnifiedBusinessNoInfo info;
    public final int position;


    public UnifiedBusinessNoUseClickListener(UnifiedBusinessNoAdapter owner, int position, UnifiedBusinessNoInfo info) {
        this.owner = owner;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        UnifiedBusinessNoAdapter.UnifiedBusinessNoListener listener = owner.listener;
        if (listener != null) {
            UnifiedBusinessNoInfoListActivity activity = ((UnifiedBusinessNoInfoListActivity.AdapterListener) listener).activity;
            // The flag is written before setResult and finish, so it is already stored when the
            // activity closes.
            PrefsHelper.putBoolean(activity.getApplicationContext(), "NEED_TO_USE_UNIFIED_BUSINESS_NO", true);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
