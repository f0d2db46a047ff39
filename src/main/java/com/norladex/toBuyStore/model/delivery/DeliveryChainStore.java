/*
 * Reads a chain store's name and its creation and update times from JSON, after BaseModel has
 * processed the same object. A missing or unparsable time keeps the Date taken when the object was
 * built.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class DeliveryChainStore extends BaseModel implements Serializable {

	public Date createdAt = new Date();


	public String name = "";

	public Date updateedAt = new Date();

	public DeliveryChainStore(JSONObject jsonObj) {
		super(jsonObj);

		try {
			this.name = jsonObj.getString("name");
		} catch (Exception e) {}

		try {
			this.createdAt = DateUtils.parseIsoUtc(jsonObj.getString("createdAt"));
		} catch (Exception e) {}

		try {
			this.updateedAt = DateUtils.parseIsoUtc(jsonObj.getString("updatedAt"));
		} catch (Exception e) {}
	}


}
