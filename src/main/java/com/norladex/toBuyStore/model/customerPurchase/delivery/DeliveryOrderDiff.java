/*
 * Holds one entry of an order's diff array, which DeliveryOrder parses into its diffList. Both
 * constructors start every field at an empty string or zero. The JSON constructor then reads each
 * key only when it is present, so a missing key raises nothing and a value that fails to read
 * keeps only its own field at the default.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrderDiff implements Serializable
{
    public String blameOn;
    public String type;
    public String description;
    public int variedPrice;
    public String createdBy;
    /**
     * Kept as the raw JSON string, unlike the dates in DeliveryOrder, which are parsed.
     */
    public String createdAt;

    public DeliveryOrderDiff ()
    {
        this.blameOn = "";
        this.type = "";
        this.description = "";
        this.variedPrice = 0;
        this.createdBy = "";
        this.createdAt = "";
    }

    /**
     * Repeats the defaults instead of calling this(), so every field has a value before its key is
     * read.
     */
    public DeliveryOrderDiff (JSONObject diffJS)
    {
        this.blameOn = "";
        this.type = "";
        this.description = "";
        this.variedPrice = 0;
        this.createdBy = "";
        this.createdAt = "";

        // blameOn
        try
        {
            // has covers a missing key; the catch covers a key that is present but can't be read.
            this.blameOn = (diffJS.has("blameOn")) ? diffJS.getString("blameOn") : "";
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // type
        try
        {
            this.type = (diffJS.has("type")) ? diffJS.getString("type") : "";
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // description
        try
        {
            this.description = (diffJS.has("description")) ? diffJS.getString("description") : "";
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // variedPrice
        try
        {
            this.variedPrice = (diffJS.has("variedPrice")) ? diffJS.getInt("variedPrice") : 0;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // createdBy
        try
        {
            this.createdBy = (diffJS.has("createdBy")) ? diffJS.getString("createdBy") : "";
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // createdAt
        try
        {
            this.createdAt = (diffJS.has("createdAt")) ? diffJS.getString("createdAt") : "";
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
