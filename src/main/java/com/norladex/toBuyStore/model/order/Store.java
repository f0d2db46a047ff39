/*
 * Holds one store's share of an order: its name, the amount payable, the product amount and the
 * consignment product value as ints. It can be built with all zeros or read from JSON.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class Store extends BaseModel implements Serializable{

    public String name;
    public int amountPayable, productAmount, consignmentProductValue;

    public Store() {
        this.name = "";
        this.amountPayable = 0;
        this.productAmount = 0;
        this.consignmentProductValue = 0;
    }

    /**
     * Each field is set to its default first and then read in its own try block that catches
     * Throwable. A key that is absent or unreadable keeps "" or 0 without affecting the others.
     */
    public Store(JSONObject store) {
        this.name = "";
        this.amountPayable = 0;
        this.productAmount = 0;
        this.consignmentProductValue = 0;
        try {
            this.name = store.has("name") ? store.getString("name") : "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            this.amountPayable = store.has("amountPayable") ? store.getInt("amountPayable") : 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            this.productAmount = store.has("productAmount") ? store.getInt("productAmount") : 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            this.consignmentProductValue = store.has("consignmentProductValue") ? store.getInt("consignmentProductValue") : 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
