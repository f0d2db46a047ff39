/*
 * Shows delivery locations in a RecyclerView whose rows report two kinds of tap to one
 * PlaceListener: a tap on the row selects the place, and a tap on its icon asks for details. The
 * list, icon resource, icon visibility and listener are public state read at bind or tap time. The
 * owner changes them and then triggers a rebind.
 */
package app.ui.delivery.place;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;

import app.core.DebugLog;

import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter {
    public List<DeliveryLocation> places;
    /**
     * Read on each bind, so a change affects only rows bound afterwards; the same holds for
     * arrowResource.
     */
    public boolean showArrow = true;
    public int arrowResource = R.drawable.btn_form_appraise_normal;
    public PlaceListener listener;

    public PlaceAdapter(List<DeliveryLocation> places) {
        this.places = places;
    }

    /**
     * Swaps the list reference only. Rows update after the caller notifies the adapter of the
     * change.
     */
    public void setPlaces(List<DeliveryLocation> places) {
        this.places = places;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaceItemViewHolder placeViewHolder = (PlaceItemViewHolder) holder;
        DebugLog.log("adapter: onBindViewHolder: " + position);
        final DeliveryLocation placeItem = places.get(position);
        // Address and floor/room are joined and trimmed. If both are empty, the title falls back
        // to city and area, so title and detail then match.
        String displayText = (placeItem.getDisplayAddress() + " " + placeItem.addressFloorAndRoom).trim();
        if (displayText.length() == 0) {
            displayText = placeItem.getCityAndArea();
        }
        placeViewHolder.titleText.setText(displayText);
        placeViewHolder.detailText.setText(placeItem.getCityAndArea());
        placeViewHolder.imageView.setImageResource(arrowResource);
        placeViewHolder.imageView.setVisibility(showArrow ? View.VISIBLE : View.GONE);

        // The listener is looked up at tap time, so it may be set after binding. The position
        // passed on is the one captured at bind.
        placeViewHolder.rootLayout.setOnClickListener(view -> {
            if (listener != null) {
                DebugLog.log("place: getDescription: " + placeItem.getAddressDetail());
                listener.onPlaceSelected(position, placeItem);
            }
        });
        // The icon has its own click handler, so a tap on it goes to onPlaceDetailClicked instead
        // of selecting the row.
        placeViewHolder.imageView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPlaceDetailClicked(position, placeItem);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_place, parent, false);
        return new PlaceItemViewHolder(itemView);
    }

    public class PlaceItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView titleText;
        public TextView detailText;
        public ImageView imageView;

        public PlaceItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootView);
            titleText = itemView.findViewById(R.id.titleTextView);
            detailText = itemView.findViewById(R.id.detailTextView);
            imageView = itemView.findViewById(R.id.commonAddressImageView);
        }
    }

    public interface PlaceListener {
        void onPlaceSelected(int position, DeliveryLocation place);

        void onPlaceDetailClicked(int position, DeliveryLocation place);
    }
}
