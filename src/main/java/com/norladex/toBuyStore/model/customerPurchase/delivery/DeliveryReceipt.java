/*
 * Holds an order's receipt details; DeliveryOrder builds it only when its JSON has a receipt key.
 * Every field starts empty and each key is read in its own try, so a missing key leaves its field
 * empty. vat and receiptNum are kept as strings.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryReceipt implements Serializable
{
    public String type;
    public String title;
    public String vat;
    public String receiptNum;

    public DeliveryReceipt (JSONObject receiptJS)
    {
        this.type = "";
        this.title = "";
        this.vat = "";
        this.receiptNum = "";

        // type
        try
        {
            this.type = receiptJS.getString("type");
        }
        catch (Exception e)
        {
        }
        // title
        try
        {
            this.title = receiptJS.getString("title");
        }
        catch (Exception e)
        {
        }
        // vat
        try
        {
            this.vat = receiptJS.getString("vat");
        }
        catch (Exception e)
        {
        }
        // receiptNum
        try
        {
            this.receiptNum = receiptJS.getString("receiptNum");
        }
        catch (Exception e)
        {
        }
    }
}
