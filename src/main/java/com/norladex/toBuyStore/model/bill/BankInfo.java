/*
 * Holds the bank name, branch name and account holder name of a store's bank account. The values
 * come from a JSON object, and any field not filled stays an empty string.
 */
package com.norladex.toBuyStore.model.bill;

import java.io.Serializable;

import org.json.JSONObject;

public class BankInfo implements Serializable {
    public String bankName = "";        // 銀行名稱
    public String bankBranchName = "";  // 分行名稱
    public String accountName = "";     // 銀行戶名

    public BankInfo() {
    }

    public BankInfo(JSONObject json_result){
        // Each key sits in its own try block, so one failed read keeps that field's "" default
        // without skipping the remaining keys.
        try {
            this.bankName = json_result.getString("bankName");
        }catch (Exception e){}
        try {
            this.bankBranchName = json_result.getString("bankBranchName");
        }catch (Exception e){}
        try {
            this.accountName = json_result.getString("accountName");
        }catch (Exception e){}
    }
}
