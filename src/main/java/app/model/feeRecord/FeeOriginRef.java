/*
 * Parses the orders and already settled fee records that a fee record refers to, building an Order
 * for each element of toBuyOrders and a nested FeeRecord for each element of settledFeeRecords.
 */
package app.model.feeRecord;

import app.model.feeRecord.detail.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 元となる注文と精算済みの記録
public class FeeOriginRef {

    public ArrayList<Order> toBuyOrders = new ArrayList<>();
    public ArrayList<FeeRecord> settledFeeRecords = new ArrayList<>();

    public FeeOriginRef(JSONObject data) {
        try {
            JSONArray orderArray = data.getJSONArray("toBuyOrders");
            // If one element fails, the loop stops there and keeps the items already added; the
            // other array is still read because it has its own try.
            for (int i = 0; i < orderArray.length(); i++) {
                Order order = new Order(orderArray.getJSONObject(i));
                toBuyOrders.add(order);
            }
        } catch (Exception ignored) {
        }

        try {
            JSONArray recordsArray = data.getJSONArray("settledFeeRecords");
            for (int j = 0; j < recordsArray.length(); j++) {
                FeeRecord record = new FeeRecord(recordsArray.getJSONObject(j));
                settledFeeRecords.add(record);
            }
        } catch (Exception ignored) {
        }
    }
    
    public FeeOriginRef() {
    }
}
