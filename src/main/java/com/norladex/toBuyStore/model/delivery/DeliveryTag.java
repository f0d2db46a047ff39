/*
 * A tag with a title, category, sort order and id, read from JSON with empty or zero defaults.
 * Tags sort by sortOrder and compare equal by objectId, and hashCode follows the same id.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryTag extends BaseModel
        implements Serializable, Comparable {

    public String title;
    public String category;
    public int sortOrder;
    public String objectId;

    public DeliveryTag(JSONObject jo) {
        super(jo);
        this.title = "";
        this.category = "";
        this.sortOrder = 0;
        this.objectId = "";

        try{
            this.title = jo.getString("title");
        }catch(Exception e){

        }

        try{
            this.category = jo.getString("category");
        }catch(Exception e){

        }

        try{
            this.sortOrder = jo.getInt("sortOrder");
        }catch(Exception e){

        }

        try{
            this.objectId = jo.getString("objectId");
        }catch(Exception e){

        }
    }

    public DeliveryTag() {
        super();
        this.title = "";
        this.category = "";
        this.sortOrder = 0;
        this.objectId = "";
    }


    /**
     * Subtracts sort orders, so 2 and 5 give -3. Values near the int limits can overflow and flip
     * the sign. An argument that is not a DeliveryTag throws ClassCastException.
     */
    @Override
    public int compareTo(Object b){
        DeliveryTag deliveryTag = (DeliveryTag)b;
        return sortOrder - deliveryTag.sortOrder;
    }

    /**
     * Only objectId is compared, so tags with different titles but the same id are equal, and a
     * DeliveryMenuTag can equal a DeliveryTag. A null objectId on the argument throws here, while
     * hashCode treats null as 0.
     */
    @Override
    public boolean equals(Object o) {
        if(DeliveryTag.class.isInstance(o)){
            return ((DeliveryTag)o).objectId.equals(this.objectId);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }
}
