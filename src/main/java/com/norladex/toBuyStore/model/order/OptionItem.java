/*
 * Holds a named option with an additional cost and a flag that records whether a cost was ever
 * given. This lets an absent cost be told apart from an explicit zero.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;

import org.json.JSONObject;

public class OptionItem implements Serializable {

    public String name = "";
    public int addCost = 0;
    public boolean hasAddCost = false;


    public OptionItem() {

    }

    public OptionItem(JSONObject j) {
        try { name = j.getString("name"); } catch (Exception ignored) { }
        // hasAddCost is set only after getInt succeeds, so a missing or unreadable "addCost"
        // leaves the flag false and the cost 0.
        try {
            addCost = j.getInt("addCost");
            hasAddCost = true;
        } catch (Exception ignored) { }
    }

    /**
     * Setting any cost, including 0, marks it as given.
     */
    public void setAddCost(int cost) {
        addCost = cost;
        hasAddCost = true;
    }
}
