/*
 * Parses a group-buy event from JSON: its own fields, the list of participant orders, and an
 * originRef object carrying sponsor, landmark, store, image, region and linked order data. Most
 * keys sit in their own try, but several groups share one try, so a failure partway through a
 * group leaves that group's later fields at their defaults. Unset fields keep their initializer
 * values: dates default to the time of construction, and region and emails to null.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.delivery.product.ShippingInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.net.http.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryGroupBuy implements Serializable {

	public String name = "";
	public Date expectedTime = new Date();
	public Date deadline = new Date();
	public String description = "";
	public String code = "";
	public int amountLowerbound = 0;
	public ArrayList<DeliveryGroupBuyOrder> details = new ArrayList<>();
	public ArrayList<String> participants = new ArrayList<>();
	public String sponsorId = "";
	public ShippingInfo sponsor = new ShippingInfo();

	public String landmarkId = "";
	public String storeId = "";
	public String storeName = "";

	public String vStatus = "";
	public int vCurrentAmount = 0;

	public DeliveryRegion region = null;

	// related order
	public String orderId = "";
	public String orderStatus = "";
	public Boolean orderCreated = false;

	public List<DeliveryGroupBuyImages> images = new ArrayList<>();
	public List<DeliveryGroupBuyImages> publicityImages = new ArrayList<>();

	public String type = "general";
	public String payMethod = "cash";
	public String objectId = "";
	public String[] emails;

	public String receiverAddress = "";

	public Date copiedTime = new Date();

	public boolean isAsap = false;

	public DeliveryGroupBuy(JSONObject jsonData) {

		try {
			this.name = jsonData.getString("name");
		} catch (Exception e) {}

		try {
			// On a missing or unparsable time the stack trace is printed and the construction-time
			// Date stays.
			this.expectedTime = DateUtils.parseIsoUtc(jsonData.getString("expectedTime"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.deadline = DateUtils.parseIsoUtc(jsonData.getString("deadline"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.description = jsonData.getString("description");
		} catch (Exception e) {}

		try {
			this.code = jsonData.getString("code");
		} catch (Exception e) {}

		try {
			JSONArray detailsArr = jsonData.getJSONArray("details");

			// Orders are built in array order. A non-object element ends the loop, keeping the
			// orders already added.
			for (int i = 0; i < detailsArr.length(); i++) {
				DeliveryGroupBuyOrder detail = new DeliveryGroupBuyOrder(detailsArr.getJSONObject(i));
				this.details.add(detail);
			}
		} catch (Exception e) {}

		try {
			this.objectId = jsonData.getString("objectId");
		} catch (Exception e) {}

		try {
			JSONArray detailsArr = jsonData.getJSONArray("participants");

			for (int i = 0; i < detailsArr.length(); i++) {
				String detail = (detailsArr.getString(i));
				this.participants.add(detail);
			}
		} catch (Exception e) {}


		try {
			JSONObject originRef = jsonData.getJSONObject("originRef");
			try {
				this.sponsorId = originRef.getString("sponsor");
			} catch (Exception e) {}

			try {
				this.landmarkId = originRef.getString("landmark");
			} catch (Exception e) {}

			try {
				// The name is assigned before objectId is read, so a store without objectId still
				// gets its name and keeps storeId empty.
				this.storeName = originRef.getJSONObject("toBuyStore").getString("name");
				this.storeId = originRef.getJSONObject("toBuyStore").getString("objectId");
			} catch (Exception e) {}

			try {
				JSONArray images = originRef.getJSONObject("toBuyStore").getJSONArray("images");

				for (int i = 0; i < images.length(); i++) {
					DeliveryGroupBuyImages detail = new DeliveryGroupBuyImages();
					try {
						// fromJson handles its own missing keys, so an image without url is still
						// added with empty strings. Only a non-object element is skipped here.
						detail.fromJson(images.getJSONObject(i));
						this.images.add(detail);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {}
			try {
				JSONArray images = originRef.getJSONObject("toBuyStore").getJSONArray("publicityImages");

				for (int i = 0; i < images.length(); i++) {
					DeliveryGroupBuyImages detail = new DeliveryGroupBuyImages();
					try {
						detail.fromJson(images.getJSONObject(i));
						this.publicityImages.add(detail);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {}
			try {
				JSONObject region = originRef.getJSONObject("region");
				this.region = new DeliveryRegion(region);
			} catch (Exception e) {}

			// toBuyOrder has no try of its own and is read last in this block. If it is absent,
			// the order fields stay at their defaults. If status is missing, orderId is set while
			// status and isAsap are not.
			JSONObject toBuyOrder = originRef.getJSONObject("toBuyOrder");
			this.orderId = toBuyOrder.getString("objectId");
			this.orderStatus = toBuyOrder.getString("status");
			this.isAsap = toBuyOrder.getBoolean("isAsap");
		} catch (Exception e) {}

		try{
			// These reads share one try and run in this order. For example, a non-numeric
			// amountLowerbound also skips vStatus and vCurrentAmount.
			if (jsonData.has("sponsor")) {
				// The sponsor's full contact comes from the top-level sponsor object, separate
				// from the sponsorId taken from originRef.
				this.sponsor = new ShippingInfo(jsonData.getJSONObject("sponsor"));
			}

			if (jsonData.has("orderCreated")) {
				this.orderCreated = jsonData.getBoolean("orderCreated");
			}

			if (jsonData.has("amountLowerbound")) {
				this.amountLowerbound = jsonData.getInt("amountLowerbound");
			}

			if (jsonData.has("vStatus")) {
				this.vStatus = jsonData.getString("vStatus");
			}

			if (jsonData.has("vCurrentAmount")) {
				this.vCurrentAmount = jsonData.getInt("vCurrentAmount");
			}

		} catch (Exception e){
			e.printStackTrace();
		}

		try{
			if (jsonData.has("type")) {
				this.type = jsonData.getString("type");
			}

			if (jsonData.has("emails")) {
				JSONArray emailsArr = jsonData.getJSONArray("emails");
				// The array is sized to the JSON length before filling, so an element that cannot
				// be read as a string leaves a null slot.
				emails = new String[emailsArr.length()];

				for (int i = 0; i < emailsArr.length(); i++) {
					try {
						emails[i] = emailsArr.getString(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (jsonData.has("payMethod")) {
				this.payMethod = jsonData.getString("payMethod");
			}

			if (jsonData.has("copiedTime")) {
				this.copiedTime = DateUtils.parseIsoUtc(jsonData.getString("copiedTime"));
			}

		} catch (Exception e){
			e.printStackTrace();
		}
	}


	public DeliveryGroupBuy() {}


}
