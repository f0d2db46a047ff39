/*
 * Lists the product order types a store can sort by, each with a numeric index, a title string
 * resource and the key sent as the sort value.
 */
package com.norladex.toBuyStore.model;

import com.norladex.toBuyStore.R;

import java.util.ArrayList;
import java.util.List;

public enum ProductOrderType {

    general(0, R.string.order_type_general, "general"),
    systemGroup(1, R.string.order_type_system_group, "systemGroup"),
    takeaway(2, R.string.order_type_takeaway, "takeaway"),
    storeDelivery(3, R.string.order_type_store_delivery, "storeDelivery"),
    /**
     * none reuses general's title and key, so it displays and sorts like general.
     */
    none(-1, R.string.order_type_general, "general");

    public int index;
    public int titleResId;
    public String typeJsonKey;

    ProductOrderType(int index, int resId, String typeJsonKey) {
        this.index = index;
        this.titleResId = resId;
        this.typeJsonKey = typeJsonKey;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Keys follow declaration order, so general appears twice: general, systemGroup, takeaway,
     * storeDelivery, general.
     */
    public static List<String> listJsonKeys() {
        List<String> types = new ArrayList<>();
        for (ProductOrderType type : ProductOrderType.values()) {
            types.add(type.typeJsonKey);
        }
        return types;
    }
}
