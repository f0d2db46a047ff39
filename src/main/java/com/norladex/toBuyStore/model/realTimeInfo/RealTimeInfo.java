/*
 * Carries live store and user status: names, an id, open and visible flags, a notification flag
 * and a list of order numbers. Each key is checked with has() and read in its own try block, so an
 * absent or mistyped key keeps its initial value without affecting the others.
 */
package com.norladex.toBuyStore.model.realTimeInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeInfo implements Serializable{
    /**
     * Unlike the other flags this defaults to true, so it stays on unless the JSON explicitly sets
     * it false.
     */
    public boolean isServiceNotification = true;

    public String                                       storeName = "";
    public  String                                      userName = "";
    public String                                       userId = "";
    public boolean                                      isOpen = false;
    public boolean                                      isVisible = false;   // 是否可以看到店家
    public ArrayList<String>                            orderNos = new ArrayList<>();

    public RealTimeInfo(){}

    public RealTimeInfo(JSONObject jsonObject)
    {
        this();

        try {
            if (jsonObject.has("storeName"))
                this.storeName = jsonObject.getString("storeName");}
        catch (Exception e){};
        try {
            if (jsonObject.has("userName"))
                this.userName = jsonObject.getString("userName");}
        catch (Exception e){};
        try {
            if (jsonObject.has("userId"))
                this.userId = jsonObject.getString("userId");}
        catch (Exception e){};
        try {
            if (jsonObject.has("isOpen"))
                this.isOpen = jsonObject.getBoolean("isOpen");}
        catch (Exception e){};
        try {
            if (jsonObject.has("isVisible"))
                this.isVisible = jsonObject.getBoolean("isVisible");}
        catch (Exception e){};
        try {
            if (jsonObject.has("isServiceNotification"))
                this.isServiceNotification = jsonObject.getBoolean("isServiceNotification");}
        catch (Exception e){};
        try {
            // Entries are appended to the existing list rather than replacing it.
            if (jsonObject.has("orderNos"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("orderNos");
                // If reading an element throws JSONException, the loop stops and the entries added
                // so far remain. This block catches only JSONException, unlike the blocks above,
                // which catch any Exception.
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    this.orderNos.add(jsonArray.getString(i));
                }
            }} catch (JSONException e) {}
    }
}
