/*
 * Holds one customization choice: its name, added cost and count. It is filled from JSON with
 * per-key defaults on failure, or left at defaults by the empty constructor, and it can be copied
 * with clone.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomizationItem implements Serializable, Cloneable {

    public String name = "";
    public int addCost = 0;
    public int count = 0;

    public CustomizationItem(JSONObject j) {
        try { name = j.getString("name"); } catch (Exception ignored) { }
        try { addCost = j.getInt("addCost"); } catch (Exception ignored) { }
        try { count = j.getInt("count"); } catch (Exception ignored) { }
    }

    /**
     * Object.clone copies the three fields one by one; since they are a String and two ints, the
     * copy shares no mutable state with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public CustomizationItem() {

    }

}
