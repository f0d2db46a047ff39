/*
 * Gives the customization adapter a picker for choosing single or multiple selection on a delivery
 * option. The picked row index is turned back into a SelectType and passed to the adapter's
 * listener. A static helper turns a picker index into a boolean for an OnFlagChangedListener.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;

import app.adapter.CustomizationAdapter;

import java.util.ArrayList;

public class DeliveryOptionSelector implements CustomizationAdapter.CustomizationHost {

    public final ProductDetailActivity activity;

    public DeliveryOptionSelector(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showSelectTypeDialog(CustomizationAdapter.OnSelectTypeChangedListener listener) {
        // Row order matters here: index 0 must be single and index 1 multiple, because the switch
        // below maps positions back to types in that order.
        ArrayList<String> list = new ArrayList<>();
        list.add(activity.getString(DeliveryStoreProductOption.SelectType.single.titleResId));
        list.add(activity.getString(DeliveryStoreProductOption.SelectType.multiple.titleResId));
        activity.showPickerDialog(list, which -> {
            // Any index other than 0 or 1 matches no case and triggers no callback. A null
            // listener also means the choice is not reported.
            switch (which) {
                case 0:
                    if (listener != null) {
                        listener.onSelectTypeChanged(DeliveryStoreProductOption.SelectType.single);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onSelectTypeChanged(DeliveryStoreProductOption.SelectType.multiple);
                    }
                    break;
            }
        });
    }

    public static void invokeSelectCallback(CustomizationAdapter.OnFlagChangedListener listener, int which) {
        if (listener != null) {
            // Only index 0 gives true; any other index, such as 1 or -1, gives false.
            listener.onFlagChanged(which == 0);
        }
    }
}
