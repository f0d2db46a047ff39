/*
 * Holds a promotion's numeric rule values parsed from JSON; each field keeps 0 when its key is
 * missing or not readable as an int.
 */
package app.order.api.model;

import org.json.JSONObject;

public class PromotionRule {

    public int value = 0;
    public int conditionValue = 0;

    public int shipmentNumUnderLimit = 0;


    public int shipmentNumUpperLimit;
    public int productAmountUpperLimit = 0;


    public PromotionRule(){

    }

    public PromotionRule(JSONObject json) {
        this();
        try {
            // Each getInt is in its own try, so one bad key leaves the others parsed; a null json
            // makes every read throw, and all fields stay 0.
            value = json.getInt("value");
        } catch (Exception ignored) {
        }
        try {
            conditionValue = json.getInt("conditionValue");
        } catch (Exception ignored) {
        }
        try {
            shipmentNumUnderLimit = json.getInt("shipmentNumUnderLimit");
        } catch (Exception ignored) {
        }
        try {
            shipmentNumUpperLimit = json.getInt("shipmentNumUpperLimit");
        } catch (Exception ignored) {
        }
        try {
            productAmountUpperLimit = json.getInt("productAmountUpperLimit");
        } catch (Exception ignored) {
        }
    }
}
