package app.shop.core.view.place;

import android.view.View;

import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.view.old.PlaceItemView;

/**
 * Tap on a place row's action mark. The address screen shows the row for reading only, so the
 * tap changes nothing.
 */
public class PlaceItemClickListener implements View.OnClickListener {
    public final PlaceItemView itemView;
    public final int position;
    public final DeliveryLocation location;

    public PlaceItemClickListener(PlaceItemView itemView, int position, DeliveryLocation location) {
        this.itemView = itemView;
        this.position = position;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
    }
}
