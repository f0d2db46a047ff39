/*
 * Parses one time interval's order group (its total amount, its StoreFeeRecordIntervalTime and the
 * order numbers in it), which FeeRecord.countOrders later counts.
 */
package app.model.feeRecord;

import com.norladex.toBuyStore.model.storeFeeRecord.StoreFeeRecordIntervalTime;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 時間別の注文の詳細
public class OrdersByInterval {
    public int amount = 0; // 合計
    public StoreFeeRecordIntervalTime intervalTime; // 日時
    public ArrayList<String> orderNos; // 注文番号

    public OrdersByInterval(JSONObject data) {
        // Both objects are created before parsing, so a missing key leaves them empty rather than
        // null.
        intervalTime = new StoreFeeRecordIntervalTime();
        orderNos = new ArrayList<>();
        try {
            if (data.has("intervalTime")) {
                intervalTime = new StoreFeeRecordIntervalTime(data.getJSONObject("intervalTime"));
            }
        } catch (Exception ignored) {
            intervalTime = new StoreFeeRecordIntervalTime();
        }
        try {
            if (data.has("amount")) {
                // A missing amount stays 0, and an unreadable one is reset to 0.
                amount = data.getInt("amount");
            }
        } catch (Exception ignored) {
            amount = 0;
        }
        try {
            if (data.has("orderNos")) {
                JSONArray orderNumberArray = data.getJSONArray("orderNos");
                // An unreadable entry stops the loop with the earlier numbers kept.
                for (int i = 0; i < orderNumberArray.length(); i++) {
                    String no = orderNumberArray.getString(i);
                    orderNos.add(no);
                }
            }
        } catch (Exception ignored) {
        }
    }
    public OrdersByInterval() {
        intervalTime = new StoreFeeRecordIntervalTime();
        orderNos = new ArrayList<>();
    }
}
