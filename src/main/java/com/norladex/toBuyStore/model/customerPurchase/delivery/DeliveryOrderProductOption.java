/*
 * Models one chosen customization of a product line, parsed from an element of the product's
 * customizations array. The JSON constructor starts from empty or zero defaults and reads title,
 * name, addCost and toBuyCustomizationItemId, each in its own try; count and selectIndex are never
 * read and stay 0. Equality and hash use only title and name.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryOrderProductOption implements Serializable
{
    public String title;
    public String name;
    /**
     * Not part of equals, so options that differ only in extra cost compare equal, and so do the
     * products that hold them.
     */
    public int addCost;
    public int count;
    public int selectIndex;
    public String toBuyCustomizationItemId;

    public DeliveryOrderProductOption ()
    {
        this.title = "";
        this.name = "";
        this.addCost = 0;
        this.count = 0;
        this.selectIndex = 0;
        this.toBuyCustomizationItemId = "";
    }

    public DeliveryOrderProductOption (JSONObject json)
    {
        this.title = "";
        this.name = "";
        this.addCost = 0;
        this.count = 0;
        this.selectIndex = 0;
        this.toBuyCustomizationItemId = "";

        // title
        try
        {
            this.title = json.getString("title");
        }
        catch (Exception e)
        {
        }
        // name
        try
        {
            this.name = json.getString("name");
        }
        catch (Exception e)
        {
        }
        // addCost
        try
        {
            this.addCost = json.getInt("addCost");
        }
        catch (Exception e)
        {
        }
        // toBuyCustomizationItemId
        try
        {
            this.toBuyCustomizationItemId = json.getString("toBuyCustomizationItemId");
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public boolean equals (Object obj
    )
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof DeliveryOrderProductOption))
        {
            return false;
        }

        // Compare their fields
        DeliveryOrderProductOption aObj = (DeliveryOrderProductOption)obj;
        if (!this.title.equals(aObj.title)) return false;
        if (!this.name.equals(aObj.name)) return false;

        return true;
    }

    /**
     * Uses the same two fields as equals, so equal options hash alike; a null field counts as 0.
     */
    @Override
    public int hashCode ()
    {
        int result = (this.title == null) ? 0 : this.title.hashCode();
        return 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
    }
}
