/*
 * Reads a fee-record order (orderNo, store, objectId) from JSON, each key in its own try.
 */
package app.model.feeRecord.detail;

import org.json.JSONObject;

public class Order {
    public String orderNo = "";
    public OrderStore store = new OrderStore();
    public String objectId = "";


    public Order() {
        orderNo = "";
        store = new OrderStore();
        objectId = "";
    }

    /**
     * This constructor does not chain to the no-arg one, but the field initializers give the same
     * defaults, so a missing key keeps "" or an empty OrderStore.
     */
    public Order(JSONObject json) {
        try {
            this.orderNo = json.getString("orderNo");
        } catch (Exception e) {
        }
        try {
            this.store = new OrderStore(json.getJSONObject("store"));
        } catch (Exception e) {
        }
        try {
            this.objectId = json.getString("objectId");
        } catch (Exception e) {
        }
    }
}
