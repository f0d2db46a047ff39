/*
 * Records the time an order reached each stage, such as ordering, shipping, refund, cancellation
 * or rejection by the store. The values are copied from a JSON progress object by fillDates. Each
 * key is read in its own try block, so a bad value for one stage does not stop the others from
 * being read. A key that is absent leaves its field unchanged, so calling fillDates again with a
 * partial object only overwrites the stages it contains.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressLog extends BaseModel implements Serializable{

	/**
	 * Each date stays null until fillDates finds its key, so a null field means the stage has not
	 * been reported.
	 */
	public Date orderDate, establishedDate, awaitDate, requestDeliveryDate, handlingDate, finishProductionOfMealsDate = null, shippingDate, shippedDate,
			finishDate, refundingDate, refundedDate, cancelledDate, rejectedByStoreDate;

	/**
	 * Most blocks catch only JSONException. Any other exception thrown while parsing a date leaves
	 * the method, and the later stages are not read.
	 */
	public void fillDates(JSONObject progressObj) {
		try {
			if (progressObj.has("orderDate")) {
				orderDate = DateUtils.parseIsoUtc(progressObj.getString("orderDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("establishedDate")) {
				establishedDate = DateUtils.parseIsoUtc(progressObj.getString("establishedDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("awaitDate")) {
				awaitDate = DateUtils.parseIsoUtc(progressObj.getString("awaitDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Unlike most other dates, a JSON failure here clears awaitDate instead of keeping an
			// earlier value.
			awaitDate = null;
		}
		try {
			if (progressObj.has("requestDeliveryDate")) {
				requestDeliveryDate = DateUtils.parseIsoUtc(progressObj.getString("requestDeliveryDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("handlingDate")) {
				handlingDate = DateUtils.parseIsoUtc(progressObj.getString("handlingDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("finishProductionOfMealsDate")) {
				String finishProDate = progressObj.getString("finishProductionOfMealsDate");
				// An empty string is stored as null rather than being parsed. This block catches
				// every Exception, so a date that fails to parse is only logged and the field
				// keeps its earlier value.
				finishProductionOfMealsDate = finishProDate.isEmpty() ? null : DateUtils.parseIsoUtc(finishProDate);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("shippingDate")) {
				shippingDate = DateUtils.parseIsoUtc(progressObj.getString("shippingDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("shippedDate")) {
				shippedDate = DateUtils.parseIsoUtc(progressObj.getString("shippedDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Like awaitDate, a JSON error for this key clears shippedDate instead of keeping a
			// value from an earlier call.
			shippedDate = null;
		}
		try {
			if (progressObj.has("finishDate")) {
				finishDate = DateUtils.parseIsoUtc(progressObj.getString("finishDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("refundingDate")) {
				refundingDate = DateUtils.parseIsoUtc(progressObj.getString("refundingDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("refundedDate")) {
				refundedDate = DateUtils.parseIsoUtc(progressObj.getString("refundedDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("cancelledDate")) {
				cancelledDate = DateUtils.parseIsoUtc(progressObj.getString("cancelledDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (progressObj.has("rejectedByStoreDate")) {
				rejectedByStoreDate = DateUtils.parseIsoUtc(progressObj.getString("rejectedByStoreDate"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

}
