/*
 * Holds a titled link with an id and a weight read from JSON, each key in its own try block.
 * Weight defaults to 1.0 in both constructors and the other fields to empty strings.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryStoreWebsite extends BaseModel implements Serializable {

    public String objectId, title, url;
    /**
     * A boxed Double, but both constructors assign it, so it is non-null after construction.
     */
    public Double weight;

    public DeliveryStoreWebsite(JSONObject jo){
        super(jo);

        this.objectId = "";
        this.title = "";
        this.url = "";
        this.weight = 1.0;

        try{
            this.objectId = jo.getString("objectId");
        }catch(Exception e){

        }

        try{
            this.title = jo.getString("title");
        }catch(Exception e){

        }

        try{
            this.url = jo.getString("url");
        }catch(Exception e){

        }

        // A missing or non-numeric weight keeps the 1.0 default.
        try{
            this.weight = jo.getDouble("weight");
        }catch(Exception e){

        }
    }

    public DeliveryStoreWebsite(){
        super();
        this.objectId = "";
        this.title = "";
        this.url = "";
        this.weight = 1.0;
    }

}
