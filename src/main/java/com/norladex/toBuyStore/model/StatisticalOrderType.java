/*
 * Groups raw order type strings into statistics categories, each with a title resource and a
 * JSONArray of its type strings.
 */
package com.norladex.toBuyStore.model;

import com.norladex.toBuyStore.R;

import app.core.util.Countable;

import org.json.JSONArray;

public enum StatisticalOrderType implements Countable {
    general(R.string.order_type_general, new String[]{"general", "systemGroup"}),
    storeConsignmentVer1(R.string.order_type_consignment, new String[]{"storeConsignmentVer1"}),
    storeDelivery(R.string.order_type_store_delivery, new String[]{"storeDelivery"}),
    takeaway(R.string.order_type_takeaway, new String[]{"takeaway"});

    public int titleResId;
    public JSONArray jsonArray = new JSONArray();

    /**
     * For example, general's array holds "general" and "systemGroup", so that one category carries
     * both raw types.
     */
    StatisticalOrderType(int resId, String[] types) {
        titleResId = resId;
        for (String type : types) jsonArray.put(type);
    }

    @Override
    public int count() {
        return titleResId;
    }
}
