package app.adapter;

import android.view.View;

import com.norladex.toBuyStore.activity.CommonReceiverListActivity;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

import app.common.util.OrderUtils;
import app.ui.AnalyticsTracker;

/**
 * Handles a row tap. It logs SELECT_RECEIVER and selects this contact's receiver in the activity.
 */
public class ReceiverSelectListener implements View.OnClickListener {
    public final ReceiverListAdapter owner;
    public final ToBuyStoreContactInfo contactInfo;

    public ReceiverSelectListener(ReceiverListAdapter owner, ToBuyStoreContactInfo contactInfo) {
        this.owner = owner;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(View view) {
        // Does nothing while the adapter has no listener. Otherwise the listener must be a
        // ReceiverListHolder, because the cast is unchecked.
        if (owner.listener != null) {
            CommonReceiverListActivity.ReceiverListHolder holder = (CommonReceiverListActivity.ReceiverListHolder) owner.listener;
            OrderUtils.logEvent(holder.owner.mContext, AnalyticsTracker.SELECT_RECEIVER);
            CommonReceiverListActivity.selectReceiver(holder.owner, contactInfo.contactInfoReceiver);
        }
    }
}
