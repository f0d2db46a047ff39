/*
 * Holds the integer money amounts of a fee record, read from a JSON object by key, with each field
 * left at 0 when its key is absent or unreadable.
 */
package app.model.feeRecord;

import org.json.JSONObject;

public class FeeAmount {
    public int sales = 0; // 店の売上
    public int withdrawal = 0;
    public int serviceCharge = 0; // 決済手数料
    public int instructedAmount = 0; // 送金額

    public int smsFee = 0;

    public FeeAmount(JSONObject data) {
        // Each key sits in its own try so one bad value leaves the others parsed; a null data
        // object leaves all five fields at 0.
        try {
            sales = data.getInt("sales");
        } catch (Exception ignored) {
        }
        try {
            withdrawal = data.getInt("withdrawal");
        } catch (Exception ignored) {
        }
        try {
            serviceCharge = data.getInt("serviceCharge");
        } catch (Exception ignored) {
        }
        try {
            instructedAmount = data.getInt("instructedAmount");
        } catch (Exception ignored) {
        }
        try {
            smsFee = data.getInt("smsFee");
        } catch (Exception ignored) {
        }
    }
    public FeeAmount() {
    }
}
