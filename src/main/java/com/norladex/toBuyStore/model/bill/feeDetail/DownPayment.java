/*
 * Holds the store payable amount and the platform service fee of a down payment. Each is read from
 * JSON and left at 0 when its key fails.
 */
package com.norladex.toBuyStore.model.bill.feeDetail;

import java.io.Serializable;

import org.json.JSONObject;

public class DownPayment implements Serializable {
    public int storeAmountPayable = 0;                      // 實際收款應付店家金額
    public int platformServiceFee = 0;                      // 平台服務費

    public DownPayment() {}

    public DownPayment(JSONObject json_result){
        try {
            this.storeAmountPayable = json_result.getInt("storeAmountPayable");
        }catch (Exception e){}
        try {
            this.platformServiceFee = json_result.getInt("platformServiceFee");
        }catch (Exception e){}
    }
}
