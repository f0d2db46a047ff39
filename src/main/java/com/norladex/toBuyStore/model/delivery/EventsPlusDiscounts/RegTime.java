/*
 * Holds the registration window as two nullable Dates built from ISO UTC strings. The default
 * constructor leaves both null, and the JSON constructor parses start and end in separate try
 * blocks, so one bad value leaves only its own bound null.
 */
package com.norladex.toBuyStore.model.delivery.EventsPlusDiscounts;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class RegTime implements Serializable {

    public Date start;
    public Date end;
    public RegTime() {
        this.start = null;
        this.end = null;
    }
    public RegTime(JSONObject jo) {
        this.start = null;
        this.end = null;
        try {
            if (jo.has("start")) {
                String time = jo.getString("start");
                this.start = DateUtils.parseIsoUtc(time);
            }
        } catch (Exception e) {
        }
        try {
            if (jo.has("end")) {
                String time = jo.getString("end");
                this.end = DateUtils.parseIsoUtc(time);
            }
        } catch (Exception e) {
        }
    }
}
