/*
 * Shows a list of delivery locations in a RecyclerView, one row per entry in places.
 * onCreateViewHolder inflates the place row layout and PlaceViewHolder looks up its four views
 * once. onBindViewHolder then fills those views from the location at that position and attaches a
 * click handler built from this adapter, the item and its position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;

import app.core.DebugLog;

import java.util.List;

public class DeliveryLocationAdapter extends RecyclerView.Adapter {
    public SelectionListener listener;
    public List<DeliveryLocation> places;

    public DeliveryLocationAdapter(List<DeliveryLocation> places) {
        this.places = places;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
        DebugLog.log("adapter: onBindViewHolder: " + position);
        final DeliveryLocation placeItem = places.get(position);
        // The title joins the display address and floor/room with a space and then trims, so an
        // empty floor/room leaves no trailing space. If both parts are empty the result is "" and
        // the title falls back to city and area, the same text as the detail line.
        String displayText = (placeItem.getDisplayAddress() + " " + placeItem.addressFloorAndRoom).trim();
        if (displayText.length() == 0) {
            displayText = placeItem.getCityAndArea();
        }
        placeViewHolder.titleText.setText(displayText);
        placeViewHolder.detailText.setText(placeItem.getCityAndArea());
        placeViewHolder.arrowImage.setImageResource(R.drawable.btn_form_radio_normal);
        // A new click handler is attached on every bind, replacing the one from the row's previous
        // item when the holder is recycled. It gets the position as it was at bind time.
        placeViewHolder.rootLayout.setOnClickListener(new DeliveryLocationClickListener(this, placeItem, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_place, parent, false);
        return new PlaceViewHolder(itemView);
    }

    /**
     * Passes the adapter along with the place, so a listener can tell which list the choice came
     * from.
     */
    public interface SelectionListener {
        void onItemSelected(DeliveryLocationAdapter adapter, DeliveryLocation place);
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView titleText;
        public TextView detailText;
        public ImageView arrowImage;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootView);
            titleText = itemView.findViewById(R.id.titleTextView);
            detailText = itemView.findViewById(R.id.detailTextView);
            arrowImage = itemView.findViewById(R.id.arrowImageView);
        }
    }
}
