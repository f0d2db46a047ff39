package app.adapter;

import android.view.View;

import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

import app.common.util.OrderUtils;
import app.ui.AnalyticsTracker;

/**
 * Handles a row tap. It logs the selection and selects this contact's receiver in the activity.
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
        // Does nothing while the adapter has no listener.
        if (owner.listener != null) {
            OrderUtils.logContentClick(view.getContext(), AnalyticsTracker.receiverSelectedEvent);
            owner.listener.onClickReceiver(contactInfo.contactInfoReceiver);
        }
    }
}
