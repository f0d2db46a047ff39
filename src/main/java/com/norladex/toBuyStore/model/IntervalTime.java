/*
 * Holds a start and end time read from a JSON object's ISO-UTC start and end strings and formats
 * them as a single range.
 */
package com.norladex.toBuyStore.model;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class IntervalTime implements Serializable {
    public Date start = new Date();
    public Date end = new Date();

    public IntervalTime() {
    }

    /**
     * Produces "start - end" with both dates in DateUtils.spacedDateFormat.
     */
    public String formatRange() {
        return String.format("%s - %s", DateUtils.spacedDateFormat.format(start), DateUtils.spacedDateFormat.format(end));
    }

    /**
     * A missing or unparsable key leaves that end at its construction time.
     */
    public IntervalTime(JSONObject json) {
        try {
            start = DateUtils.parseIsoUtc(json.getString("start"));
        } catch (Exception e) {
        }
        try {
            end = DateUtils.parseIsoUtc(json.getString("end"));
        } catch (Exception e) {
        }
    }
}
