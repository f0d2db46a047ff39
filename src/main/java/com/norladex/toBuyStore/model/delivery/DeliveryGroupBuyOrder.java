/*
 * Parses one participant's order inside a group buy: buyer contact, payment data, product lines,
 * acceptance and paid flags, remarks and store discounts. Keys are read in separate try blocks, so
 * a missing key keeps its default; accepted defaults to true and isPaid to false.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.delivery.product.ShippingInfo;
import com.norladex.toBuyStore.model.order.OrderProduateItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryGroupBuyOrder implements Serializable {

	public ShippingInfo buyer = new ShippingInfo();
	public String payMethod = "";
	public String cardInfo = "";
	public int amountPayable = 0;
	public ArrayList<OrderProduateItem> details = new ArrayList<>();
	public Boolean accepted = true;
	public String rejectedComment = "";
	public int storeDiscountNum = 0;
	public ArrayList<DeliveryDiscount> storeDiscounts = new ArrayList<>();

	public boolean isPaid = false;

	public String remarks = "";

	public DeliveryGroupBuyOrder(JSONObject jsonData) {

		try {
			this.buyer = new ShippingInfo(jsonData.getJSONObject("buyer"));
		} catch (Exception e) {}

		try {
			this.rejectedComment = jsonData.getString("rejectedComment");
		} catch (Exception e) {}

		try {
			// method is read first, so a pay object without it leaves both cardInfo and
			// amountPayable at their defaults. creditCardLDsply is optional and checked with has.
			JSONObject pay = jsonData.getJSONObject("pay");
			this.payMethod = pay.getString("method");

			if (pay.has("creditCardLDsply")) {
				this.cardInfo = pay.getString("creditCardLDsply");
			}
			this.amountPayable = pay.getInt("amountPayable");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray detailsArr = jsonData.getJSONArray("orderDetails");

			for (int i = 0; i < detailsArr.length(); i++) {
				// Each product line goes to OrderProduateItem in array order. A non-object entry
				// stops the loop, and earlier lines stay.
				OrderProduateItem detail = new OrderProduateItem(detailsArr.getJSONObject(i));

				this.details.add(detail);
			}
		} catch (Exception e) {}

		try {
			this.accepted = jsonData.getBoolean("accepted");
		} catch (Exception e) {}

		try {
			this.isPaid = jsonData.getBoolean("isPaid");
		} catch (Exception e) {}

		try {
			this.remarks = jsonData.getString("remarks");
		} catch (Exception e) {}

		try{
			if (jsonData.has("storeDiscountNum")) {
				this.storeDiscountNum = jsonData.getInt("storeDiscountNum");
			}

			// The inner try keeps a missing or broken storeDiscounts array from affecting
			// storeDiscountNum, which is already set. An absent array prints a stack trace and
			// leaves the list empty.
			try {
				JSONArray dicountArr = jsonData.getJSONArray("storeDiscounts");

				for (int i = 0; i < dicountArr.length(); i++) {

					DeliveryDiscount discount = new DeliveryDiscount(dicountArr.getJSONObject(i));
					this.storeDiscounts.add(discount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e){
			e.printStackTrace();
		}
	}
	public DeliveryGroupBuyOrder() {}


}
