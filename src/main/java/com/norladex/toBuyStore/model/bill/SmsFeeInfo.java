/*
 * Holds the SMS fee of a bill, read from the smsFee key. It stays 0 when that key fails to read.
 */
package com.norladex.toBuyStore.model.bill;

import java.io.Serializable;

import org.json.JSONObject;

public class SmsFeeInfo implements Serializable {
    public int smsFee = 0;                   //  已折抵之簡訊點數
    public SmsFeeInfo(){};
    public SmsFeeInfo(JSONObject json_result){
        try{
            this.smsFee = json_result.getInt("smsFee");
        }catch (Exception e){}
    }
}
