/*
 * Builds a bill record from a JSON object, including its nested parts: interval time, progress log
 * dates, store name, fee details, bank info and SMS fee info. Each key is read inside its own try
 * block. A missing or unreadable key leaves that field at its declared default, and parsing
 * carries on with the next key. Dates go through DateUtils.parseIsoUtc, and each nested object is
 * handed to its own JSON constructor.
 */
package com.norladex.toBuyStore.model.bill;

import com.norladex.toBuyStore.model.IntervalTime;
import com.norladex.toBuyStore.model.bill.feeDetail.FeeDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bill implements Serializable{
    /**
     * The JSON constructor never reads this field, so it starts and stays null unless assigned
     * after construction.
     */
    public String title;                                // 帳單標題名
    /**
     * Both dates default to the time the object is built, so a bill whose JSON lacks them shows
     * construction time instead of null.
     */
    public Date createdAt = new Date();                 // 帳單建立日期(服務費用請款單)
    public Date updatedAt = new Date ();                // 帳單更新日期(服務費用請款單)
    public String objectId = "" ;                       // 請款單 ID
    public String type ="";                             // 帳單類型
    /**
     * Both totals are copied straight from JSON, and isPaid is read separately, so nothing here
     * derives paid status from totalPaid against totalPayable.
     */
    public int totalPayable = 0;
    public int totalPaid = 0;
    public boolean isPaid = false;                      // 是否完成付款
    public IntervalTime intervalTime = new IntervalTime();
    public ProgressLog progressLog = new ProgressLog();
    public String storeName = "";                       // 商店名稱

    public ArrayList<FeeDetail> feeDetailList = new ArrayList<FeeDetail>();
    public SmsFeeInfo smsFeeInfo = new SmsFeeInfo();    // 簡訊發送費用

    public BankInfo bankInfo = new BankInfo();          // 商家金融帳戶資料
    /**
     * Has no initializer, so it stays null when the JSON has no virtualAccount, unlike most string
     * fields here, which default to "".
     */
    public String virtualAccount;                       // 匯款虛擬帳號

    public int totalAmountDiff = 0;                     // 調整差額
    /**
     * Null when the key is absent or fails to parse, because it has no initializer and the parse
     * only assigns on success.
     */
    public Date expiredDate;                            // 繳款到期日

    public String getVirtualAccount(){
        return this.virtualAccount;
    }

    public Bill() {
    }
    public Bill(JSONObject json_result){
        this();
        try {
            this.createdAt = DateUtils.parseIsoUtc(json_result.getString("createdAt"));
        }catch (Exception e){}
        try {
            this.updatedAt = DateUtils.parseIsoUtc(json_result.getString("updatedAt"));
        }catch (Exception e){}
        try {
            this.objectId = json_result.getString("objectId");
        }catch (Exception e){}
        try {
            this.type = json_result.getString("type");
        }catch (Exception e){}
        try {
            this.totalPayable = json_result.getInt("totalPayable");
        }catch (Exception e){}
        try {
            this.totalPaid = json_result.getInt("totalPaid");
        }catch (Exception e){}
        try {
            this.isPaid = json_result.getBoolean("isPaid");
        }catch (Exception e){}
        try {
            JSONObject json_intervalTime = json_result.getJSONObject("intervalTime");
            this.intervalTime = new IntervalTime(json_intervalTime);
        }catch (Exception e){}
        try {
            // A fresh ProgressLog is filled and swapped in only once the progressLog object itself
            // is found. Each of its three dates falls back to construction time on its own when
            // its key fails.
            JSONObject json_progressLog = json_result.getJSONObject("progressLog");
            ProgressLog progressLog = new ProgressLog();
            try {
                progressLog.finishAccountingDate = DateUtils.parseIsoUtc(json_progressLog.getString("finishAccountingDate"));
            }catch (Exception e){
            }
            try {
                progressLog.establishedDate = DateUtils.parseIsoUtc(json_progressLog.getString("establishedDate"));
            }catch (Exception e){
            }
            try {
                progressLog.paidDate = DateUtils.parseIsoUtc(json_progressLog.getString("paidDate"));
            }catch (Exception e){
            }
                // Still reached when inner dates fail, because those failures are caught inside,
                // so a partially read log still replaces the default one.
                this.progressLog = progressLog;
        }catch (Exception e){
        }
        try {
            // Only the store's name is kept from the nested store object.
            JSONObject json_store = json_result.getJSONObject("store");
            this.storeName = json_store.getString("name");
        }catch (Exception e){}
        try {
            this.expiredDate = DateUtils.parseIsoUtc(json_result.getString("expiredDate"));
        }catch (Exception e){}
        try{
            // Entries are appended in array order. If one element fails, the entries already added
            // stay in the list and the rest are skipped, because the single catch ends the loop.
            JSONArray json_array = json_result.getJSONArray("feeDetails");

            for(int i = 0; i < json_array.length(); ++i) {
                JSONObject json_feeDetail = json_array.getJSONObject(i);
                this.feeDetailList.add(new FeeDetail(json_feeDetail));
            }
        }catch (Exception e){}
        try {
            JSONObject json_bankInfo = json_result.getJSONObject("bankInfo");
            this.bankInfo = new BankInfo(json_bankInfo);
        }catch (Exception e){}
        try {
            this.virtualAccount = json_result.getString("virtualAccount");
        }catch (Exception e){}
        try {
            this.totalAmountDiff = json_result.getInt("totalAmountDiff");
        }catch (Exception e){}
        try{
            JSONObject json_smsFeeInfo = json_result.getJSONObject("smsFeeInfo");
            this.smsFeeInfo = new SmsFeeInfo(json_smsFeeInfo);
        }catch (Exception e){}

    }
}
