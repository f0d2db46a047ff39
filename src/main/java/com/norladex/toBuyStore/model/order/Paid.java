/*
 * Holds a payment's method, card display text, integer amount and date, read from JSON with each
 * key parsed on its own, so one bad key leaves only its own field at the default.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class Paid  extends BaseModel implements Serializable{
		
	public String method ="";
	public String creditCardLDsply ="";
	public int amountPaid =0;
	public Date date =new Date();
	
	public Paid(){
		
	}
	public Paid(JSONObject jo){
        try {
        	method=jo.getString("method");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
        	creditCardLDsply=jo.has("creditCardLDsply")?jo.getString("creditCardLDsply"):"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
        	// Stays 0 when "amountPaid" is absent or not an integer.
        	amountPaid=jo.has("amountPaid")?jo.getInt("amountPaid"):0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
	    	// Without a parseable "date" the field keeps the time at which the object was built.
	    	if(jo.has("date")){
	    		date = DateUtils.parseIsoUtc(jo.getString("date"));
 		}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
}
