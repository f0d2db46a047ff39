/*
 * Reads a permission record: BaseModel's JSON constructor handles the shared fields, and the
 * nested feature object supplies the name, note and id.
 */
package com.norladex.toBuyStore.model.permission;

import com.norladex.toBuyStore.model.BaseModel;

import org.json.JSONObject;

public class Permission extends BaseModel {
    public String featureName   = "";
    public String featureNote   = "";
    public String featureId     = "";
    public Boolean hidden       = false;

    public Permission(JSONObject jsonObject)
    {
        super(jsonObject);
        // Starting from an empty object means a missing feature key makes the three reads below
        // fail, leaving empty strings.
        JSONObject feature = new JSONObject();
        try {feature = jsonObject.getJSONObject("feature"); }catch (Exception e){};
        try { this.featureName  = feature.getString("name");} catch (Exception e){};
        try { this.featureNote  = feature.getString("note");} catch (Exception e){};
        try { this.featureId    = feature.getString("objectId");} catch (Exception e){};
        // hidden stays false when the key is absent or not a boolean.
        try { this.hidden       = jsonObject.getBoolean("hidden");} catch (Exception e){};
    }

    public Permission() {};
}
