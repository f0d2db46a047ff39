/*
 * Click listener set on a receiver row's delete button. It forwards that row's contact to the
 * adapter listener's onClickDelete and drops taps while the adapter has no listener.
 */
package app.adapter;

import android.view.View;

import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

public class ReceiverDefaultListener implements View.OnClickListener {
    public final ReceiverListAdapter owner;
    public final ToBuyStoreContactInfo contactInfo;

    public ReceiverDefaultListener(ReceiverListAdapter owner, ToBuyStoreContactInfo contactInfo) {
        this.owner = owner;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onClickDelete(contactInfo);
        }
    }
}
