/*
 * Parses one recorded change on an order into string fields plus an integer price change, on top
 * of BaseModel. Each field is checked with has() before reading, so absent keys quietly keep the
 * defaults.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Diff extends BaseModel implements Serializable {

    public String blameOn = "";
    public String type = "";
    public String description = "";
    public int variedPrice = 0;
    public String createdBy = "";
    public String createdAt = "";


    public Diff() {

    }

    /**
     * Because of the has() checks, an exception and stack trace arise only when a key is present
     * but its value cannot be read as the expected type. In that case the field stays at its
     * default: "" for strings, 0 for variedPrice.
     */
    public Diff(JSONObject j) {
        try { blameOn = j.has("blameOn") ? j.getString("blameOn"):""; } catch (JSONException e) { e.printStackTrace(); }
        try { type = j.has("type") ? j.getString("type") : ""; } catch (JSONException e) { e.printStackTrace(); }
        try { description = j.has("description")?j.getString("description"): ""; } catch (JSONException e) { e.printStackTrace(); }
        try { variedPrice = j.has("variedPrice") ? j.getInt("variedPrice"): 0; } catch (JSONException e) { e.printStackTrace(); }
        try { createdBy = j.has("createdBy") ? j.getString("createdBy") : ""; } catch (JSONException e) { e.printStackTrace(); }
        try { createdAt = j.has("createdAt")?j.getString("createdAt") : ""; } catch (JSONException e) { e.printStackTrace(); }
    }

}
