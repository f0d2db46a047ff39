/*
 * Holds a start and end Date pair, used by ServiceTime, with a deep clone and value-based
 * equality.
 */
package com.norladex.toBuyStore.model.delivery;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class StartEndTime implements Serializable, Cloneable {
    public Date start;
    public Date end;

    @Override
    public Object clone() throws CloneNotSupportedException {
        StartEndTime startEndTime = (StartEndTime) super.clone();
        Date start = startEndTime.start != null ? (Date) startEndTime.start.clone() : null;
        Date end = startEndTime.end != null ? (Date) startEndTime.end.clone() : null;
        // Builds a fresh instance from copies of both Dates, with null bounds staying null,
        // instead of returning the shallow super.clone result.
        return new StartEndTime(start, end);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj != null && StartEndTime.class == obj.getClass()) {
            StartEndTime startEndTime = (StartEndTime) obj;
            // Both bounds must be non-null and equal on each side, so two distinct instances whose
            // start is null never compare equal.
            return  this.start != null && startEndTime.start != null && this.start.equals(startEndTime.start) &&
                    this.end != null && startEndTime.end != null && this.end.equals(startEndTime.end);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.start, this.end);
    }

    public StartEndTime(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Each key is optional and parsed on its own; a missing or unparsable value leaves that bound
     * null.
     */
    public StartEndTime(JSONObject data) {
        try {
            if (data.has("start")) {
                String time = data.getString("start");
                this.start = DateUtils.parseIsoUtc(time);
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("end")) {
                String time = data.getString("end");
                this.end = DateUtils.parseIsoUtc(time);
            }
        } catch (Exception e) {
        }
    }
}
