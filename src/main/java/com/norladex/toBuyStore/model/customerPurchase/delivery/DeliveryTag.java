/*
 * Holds a store tag read from a JSON object, with a title, category, sort order and objectId. Tags
 * sort ascending by sortOrder. Equality and hashing use objectId only, so a HashSet keeps one tag
 * for each objectId.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryTag implements Serializable, Comparable {
    public String title = "";
    public String category = "";
    public int sortOrder = 0;
    public String objectId = "";

    public DeliveryTag(JSONObject dt) {
        try {
            this.title = dt.getString("title");
        } catch (Exception e) {
        }

        try {
            this.category = dt.getString("category");
        } catch (Exception e) {

        }

        try {
            this.sortOrder = dt.getInt("sortOrder");
        } catch (Exception e) {
        }

        try {
            this.objectId = dt.getString("objectId");
        } catch (Exception e) {
        }
    }

    @Override
    public int compareTo(Object o) {
        DeliveryTag dt = (DeliveryTag)o;
        // Subtracts sort orders, so a tag with sortOrder 2 compared with one of sortOrder 5 gives
        // -3 and sorts first.
        return this.sortOrder - dt.sortOrder;
    }

    @Override
    public boolean equals(Object obj){
        // Another DeliveryTag is equal when its objectId matches. Anything else falls back to
        // identity equality.
        if (DeliveryTag.class.isInstance(obj)) {
            DeliveryTag another = (DeliveryTag)obj;
            return another.objectId.equals(this.objectId);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }

    public DeliveryTag() {
    }
}
