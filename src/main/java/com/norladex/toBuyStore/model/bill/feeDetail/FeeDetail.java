package com.norladex.toBuyStore.model.bill.feeDetail;

import com.norladex.toBuyStore.model.bill.Detail;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One entry of a bill's feeDetails: its type and title, its amounts and its order lines, all read
 * from the same object by Amount.
 */
public class FeeDetail implements Serializable {
    public String type = "";
    public String title = "";
    public Amount amount = new Amount();
    public ArrayList<Detail> detailList = new ArrayList<Detail>();

    public FeeDetail() {
    }

    public FeeDetail(JSONObject json_result) {
        this.amount = new Amount(json_result);
        this.type = this.amount.type;
        if (this.amount.title != null) this.title = this.amount.title;
        this.detailList = this.amount.detailList;
    }
}
