/*
 * Holds an SMS charge's fee, message count and instructed amount read from JSON as ints, each key
 * in its own try, so a missing or non-numeric one stays 0.
 */
package app.model.feeRecord.detail.transfer;

import org.json.JSONObject;

public class SmsCharge {
    public int smsFee = 0;
    public int smsCount = 0;
    public int instructedAmount = 0;

    public SmsCharge() {
        smsFee = 0;
        smsCount = 0;
        instructedAmount = 0;
    }

    public SmsCharge(JSONObject json) {
        try {
            this.smsFee = json.getInt("smsFee");
        } catch (Exception e) {
        }
        try {
            this.smsCount = json.getInt("smsCount");
        } catch (Exception e) {
        }
        try {
            this.instructedAmount = json.getInt("instructedAmount");
        } catch (Exception e) {
        }
    }
}
