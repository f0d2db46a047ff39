/*
 * Shows saved receiver contacts as a filterable list with one footer view after the last row. Rows
 * come from filteredContacts, which filter rebuilds from contacts. The footer sits at position
 * filteredContacts.size() and uses view type 0. Depending on noMoreData, each row shows either
 * edit and delete buttons or a selection tick marked for selectedReceiver. Row taps, delete and
 * edit go to the ReceiverListListener through small listener classes that hold this adapter and
 * the row's contact.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ContactInfoReceiver;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

import app.core.DebugLog;

import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReceiverListAdapter extends RecyclerView.Adapter<ReceiverListAdapter.ReceiverViewHolder> {

    public interface ReceiverListListener {
        void onClickDelete(ToBuyStoreContactInfo receiverInfo);

        void onClickEdit(ToBuyStoreContactInfo receiverInfo);

        void onClickReceiver(ContactInfoReceiver receiverInfo);
    }

    /**
     * The footer also gets this holder type, but onBindViewHolder skips the footer, so its fields
     * are never used.
     */
    public static class ReceiverViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView = null;

        public TextView nameView = null;
        public TextView phoneView = null;
        public TextView addressView = null;

        public ImageButton deleteButton = null;
        public ImageButton editButton = null;

        public RelativeLayout selectContainer = null;
        public ImageView selectImage = null;

        public RelativeLayout buttonContainer = null;

        public ReceiverViewHolder(View view) {
            super(view);

            rootView = view.findViewById(R.id.rootView);

            nameView = view.findViewById(R.id.userNameTextView);
            phoneView = view.findViewById(R.id.userPhoneTextView);
            addressView = view.findViewById(R.id.userAddressTextView);
            deleteButton = view.findViewById(R.id.deleteImageButton);
            editButton = view.findViewById(R.id.editImageButton);

            selectContainer = view.findViewById(R.id.selectContainer);
            selectImage = view.findViewById(R.id.selectImageView);
            buttonContainer = view.findViewById(R.id.buttonContainer);
        }
    }

    /**
     * The single external view used as the footer. It is wrapped in a holder, not inflated.
     */
    public View footerView;

    /**
     * The full list that filter searches. Rows are never drawn from it directly.
     */
    public List<ToBuyStoreContactInfo> contacts = new ArrayList<>();
    public List<ToBuyStoreContactInfo> filteredContacts = new ArrayList<>();

    public ReceiverListListener listener;

    /**
     * When true, rows show edit and delete buttons; when false, they show the selection tick
     * instead.
     */
    public Boolean noMoreData = false;
    /**
     * During bind, each row is compared with this value through isSameReceiver to decide which row
     * carries the activated tick.
     */
    public ContactInfoReceiver selectedReceiver = null;

    /**
     * Only logged during bind; it changes nothing on screen.
     */
    public Boolean moreDataFlag = false;

    /**
     * The footer is the item right after the last filtered row; with three matching contacts it is
     * position 3.
     */
    public boolean isFooter(int position) {
        return position == filteredContacts.size();
    }

    /**
     * Both lists are still empty at this point, so only the footer shows until contacts is filled
     * and filter is called.
     */
    public ReceiverListAdapter(Context context, View footer, ContactInfoReceiver receiverToBuyStoreContact) {
        footerView = footer;

        filteredContacts.clear();
        filteredContacts.addAll(contacts);

        contacts.clear();
        contacts.addAll(contacts);

        selectedReceiver = receiverToBuyStoreContact;
    }

    /**
     * Rebuilds filteredContacts from contacts and redraws everything. Name and phone match
     * case-insensitively by substring. Address matches by substring after both sides map 台 to 臺,
     * without lowercasing, so 台北 finds an address stored as 臺北市. An empty filter restores all
     * contacts, and a null filter throws.
     */
    public void filter(String filterText) {
        filteredContacts.clear();
        String lowerText = filterText.toLowerCase();
        if (lowerText.length() > 0) {
            for (ToBuyStoreContactInfo contactInfo : contacts) {
                ContactInfoReceiver info = contactInfo.contactInfoReceiver;
                if (info.fullname.toLowerCase().contains(lowerText) ||
                        info.phone.toLowerCase().contains(lowerText) ||
                        info.address.replace("台", "臺").contains(lowerText.replace("台", "臺"))) {
                    filteredContacts.add(contactInfo);
                }
            }
        } else {
            filteredContacts.addAll(contacts);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer, so the count is 1 even with no contacts.
        return filteredContacts.size() + /* footer */1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks the footer and 1 a contact row. onCreateViewHolder relies on these exact values.
        int viewType = isFooter(position) ? 0 : 1;
        DebugLog.log("getItemViewType: isFooter: " + position + " : " + isFooter(position));
        DebugLog.log("getItemViewType: type: " + position + " : " + viewType);
        return viewType;
    }

    @Override
    public ReceiverListAdapter.ReceiverViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        ReceiverListAdapter.ReceiverViewHolder viewHolder;

        // The footer reuses the single footerView passed to the constructor; only contact rows are
        // inflated.
        if (viewType == 0) {
            view = footerView;
            viewHolder = new ReceiverViewHolder(view);

        } else {
            view = RequestBuilder.w(viewGroup, R.layout.item_receiver_list, viewGroup, false);
            viewHolder = new ReceiverViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ReceiverListAdapter.ReceiverViewHolder holder, int position) {
        DebugLog.log("adapter: onBindViewHolder: " + position);

        // The footer position has no contact behind it, so binding skips it.
        if (!isFooter(position)) {
            ToBuyStoreContactInfo contactInfo = filteredContacts.get(position);
            ContactInfoReceiver info = contactInfo.contactInfoReceiver;

            holder.nameView.setText(info.fullname);
            holder.phoneView.setText(info.phone);
            holder.addressView.setText(info.address);

            if (noMoreData) {
                holder.buttonContainer.setVisibility(View.VISIBLE);
                holder.selectContainer.setVisibility(View.GONE);

            } else {
                holder.buttonContainer.setVisibility(View.GONE);
                holder.selectContainer.setVisibility(View.VISIBLE);

                // With selectedReceiver null, every row shows the inactive tick.
                if (selectedReceiver != null && info.isSameReceiver(selectedReceiver)) {
                    holder.selectImage.setBackgroundResource(R.drawable.ic_tick_round_activated);
                } else {
                    holder.selectImage.setBackgroundResource(R.drawable.ic_tick_round_inactive);
                }
            }

            // Fresh listeners on each bind tie the buttons to this row's contact. Delete calls
            // onClickDelete through ReceiverDefaultListener, and edit calls onClickEdit through
            // ReceiverDeleteListener.
            holder.rootView.setOnClickListener(new ReceiverSelectListener(this, contactInfo));
            holder.deleteButton.setOnClickListener(new ReceiverDefaultListener(this, contactInfo));
            holder.editButton.setOnClickListener(new ReceiverDeleteListener(this, contactInfo));

            // Near the end of the list this only logs; no further page is requested here.
            if (position == filteredContacts.size() - 2) {
                DebugLog.log("noMoreData:" + moreDataFlag);
            }
        }
    }
}
