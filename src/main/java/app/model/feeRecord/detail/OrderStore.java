/*
 * Reads the fee amounts of an order's store from JSON and keeps only amountPayable and netAmount.
 * The other keys (name, productAmount, commission and more) are read and their values discarded.
 */
package app.model.feeRecord.detail;

import org.json.JSONObject;

public class OrderStore {
    public int amountPayable = 0;
    public int netAmount = 0;

    public OrderStore() {
        amountPayable = 0;
        netAmount = 0;
    }

    public OrderStore(JSONObject json) {
        try {
            json.getString("name");
        } catch (Exception e) {
        }
        try {
            json.getInt("productAmount");
        } catch (Exception e) {
        }
        // org.json's getInt truncates a fractional number, so 120.9 becomes 120. A missing or
        // non-numeric key throws and is ignored, leaving 0.
        try {
            this.amountPayable = json.getInt("amountPayable");
        } catch (Exception e) {
        }
        try {
            json.getInt("consignmentProductValue");
        } catch (Exception e) {
        }
        try {
            json.getInt("shipmentChangeNum");
        } catch (Exception e) {
        }
        try {
            json.getDouble("commission");
        } catch (Exception e) {
        }
        try {
            json.getInt("platformServiceFee");
        } catch (Exception e) {
        }
        try {
            this.netAmount = json.getInt("netAmount");
        } catch (Exception e) {
        }
    }
}
