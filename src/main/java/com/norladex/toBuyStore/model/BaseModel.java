/*
 * Base for JSON-backed models, holding an object ID and creation and update times that fromJson
 * reads from keys of the same names.
 */
package com.norladex.toBuyStore.model;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class BaseModel implements Serializable {
    public String objectId = "";
    public Date createdAt = new Date();
    public Date updatedAt = new Date();

    public BaseModel() {
    }

    /**
     * Each field is read in its own try, so a missing key or unparsable date leaves only that
     * field at its default: an empty ID or the construction time.
     */
    public void fromJson(JSONObject json) {
        try {
            objectId = json.getString("objectId");
        } catch (Exception e) {
        }
        try {
            createdAt = DateUtils.parseIsoUtc(json.getString("createdAt"));
        } catch (Exception e) {
        }
        try {
            updatedAt = DateUtils.parseIsoUtc(json.getString("updatedAt"));
        } catch (Exception e) {
        }
    }

    public BaseModel(JSONObject json) {
        fromJson(json);
    }
}
