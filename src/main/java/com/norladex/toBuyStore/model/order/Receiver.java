/*
 * Holds the delivery receiver of an order: community, name, phone, address and an optional
 * coordinate pair, all kept as strings. fillFromJson fills these from JSON, and getMaskedPhone
 * hides the middle of the phone number for display.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Receiver extends BaseModel implements Serializable{
	public String  communityTitle = "", receiverFullName = "",
			receiverPhone = "", receiverAddress = "", receiverLocation = "", receiverLocLat = "", receiverLocLng = "";

	public Receiver(){

	}

	/**
	 * A phone number of five or more characters keeps its first two and last three characters, for
	 * example "0912345678" gives "09****678". A shorter number is returned as it is.
	 */
	public String getMaskedPhone() {
		if (this.receiverPhone.length() >= 5) {
			return receiverPhone.substring(0, 2) + "****" + receiverPhone.substring(receiverPhone.length() - 3);
		}
		return receiverPhone;
	}

	/**
	 * Fills this receiver from a JSON object.
	 *
	 * @param obj the receiver JSON object
	 */
	public void fillFromJson(JSONObject obj) {

		// Each key has its own try block, so a missing name or phone leaves that field at "" and
		// the other keys are still read.
		try{

				try {
					this.communityTitle = obj.getString("communityTitle");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			try {
				this.receiverFullName = obj.getString("fullname");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				this.receiverPhone = obj.getString("phone");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A missing or non-array "loc" yields null here, so only the address is read
			// and used as the location.
			final JSONArray jsonArray = obj.optJSONArray("loc");

			if (jsonArray == null) {
				try {
					this.receiverAddress = obj.getString("address");
					// With no coordinates, the address text serves as the location. If "address"
					// is missing, both fields keep "".
					this.receiverLocation = obj.getString("address");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			else {
				try {

					final JSONArray loc = obj.getJSONArray("loc");
					// Every pass reads the same two indexes: index 0 is the longitude and index 1
					// the latitude. An array with one element throws, so address and location are
					// not set. An empty array skips the loop, which makes the location ",".
					for (int listP = 0; listP < loc.length(); listP++) {

						this.receiverLocLng = loc.getString(0);
						this.receiverLocLat = loc.getString(1);
					}
					this.receiverAddress = obj.getString("address");
					// The location swaps the array order to "lat,lng", for example
					// ["121.5","25.0"] gives "25.0,121.5".
					this.receiverLocation = this.receiverLocLat + "," + this.receiverLocLng;
					DebugLog.log(" this.receiverLocation "+ this.receiverLocation +"/" + this.receiverLocLng +"/" +this.receiverLocLat );

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}


		}catch(Throwable e){
			e.printStackTrace();
		}

	}
}
