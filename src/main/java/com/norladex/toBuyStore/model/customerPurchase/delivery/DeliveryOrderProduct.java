/*
 * Models one line item of an order, built from one element of the order's details array. The JSON
 * constructor sets every field to an empty or zero default first, then reads each key in its own
 * try, so a missing key keeps its default. Customizations become a list of
 * DeliveryOrderProductOption in JSON order. Equality compares name, prices, ids, count, comment
 * and the customizations by position, and the hash uses only name and product id, which equal
 * objects always share.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;
import java.util.ArrayList;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryOrderProduct implements Serializable
{
    public String name;
    public int basicPrice;
    public int sellingPrice;
    public String toBuyStoreProductId;
    public int count;
    /**
     * Left empty by both constructors; no JSON key is read into it.
     */
    public String toBuyStoreObjectId;
    public String productComment;
    public ArrayList<DeliveryOrderProductOption> customizations;
    /**
     * Always a fresh default DeliveryStoreProduct here; neither constructor fills it from JSON,
     * and equals ignores it.
     */
    public DeliveryStoreProduct storeProduct;

    public double calories;
    /**
     * Tells a real zero-calorie value apart from a missing one, since calories is 0 in both cases.
     */
    public boolean hasCalories;

    public DeliveryOrderProduct ()
    {
        this.name = "";
        this.basicPrice = 0;
        this.sellingPrice = 0;
        this.toBuyStoreProductId = "";
        this.count = 0;
        this.toBuyStoreObjectId = "";
        this.productComment = "";
        this.customizations = new ArrayList <DeliveryOrderProductOption> ();
        this.storeProduct = new DeliveryStoreProduct ();
        this.calories = 0;
        this.hasCalories = false;
    }

    public DeliveryOrderProduct (JSONObject deliveryProductJS)
    {
        this.name = "";
        this.basicPrice = 0;
        this.sellingPrice = 0;
        this.toBuyStoreProductId = "";
        this.count = 0;
        this.toBuyStoreObjectId = "";
        this.productComment = "";
        this.customizations = new ArrayList <DeliveryOrderProductOption> ();
        this.storeProduct = new DeliveryStoreProduct ();
        this.calories = 0;
        this.hasCalories = false;

        // name
        try
        {
            this.name = deliveryProductJS.getString("name");
        }
        catch (Exception e)
        {
        }
        // basicPrice
        try
        {
            this.basicPrice = deliveryProductJS.getInt("basicPrice");
        }
        catch (Exception e)
        {
        }
        // sellingPrice
        try
        {
            this.sellingPrice = deliveryProductJS.getInt("sellingPrice");
        }
        catch (Exception e)
        {
        }
        // toBuyStoreProductId
        try
        {
            this.toBuyStoreProductId = deliveryProductJS.getString("toBuyStoreProductId");
        }
        catch (Exception e)
        {
        }
        // count
        try
        {
            this.count = deliveryProductJS.getInt("count");
        }
        catch (Exception e)
        {
        }
        // productComment
        try
        {
            // The JSON key is comment.
            this.productComment = deliveryProductJS.getString("comment");
        }
        catch (Exception e)
        {
        }
        // customizations[]: DeliveryOrderProductOption
        try
        {
            JSONArray customizations = deliveryProductJS.getJSONArray("customizations");
            // An element that can't be read as an object stops the loop, keeping the options added
            // before it.
            for (int jj = 0; jj < customizations.length(); jj += 1)
            {
                JSONObject option = customizations.getJSONObject(jj);
                DeliveryOrderProductOption productOption = new DeliveryOrderProductOption(option);
                this.customizations.add(productOption);
            }
            DebugLog.log("TEST: customizations: size:" + this.customizations.size());
        }
        catch (Exception e)
        {
            DebugLog.log("TEST: customizations: error: " + e.toString());
            e.printStackTrace();
        }

        // calories
        try
        {
            // hasCalories is set only after getDouble succeeds, so a missing or non-numeric value
            // leaves it false.
            this.calories = deliveryProductJS.getDouble("calories");
            this.hasCalories = true;
        }
        catch (Exception e)
        {
            this.hasCalories = false;
        }
    }

    /**
     * Calories, hasCalories and storeProduct play no part in equality.
     */
    @Override
    public boolean equals (Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof DeliveryOrderProduct))
        {
            return false;
        }

        // Compare their fields
        DeliveryOrderProduct aObj = (DeliveryOrderProduct)obj;
        if (!aObj.name.equals(this.name)) return false;
        if (aObj.basicPrice != this.basicPrice) return false;
        if (aObj.sellingPrice != this.sellingPrice) return false;
        if (!aObj.toBuyStoreProductId.equals(this.toBuyStoreProductId)) return false;
        if (aObj.count != this.count) return false;
        if (!aObj.toBuyStoreProductId.equals(this.toBuyStoreProductId)) return false;
        if (!aObj.toBuyStoreObjectId.equals(this.toBuyStoreObjectId)) return false;
        if (!aObj.productComment.equals(this.productComment)) return false;

        // Customizations must match in size and then pair by pair at each position, so the same
        // options in another order are unequal: [cheese, onion] against [onion, cheese] fails at
        // index 0. Each pair is compared only by title and name.
        if (aObj.customizations.size() != this.customizations.size()) return false;

        for (int ii = 0; ii < this.customizations.size(); ii += 1)
        {
            DeliveryOrderProductOption itemA = this.customizations.get(ii);
            DeliveryOrderProductOption itemB = aObj.customizations.get(ii);
            if (!itemA.equals(itemB)) return false;
        }

        return true;
    }

    /**
     * Built from two fields that equals also compares, so equal products get equal hashes, as
     * hash-based collections need. Two products with the same name and product id but different
     * counts share a hash yet stay unequal.
     */
    @Override
    public int hashCode ()
    {
        return 31 * this.name.hashCode() + this.toBuyStoreProductId.hashCode();
    }

}
