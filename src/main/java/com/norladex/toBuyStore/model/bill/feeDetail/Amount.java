/*
 * Parses one group of a fee detail from JSON: type and title, a down-payment part, an arrears
 * part, two totals and the list of order lines. Nested objects go to the DownPayment,
 * PaymentsInArrears and Detail constructors. Each key is read in its own try block, so a failure
 * keeps that field's default while the other keys still load.
 */
package com.norladex.toBuyStore.model.bill.feeDetail;

import com.norladex.toBuyStore.model.bill.Detail;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Amount implements Serializable {
    public String type = "";
    /**
     * Has no initializer, so it is null when the JSON lacks a title, while type defaults to "".
     */
    public String title;
    public DownPayment downPayment = new DownPayment();
    public PaymentsInArrears paymentsInArrears = new PaymentsInArrears();
    /**
     * Both totals are read as given from JSON rather than summed from detailList, so nothing here
     * ties them to the order lines.
     */
    public int totalOfStoreAmountPayable = 0;               // 實際收款應付店家金額
    public int totalPlatformServiceFee = 0;                 // 平台服務費

    public ArrayList<Detail> detailList = new ArrayList<Detail>();

    public Amount() {
    }

    public Amount(JSONObject json_result){
        this();
        try {
            this.type = json_result.getString("type");
        }catch (Exception e){}
        try {
            this.title = json_result.getString("title");
        }catch (Exception e){}
        try {
            JSONObject json_downPayment = json_result.getJSONObject("downPayment");
            this.downPayment = new DownPayment(json_downPayment);
        }catch (Exception e){}
        try {
            JSONObject json_paymentsInArrears = json_result.getJSONObject("paymentsInArrears");
            this.paymentsInArrears = new PaymentsInArrears(json_paymentsInArrears);
        }catch (Exception e){}
        try {
            this.totalOfStoreAmountPayable = json_result.getInt("totalOfStoreAmountPayable");
        }catch (Exception e){}
        try {
            this.totalPlatformServiceFee = json_result.getInt("totalPlatformServiceFee");
        }catch (Exception e){}
        try {
            JSONArray json_array = json_result.getJSONArray("details");
            // Lines keep array order. A failing element ends the loop, and the lines already added
            // are kept.
            for(int i = 0; i < json_array.length(); ++i) {
                JSONObject json_detail = json_array.getJSONObject(i);
                this.detailList.add(new Detail(json_detail));
            }
        }catch (Exception e){}
    }

}
