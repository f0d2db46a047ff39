/*
 * Holds the store payable amount and the platform service fee for arrears collected later. Each is
 * read from JSON and kept at 0 when its key cannot be read.
 */
package com.norladex.toBuyStore.model.bill.feeDetail;

import java.io.Serializable;

import org.json.JSONObject;

public class PaymentsInArrears implements Serializable {
    public int storeAmountPayable = 0;
    public int platformServiceFee = 0;

    public PaymentsInArrears() {
    }

    public PaymentsInArrears(JSONObject json_result){
        try {
            this.storeAmountPayable = json_result.getInt("storeAmountPayable");
        }catch (Exception e){}
        try {
            this.platformServiceFee = json_result.getInt("platformServiceFee");
        }catch (Exception e){}
    }
}
