/*
 * Reads a shipment option's title, integer value, type and category from JSON. Each key has its
 * own try block, so a missing key keeps the empty or zero default. The no-argument constructor
 * sets the same defaults.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryShipment extends BaseModel implements Serializable {

    public String title;
    public int value;
    public String type, category;

    public DeliveryShipment(JSONObject jo){
        super(jo);

        this.title = "";
        this.value = 0;
        this.type = "";
        this.category = "";


        try{
            this.title = jo.getString("title");
        }catch(Exception e){

        }

        try{
            // The field is an int, so a fractional JSON number is cut to its integer part.
            this.value = jo.getInt("value");
        }catch(Exception e){

        }

        try{
            this.type = jo.getString("type");
        }catch(Exception e){

        }

        try{
            this.category = jo.getString("category");
        }catch(Exception e){

        }
    }

    public DeliveryShipment(){
        super();
        this.title = "";
        this.value = 0;
        this.type = "";
        this.category = "";
    }

}
