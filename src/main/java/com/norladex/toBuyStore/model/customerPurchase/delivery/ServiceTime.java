package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one time window read from a JSON object: type, week, a list of times, a date and a
 * principle. Times and the date are parsed from strings with DateUtils.parseIsoUtc. Any field that
 * cannot be read keeps its default.
 */
public class ServiceTime implements Serializable {
    public String type = "";
    public String week = "";
    public ArrayList<Date> time = new ArrayList<>();
    /**
     * Starts as the moment of construction, so it holds that instant when the JSON has no readable
     * date.
     */
    public Date date = new Date();
    public String principle = "";

    public ServiceTime(
            JSONObject servictime
    ) {
        try {
            this.type = servictime.getString("type");
        } catch (Exception e) {
        }

        try {
            this.week = servictime.getString("week");
        } catch (Exception e) {
        }

        try {
            JSONArray times = servictime.getJSONArray("time");
            // Times are added in array order. A failure on one element ends the loop and keeps the
            // earlier times.
            for (int i = 0; i<times.length(); i++) {
                String time = times.getString(i);
                this.time.add(DateUtils.parseIsoUtc(time));
            }
        } catch (Exception e) {
        }

        try {
            this.date = DateUtils.parseIsoUtc(servictime.getString("date"));
        } catch (Exception e) {
        }

        try {
            this.principle = servictime.getString("principle");
        } catch (Exception e) {
        }
    }

    public ServiceTime() {
    }
}
