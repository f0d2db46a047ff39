/*
 * Holds an image URL and a thumbnail URL that fromJson fills in place. Each is read independently,
 * and a missing key prints a stack trace and stays empty.
 */
package com.norladex.toBuyStore.model.delivery;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryGroupBuyImages implements Serializable {
	public void fromJson(JSONObject jsonObject){

		try {
			this.url = jsonObject.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.thumbUrl = jsonObject.getJSONObject("thumbImage").getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String url = "";
	public String thumbUrl = "";
}
