/*
 * Lists the order kinds a bill line can carry, each tied to the string resource used as its
 * display title.
 */
package com.norladex.toBuyStore.model.bill;

import com.norladex.toBuyStore.R;

public enum OrderType {
    general(R.string.order_type_general),
    takeaway(R.string.order_type_takeaway),
    storeDelivery(R.string.order_type_store_delivery),
    storeConsignmentVer1(R.string.order_type_consignment),
    /**
     * Shares general's title, so an unrecognised order type is shown as a general order.
     */
    none(R.string.order_type_general);

    public int titleResId;
    OrderType(int titleResId) {
        this.titleResId = titleResId;
    }
}
