/*
 * Click listener set on a receiver row's edit button. It forwards that row's contact to the
 * adapter listener's onClickEdit and drops taps while the adapter has no listener.
 */
package app.adapter;

import android.view.View;

import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

public class ReceiverDeleteListener implements View.OnClickListener {
    public final ReceiverListAdapter owner;
    public final ToBuyStoreContactInfo contactInfo;

    public ReceiverDeleteListener(ReceiverListAdapter owner, ToBuyStoreContactInfo contactInfo) {
        this.owner = owner;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onClickEdit(contactInfo);
        }
    }
}
