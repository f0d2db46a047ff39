/*
 * Holds a payment method, a card display string and the amount payable as a string, each read from
 * JSON on its own; a missing key leaves its field at "".
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class Pay  extends BaseModel implements Serializable{

	public String method ="";
	public String creditCardLDsply ="";
	public String amountPayable ="";
	
	public Pay(){
		
	}
	public Pay(JSONObject jo){
        try {
        	method=jo.getString("method");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
        	creditCardLDsply=jo.getString("creditCardLDsply");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
        	// Read as a string, not a number, so callers must convert it themselves.
        	amountPayable=jo.getString("amountPayable");
        } catch (Throwable e) {
            e.printStackTrace();
        }

	}
}
