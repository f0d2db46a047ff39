/*
 * Describes one service-time entry parsed from JSON: the strings type, week and principle, a
 * single date, and a list of times whose first two entries also fill startEndTime. Every field
 * gets a default first, and each key is read in its own try block, so a bad key resets only that
 * field. clone gives the copy its own copies of the time list, the date and startEndTime. equals
 * and hashCode use the same five fields, so the time list takes part only through startEndTime.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.net.http.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTime extends BaseModel implements Serializable, Cloneable {
    public String type;
    public String week;
    public ArrayList<Date> time; // first two entries are start and end
    public Date date;
    public String principle;
    public StartEndTime startEndTime;

    public ServiceTime() {
        this.type = "";
        this.week = "";
        this.time = new ArrayList<>();
        // The default is the construction time, so two default objects made at different moments
        // are not equal.
        this.date = new Date();
        this.principle = "";
        this.startEndTime = new StartEndTime(null, null);
    }

    public ServiceTime(JSONObject data) {
        super(data);
        this.type = "";
        this.week = "";
        this.time = new ArrayList<>();
        this.date = new Date();
        this.principle = "";
        this.startEndTime = new StartEndTime(null, null);

        try {
            this.type = data.getString("type");
        } catch (Exception e) {
            this.type = "";
        }
        try {
            this.week = data.getString("week");
        } catch (Exception e) {
            this.week = "";
        }
        try {
            JSONArray time = data.getJSONArray("time");
            // A value that fails to parse ends the loop, and the dates already added stay in the
            // list. For example, a one-entry array adds one Date, then get(1) throws and both
            // startEndTime bounds are reset to null.
            for (int i = 0; i < time.length(); i++) {
                String timeStr = time.getString(i);
                Date d = DateUtils.parseIsoUtc(timeStr);
                this.time.add(d);
            }
            startEndTime.start = this.time.get(0);
            startEndTime.end = this.time.get(1);
        } catch (Exception e) {
            startEndTime.start = null;
            startEndTime.end = null;
        }
        try {
            String time = data.getString("date");
            this.date = DateUtils.parseIsoUtc(time);
        } catch (Exception e) {
            this.date = new Date();
        }
        try {
            this.principle = data.getString("principle");
        } catch (Exception e) {
            this.principle = "";
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ServiceTime serviceTime = (ServiceTime) super.clone();
        serviceTime.startEndTime = (StartEndTime) serviceTime.startEndTime.clone();
        ArrayList<Date> newTime = new ArrayList<>();
        for (Date date : this.time) {
            Date d = (Date) date.clone();
            newTime.add(d);
        }
        serviceTime.time = newTime;
        serviceTime.date = (Date) this.date.clone();
        return serviceTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof ServiceTime) {
            ServiceTime serviceTime = (ServiceTime) obj;
            // The fields are checked in order and the check stops at the first mismatch. Entries
            // in the time list beyond the first two are never compared.
            return !this.type.equals(serviceTime.type) ? false : !this.week.equals(serviceTime.week) ? false : !this.date.equals(serviceTime.date) ? false : !this.principle.equals(serviceTime.principle) ? false : this.startEndTime.equals(serviceTime.startEndTime);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.week, this.date, this.principle, this.startEndTime);
    }
}
