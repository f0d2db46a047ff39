/*
 * Models one store payout record parsed from JSON: the JSON constructor first runs the no-argument
 * constructor to set defaults, then reads each key in its own try block so a missing or malformed
 * key keeps its default. Nested parts are delegated to FeeAmount, FeeOriginRef, BankAccount,
 * SmsCharge, StoreFeeRecordIntervalTime and OrdersByInterval, and countOrders totals the order
 * numbers across the interval groups.
 */
package app.model.feeRecord;

import com.norladex.toBuyStore.model.storeFeeRecord.StoreFeeRecordIntervalTime;

import app.bank.BankAccount;
import app.model.feeRecord.detail.transfer.SmsCharge;

import app.net.http.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 店の入金記録の詳細
public class FeeRecord {
    public String objectId = "";
    public String type = "";
    public String description = "";
    public String seq = "";
    public boolean isDailySettled = false;
    public StoreFeeRecordIntervalTime intervalTime = new StoreFeeRecordIntervalTime();

    public BankAccount account = new BankAccount(); // 口座

    public Date createdAt = new Date();

    // 振り込み日
    public Date transferDate = new Date();

    public ArrayList<OrdersByInterval> ordersByIntervalTime = new ArrayList<>();
    public StoreFeeRecordIntervalTime ordersCalculationIntervalTime;

    public FeeAmount amount = new FeeAmount();
    public FeeOriginRef originRef = new FeeOriginRef();

    public SmsCharge transferNoticeDetail = new SmsCharge();

    public List<String> smsLogIds;

    /**
     * Counts order numbers over every interval group without removing duplicates; for example,
     * groups holding 3 and 2 numbers give 5, and an empty list gives 0.
     */
    public int countOrders() {
        int counts = 0;
        for (OrdersByInterval orders:
                ordersByIntervalTime) {
            counts += orders.orderNos.size();
        }
        return counts;
    }

    public FeeRecord(JSONObject data) {
        // Runs the default constructor first so transferDate starts as null and smsLogIds is a
        // ready list before any key is read.
        this();
        try {
            objectId = data.getString("objectId");
        } catch (Exception ignored) {
        }
        try {
            String toBuyStoreId = data.getString("toBuyStore");
        } catch (Exception ignored) {
        }
        try {
            type = data.getString("type");
        } catch (Exception ignored) {
        }
        try {
            description = data.getString("description");
        } catch (Exception ignored) {
        }
        try {
            seq = data.getString("seq");
        } catch (Exception ignored) {
        }
        try {
            isDailySettled = data.getBoolean("isDailySettled");
        } catch (Exception ignored) {
        }
        try {
            boolean isWithdraw = data.getBoolean("isWithdraw");
        } catch (Exception ignored) {
        }
        try {
            intervalTime = new StoreFeeRecordIntervalTime(data.getJSONObject("intervalTime"));
        } catch (Exception ignored) {
        }
        try {
            amount = new FeeAmount(data.getJSONObject("amount"));
        } catch (Exception ignored) {
        }
        try {
            originRef = new FeeOriginRef(data.getJSONObject("originRef"));
        } catch (Exception ignored) {
        }
        try {
            account = new BankAccount(data.getJSONObject("account"));
        } catch (Exception ignored) {
        }
        try {
            transferNoticeDetail = new SmsCharge(data.getJSONObject("transferNoticeDetail"));
        } catch (Exception ignored) {
        }
        try {
            // Dates go through DateUtils.parseIsoUtc; a missing or unparsable createdAt keeps the
            // time this object was created.
            createdAt = DateUtils.parseIsoUtc(data.getString("createdAt"));
        } catch (Exception ignored) {
        }
        try {
            Date updatedAt = DateUtils.parseIsoUtc(data.getString("updatedAt"));
        } catch (Exception ignored) {
        }

        try {
            // transferDate is replaced only when the key exists and is non-empty, so a missing or
            // empty value leaves it null rather than a current date.
            if (data.has("transferDate")) {
                String dateStr = data.getString("transferDate");
                if (!dateStr.isEmpty()) transferDate = DateUtils.parseIsoUtc(dateStr);
            }
        } catch (Exception ignored) {
        }

        try {
            // A missing key keeps the default from the no-argument constructor, and a parse
            // failure resets it to a fresh empty StoreFeeRecordIntervalTime.
            if (data.has("ordersCalculationIntervalTime")) {
                ordersCalculationIntervalTime = new StoreFeeRecordIntervalTime(data.getJSONObject("ordersCalculationIntervalTime"));
            }
        } catch (Exception ignored) {
            ordersCalculationIntervalTime = new StoreFeeRecordIntervalTime();
        }

        try {
            if (data.has("ordersByIntervalTime")) {
                JSONArray invertalOrdersArray = (data.getJSONArray("ordersByIntervalTime"));
                // A failing element ends the loop, keeping the groups parsed before it.
                for (int i = 0; i < invertalOrdersArray.length(); i++) {
                    OrdersByInterval orders = new OrdersByInterval(invertalOrdersArray.getJSONObject(i));
                    ordersByIntervalTime.add(orders);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (data.has("smsLogIds")) {
                JSONArray smsIdArray = (data.getJSONArray("smsLogIds"));
                for (int i = 0; i < smsIdArray.length(); i++) {
                    // smsLogIds is non-null here because this() created it; an entry that
                    // getString cannot read stops the loop with the earlier ids kept.
                    smsLogIds.add(smsIdArray.getString(i));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the defaults the JSON constructor relies on; transferDate is cleared to null here,
     * overriding the field initializer, so a record without a transfer date reports null.
     */
    public FeeRecord() {
        createdAt = new Date();
        transferDate = null;
        description = "";
        ordersByIntervalTime = new ArrayList<>();
        ordersCalculationIntervalTime = new StoreFeeRecordIntervalTime();

        amount = new FeeAmount();
        originRef = new FeeOriginRef();
        transferNoticeDetail = new SmsCharge();
        description = "";
        smsLogIds = new ArrayList<>();
    }
}
