/*
 * ConfirmCallback for the unified business number list: confirming deletes the entry through the
 * static deleteInfo on the list activity, and cancelling does nothing.
 */
package app.store.unifiedbusinessno;

import com.norladex.toBuyStore.activity.UnifiedBusinessNo.UnifiedBusinessNoInfoListActivity;

import app.ui.base.BaseActivity;

public class UnifiedBusinessNoListCallback implements BaseActivity.ConfirmCallback {

    public final UnifiedBusinessNoInfoListActivity activity;

    public UnifiedBusinessNoListCallback(UnifiedBusinessNoInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        UnifiedBusinessNoInfoListActivity.deleteInfo(activity);
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }
}
