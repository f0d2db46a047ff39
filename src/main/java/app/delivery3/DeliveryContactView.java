/*
 * Finds the receiver name, phone and address views in a supplied layout, and sends taps on the
 * name row, the phone row and the address container to the receiver-list screen. Name and phone
 * taps first log an analytics content click; address taps do not. setContactInfo keeps the given
 * receiver and copies its name, phone and address into the text views. A tap opens the list only
 * when listener is set, and that listener must also be an ActivityHolder, because notifyListener
 * casts it to reach the activity.
 */
package app.delivery3;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ContactInfoReceiver;
import com.norladex.toBuyStore.view.TitleRow;

import app.common.util.OrderUtils;
import app.listeners.ActivityHolder;
import app.ui.AnalyticsTracker;

public class DeliveryContactView {

    public ContactInfoReceiver contactInfo = new ContactInfoReceiver();
    public Listener listener;
    public Context context;

    public TextView fullNameTextView;
    public TextView phoneTextView;
    public TextView addressTitleTextView;
    public TextView addressTextView;
    public RelativeLayout addressContainer;

    public TitleRow receiverRow;
    public TitleRow phoneRow;

    public DeliveryContactView(View view, Activity activity) {
        // The application context, not the activity, is kept for logging and toasts.
        context = activity.getApplicationContext();

        TextView paymentWayTextView = (TextView) view.findViewById(R.id.paymentWayTextView);

        fullNameTextView = (TextView) view.findViewById(R.id.receiverTextView);
        phoneTextView = (TextView) view.findViewById(R.id.phoneTextView);
        addressTitleTextView = (TextView) view.findViewById(R.id.addressTitleTextView);
        addressTextView = (TextView) view.findViewById(R.id.addressTextView);

        addressContainer = (RelativeLayout) view.findViewById(R.id.addressContainer);

        receiverRow = (TitleRow) view.findViewById(R.id.receiverTitleRow);
        phoneRow = (TitleRow) view.findViewById(R.id.phoneTitleRow);

        // The three click listener fields are instance initializers, which Java runs before this
        // constructor body, so they are already non-null when attached here.
        receiverRow.setOnClickListener(receiverClickListener);
        phoneRow.setOnClickListener(phoneClickListener);
        addressContainer.setOnClickListener(addressClickListener);
    }

    public View.OnClickListener receiverClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            OrderUtils.logContentClick(context, AnalyticsTracker.receiverNameInputEvent);
            notifyListener();
        }
    };

    public View.OnClickListener phoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderUtils.logContentClick(context, AnalyticsTracker.receiverPhoneInputEvent);
            notifyListener();
        }
    };

    public View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyListener();
        }
    };

    /**
     * Declares no methods; notifyListener needs the object to also be an ActivityHolder.
     */
    public interface Listener {
    }

    public void showToast(int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing while listener is null. Otherwise it opens the receiver list from the holder's
     * activity, and the cast throws ClassCastException if the listener is not an ActivityHolder.
     */
    public void notifyListener() {
        if (listener != null) {
            CustomerPurchaseBuyCheckActivity.openReceiverList(((ActivityHolder) listener).activity, true);
        }
    }

    /**
     * Keeps the passed object itself as contactInfo and shows its fullname, phone and address; the
     * address title view is left unchanged.
     */
    public void setContactInfo(ContactInfoReceiver info) {
        contactInfo = info;
        fullNameTextView.setText(info.fullname);
        phoneTextView.setText(info.phone);
        addressTextView.setText(info.address);
    }
}
