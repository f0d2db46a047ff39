/*
 * Groups ordered products under a tag name. The constructor reads "tagName" and then turns each
 * element of the "items" array into an OrderProduateItem, in array order. The two reads sit in
 * separate try blocks, so a bad tag name does not stop the items from being parsed.
 */
package com.norladex.toBuyStore.model.order;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemGroup implements Serializable {
    public String tagName = "";
    public ArrayList<OrderProduateItem> orderProduateItems = new ArrayList<>();

    public OrderItemGroup() {

    }

    public OrderItemGroup(JSONObject j) {
        try {
            tagName = j.getString("tagName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If reading element i fails, the loop stops there: items 0 to i-1 stay in the list and
        // the later elements are dropped.
        try {
            JSONArray array = j.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                OrderProduateItem orderProduateItem = new OrderProduateItem(jsonObject);
                orderProduateItems.add(orderProduateItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
