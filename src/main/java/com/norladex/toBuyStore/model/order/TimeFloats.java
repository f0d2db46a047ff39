/*
 * Holds an order's two time lists, expected pick-up times and expected times, each built from a
 * JSON array of TimeFloat entries. getLastPickUpValue reports the most recent pick-up entry.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeFloats implements Serializable {
    public ArrayList<TimeFloat> expectPickUpTimeList, expectedTimeList;

    public TimeFloats() {
        expectPickUpTimeList = new ArrayList<>();
        expectedTimeList = new ArrayList<>();
    }

    /**
     * Returns the value of the last pick-up entry, for example 35 for values [10, 20, 35]. An
     * empty list gives 0.
     */
    public int getLastPickUpValue() {
        int lastPickValue = 0;
        if (this.expectPickUpTimeList.size() > 0) {
            lastPickValue = this.expectPickUpTimeList.get(this.expectPickUpTimeList.size() - 1).value;
        }
        return lastPickValue;
    }

    public TimeFloats(JSONObject timeFloats) {
        // Calling this() first creates both lists, so they are empty rather than null when an
        // array is missing.
        this();
        try {
            // A missing key throws and leaves the list empty. An element that is not an object
            // stops the loop, so only the entries before it are kept.
            JSONArray timeFloatsArr = timeFloats.getJSONArray("expectPickUpTime");
            for (int i = 0; i < timeFloatsArr.length(); i++) {
                JSONObject timeFloatsObj = timeFloatsArr.getJSONObject(i);
                expectPickUpTimeList.add(new TimeFloat(timeFloatsObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray timeFloatsArr = timeFloats.getJSONArray("expectedTime");
            for (int i = 0; i < timeFloatsArr.length(); i++) {
                JSONObject timeFloatsObj = timeFloatsArr.getJSONObject(i);
                expectedTimeList.add(new TimeFloat(timeFloatsObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
