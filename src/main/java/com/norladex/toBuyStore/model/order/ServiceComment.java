/*
 * Holds a service comment on an order: its message text, the time it was sent parsed from an ISO
 * UTC string, and that time formatted again for display.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceComment extends BaseModel implements Serializable {
    public String
            message = "",
            messageDateString = "";
    public Date dtDate = new Date();

    public ServiceComment(JSONObject commentObj) {
        try {
            this.message = commentObj.getString("message");

            // The raw date string is replaced by the display format. If any key is missing, the
            // steps after it are skipped, and dtDate keeps the time the object was created.
            this.messageDateString = commentObj.getString("date");
            this.dtDate = DateUtils.parseIsoUtc(messageDateString);
            this.messageDateString = DateUtils.dateTimeFormat.format(dtDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
