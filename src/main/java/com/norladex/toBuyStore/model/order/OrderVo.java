/*
 * Builds an order view model from one JSON object, reading fields in separate try blocks so that a
 * missing or malformed key only leaves that field at its declared default, or at a fresh empty
 * sub-object, while parsing goes on. Nested objects such as pay, paid, receiver, store, total,
 * receipt and timeFloats are handed to their own JSON constructors. Arrays become lists of
 * shipments, discounts, service comments, diffs and product items. The helper methods then derive
 * a display time from status, type, expectedTime, expectPickUpTime and timeFloats, and derive
 * totals from orderProduateItems.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;
import com.norladex.toBuyStore.model.handler.HandlerMan;
import com.norladex.toBuyStore.model.order.discount.Discount;
import com.norladex.toBuyStore.model.serviceChargeInfo.ServiceChargeInfo;
import com.norladex.toBuyStore.model.store.DeliveryStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderVo extends BaseModel implements Serializable {
    public static final long serialVersionUID = -9119424676485668829L;
    public com.norladex.toBuyStore.model.order.Total total;
    /**
     * Flat list of product items; when "details" holds groups, it also receives every item of
     * every group, so the total helpers cover grouped orders too.
     */
    public ArrayList<com.norladex.toBuyStore.model.order.OrderProduateItem> orderProduateItems =new ArrayList<>();
    public ArrayList<com.norladex.toBuyStore.model.order.OrderItemGroup> orderItemGroups =new ArrayList<>();
    public Date updatedAt=new Date();
    public Date createdAt=new Date();
    public com.norladex.toBuyStore.model.store.DeliveryStore toBuyStore;
    public String orderNo ="";
    public String couponCode ="";
    public Date expectedTime =new Date();
    public Date expectPickUpTime =new Date();
    /**
     * Set to true only after expectPickUpTime has been parsed from JSON; otherwise
     * expectPickUpTime is just the construction-time date.
     */
    public boolean hasExpectPickUpTime =false;
    public String status ="";
    public String cancelDescription ="";
    public Store store;
    public int storeDiscountNum =0;
    public String objectId ="";
    public Receiver receiver;
    public String note ="";
    public Pay pay;
    /**
     * Defaults to true and stays true when there is no assignee or when reading the assignee
     * fails.
     */
    public boolean selfAssigned =true;
    public String assigned ="";
    /**
     * Filled from handler.name, not from an objectId key.
     */
    public String handlerObjectId ="";
    public HandlerMan handler;
    public String discountType ="";
    public String type;
    public int shipmentNum =0;
    public ArrayList<com.norladex.toBuyStore.model.order.Shipment> shipmentList =new ArrayList<>();
    public ArrayList<Discount> mergedDiscountList =new ArrayList<>();
    public ArrayList<com.norladex.toBuyStore.model.order.ServiceComment> serviceComments =new ArrayList<>();
    public ArrayList<com.norladex.toBuyStore.model.order.Diff> diffList =new ArrayList<>();
    public boolean hasServiceChargeInfo =false;
    public ServiceChargeInfo serviceChargeInfo =new ServiceChargeInfo();
    public Boolean allowBuy =false;
    public String denyReason ="";
    public String resultCode ="";
    public String resultCodeText ="";
    public String resultMessage ="";
    public String paymentHtml ="";
    public ProgressLog progressLog;
    //Result receipt info
    public Receipt receipt =new Receipt();
    public Paid paid;
    public boolean isConnectionWithStore =false;
    public String carrier ="";
    public int storeDeliveryConsignmentNum =0;
    public ArrayList<com.norladex.toBuyStore.model.order.ConsignmentShipmentInfo> consignmentShipmentInfoList =new ArrayList<>();
    public String groupBuyId ="";
    public String regionId ="";
    public boolean isPaymentsInArrears =false;
    public boolean isConsignmentFeeInArrears =false;
    /**
     * Unlike the other arrears flags this defaults to true, so JSON without
     * "isProductFeeInArrears" counts the product fee as in arrears.
     */
    public boolean isProductFeeInArrears =true;
    /**
     * Minutes subtracted by getTimeBeforeExpected: 20 * 60 * 1000 = 1,200,000 ms.
     */
    public final int SIMPLE_EXPECTED_PICKUP_TIME_GAP = 20;
    public TimeFloats timeFloats =new TimeFloats();
    public boolean isStoreChecked =false;

    public OrderVo(JSONObject jsonA) {
        super(jsonA);
        // type has no initializer, so it is set to "" first; a missing "type" then gives "" rather
        // than null, and getDisplayTime can call type.equals safely.
        type ="";
        try {
            type = jsonA.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A missing or non-object "pay" falls back to an empty Pay, so pay is non-null after
            // this constructor.
            pay=new Pay(jsonA.getJSONObject("pay"));
        } catch (JSONException e) {
            e.printStackTrace();
            pay=new Pay();
        }

        try {
            if(jsonA.has("paid")) {
                paid = new Paid(jsonA.getJSONObject("paid"));
            }else{
                paid=new Paid();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            paid=new Paid();
        }

        try {
            // Created before fillDates so that progressLog is non-null even when the nested object
            // is absent or fillDates throws.
            progressLog=new ProgressLog();
            if(jsonA.has("progressLog")) {
                progressLog.fillDates(jsonA.getJSONObject("progressLog"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Both "originRef" and its "toBuyStore" must be present; a miss at either level gives
            // an empty DeliveryStore.
            JSONObject jsonToBuyStore = jsonA.getJSONObject("originRef").getJSONObject("toBuyStore");
            toBuyStore = new DeliveryStore(jsonToBuyStore);
        } catch (JSONException e) {
            e.printStackTrace();
            toBuyStore = new DeliveryStore();
        }
        try {
            if(jsonA.has("expectedTime")) {
                // Parsed as ISO UTC; on a missing key or a parse failure expectedTime keeps the
                // date taken at construction.
                expectedTime = DateUtils.parseIsoUtc(jsonA.getString("expectedTime"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(jsonA.has("expectPickUpTime")) {
                expectPickUpTime = DateUtils.parseIsoUtc(jsonA.getString("expectPickUpTime"));
                // Reached only when parseIsoUtc returned without throwing, so the flag never
                // claims a pickup time that failed to parse.
                hasExpectPickUpTime =true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(jsonA.has("createdAt")) {
                createdAt = DateUtils.parseIsoUtc(jsonA.getString("createdAt"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            carrier = jsonA.getString("carrier");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cleared before filling; if one shipment fails, the Throwable catch keeps the
            // shipments parsed before it.
            shipmentList.clear();
            JSONArray shipments = jsonA.getJSONArray("shipments");

            for (int i = 0; i < shipments.length(); i++) {
                JSONObject jj = shipments.getJSONObject(i);
                Shipment shipment = new Shipment(jj);
                shipmentList.add(shipment);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Missing counts are ignored silently and the count stays 0.
            shipmentNum = jsonA.getInt("shipmentNum");
        } catch (JSONException e) {
        }

        try {
            storeDeliveryConsignmentNum = jsonA.getInt("storeDeliveryConsignmentNum");
        } catch (JSONException e) {
        }
        try {
            consignmentShipmentInfoList.clear();
            JSONArray consignmentShipmentInfos = jsonA.getJSONArray("consignmentShipmentInfo");

            for (int i=0; i<consignmentShipmentInfos.length(); i++) {
                JSONObject jj = consignmentShipmentInfos.getJSONObject(i);
                ConsignmentShipmentInfo consignmentShipmentInfo = new ConsignmentShipmentInfo(jj);
                consignmentShipmentInfoList.add(consignmentShipmentInfo);
            }
        } catch (JSONException e) {
        }
        try {
            // Both arrays are read before the list is cleared, so if either key is missing no
            // discounts are kept at all; shipment discounts go first, then store discounts.
            JSONArray dStoreDiscounts =jsonA.getJSONArray("storeDiscounts");
            JSONArray shipmentDiscounts = jsonA.getJSONArray("shipmentDiscounts");
            mergedDiscountList.clear();
            for (int i=0;i<shipmentDiscounts.length(); i++) {
                JSONObject jj = shipmentDiscounts.getJSONObject(i);
                Discount discount = new Discount(jj);
                mergedDiscountList.add(discount);
            }
            for (int i=0;i<dStoreDiscounts.length(); i++) {
                JSONObject jj = dStoreDiscounts.getJSONObject(i);
                Discount discount = new Discount(jj);
                mergedDiscountList.add(discount);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


        try {
            try {
                // Any failure here leaves an empty HandlerMan, so handler.name can be read on the
                // next lines.
                if(jsonA.has("handler")){
                    handler=new HandlerMan(jsonA.getJSONObject("handler"));
                }else{
                    handler=new HandlerMan();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler=new HandlerMan();
            }
            assigned = jsonA.has("assignee")?jsonA.getString("assignee"):"";
            handlerObjectId = handler.name;
            // No assignee means the order counts as self-assigned; otherwise the assignee must
            // equal the handler name, e.g. assignee "a1" with handler name "a1" gives true and
            // "a2" gives false.
            if (assigned.equals("")) {
                selfAssigned = true;
            } else {
                selfAssigned = assigned.equals(handlerObjectId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            JSONArray comments = jsonA.getJSONArray("serviceComments");
            serviceComments.clear();
            for (int i=0; i<comments.length(); i++) {
                JSONObject jj = comments.getJSONObject(i);
                ServiceComment serviceComment = new ServiceComment(jj);
                serviceComments.add(serviceComment);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Prefers a "receiver" object; if it is absent, the name, phone and address are taken
            // from "buyer", each in its own guard so one missing buyer key doesn't drop the
            // others.
            receiver=new Receiver();
            if (jsonA.has("receiver"))
            {
                receiver.fillFromJson(
                        jsonA.getJSONObject("receiver")
                );
            }else if(jsonA.has("buyer")){
                JSONObject jsonBuyer = jsonA.getJSONObject("buyer");
                try {
                    receiver.receiverFullName=jsonBuyer.getString("fullname");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    receiver.receiverPhone=jsonBuyer.getString("phone");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    receiver.receiverAddress=jsonBuyer.getString("address");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            orderNo=jsonA.getString("orderNo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            couponCode=jsonA.has("couponCode")?jsonA.getString("couponCode"):"";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            note=jsonA.has("description")?jsonA.getString("description"):"";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            status=jsonA.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            objectId=jsonA.getString("objectId");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If "store" is present but not an object, store stays null, which is why getStore
            // guards against null.
            store=jsonA.has("store")?new Store(jsonA.getJSONObject("store")):new Store();
        } catch (JSONException e) {
            e.printStackTrace();

        }

        try {
            // Both ids come from "originRef" and stay "" when it or the inner key is absent.
            groupBuyId = jsonA.getJSONObject("originRef").getString("groupBuy");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            regionId = jsonA.getJSONObject("originRef").getJSONObject("region").getString("objectId");

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            storeDiscountNum=jsonA.has("storeDiscountNum")?jsonA.getInt("storeDiscountNum"):0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            cancelDescription=jsonA.has("cancelDescription")?jsonA.getString("cancelDescription"):"";
        } catch (JSONException e) {
            e.printStackTrace();

        }

        try {
            // orderProduateItems isn't cleared here; items are appended to the list created by the
            // field initializer.
            JSONArray itemList = jsonA.getJSONArray("details");
            boolean jsonDetailIsGroup = false;

            // The format is judged from the first element only: a String "tagName" plus a
            // JSONArray "items", e.g. [{"tagName":"Drinks","items":[...]}], means every element is
            // parsed as a group.
            if (itemList != null && itemList.length() != 0) {
                try {
                    JSONObject tempJsonObjectItem = itemList.getJSONObject(0);
                    if (tempJsonObjectItem.has("tagName") && tempJsonObjectItem.get("tagName") instanceof String && tempJsonObjectItem.has("items") && tempJsonObjectItem.get("items") instanceof JSONArray) {
                        jsonDetailIsGroup = true;
                    }

                } catch (JSONException e) {}
            }

            if (jsonDetailIsGroup) {
                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject jj = itemList.getJSONObject(i);
                    OrderItemGroup itemGroup = new OrderItemGroup(jj);
                    orderItemGroups.add(itemGroup);
                    // Group items are also flattened into orderProduateItems so the price and
                    // count helpers see them.
                    orderProduateItems.addAll(itemGroup.orderProduateItems);
                }
            } else {
                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject jj = itemList.getJSONObject(i);
                    OrderProduateItem newItem = new OrderProduateItem(jj);
                    orderProduateItems.add(newItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing total falls back to an empty Total, so total is non-null after this
            // constructor.
            total = new Total(jsonA.getJSONObject("total"));
        } catch (Exception e) {
            e.printStackTrace();
            total = new Total();

        }


        try {
            diffList.clear();
            JSONArray diffs = jsonA.getJSONArray("diff");

            for (int i=0; i<diffs.length(); i++) {
                JSONObject jj = diffs.getJSONObject(i);
                Diff diff = new Diff(jj);
                diffList.add(diff);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The flag is true whenever the key exists, even if both parse attempts below fail and
            // serviceChargeInfo keeps its default.
            if (!jsonA.has("serviceChargeInfo")) {
                hasServiceChargeInfo = false;
            } else {
                hasServiceChargeInfo = true;
                try {
                    // Accepts an array, using its first element, or a plain object; an empty array
                    // fails both attempts, and that error is swallowed by the outer catch.
                    JSONArray tempArray = jsonA.getJSONArray("serviceChargeInfo");
                    serviceChargeInfo = new ServiceChargeInfo(tempArray.getJSONObject(0));
                } catch (Exception e) {
                    serviceChargeInfo = new ServiceChargeInfo(jsonA.getJSONObject("serviceChargeInfo"));
                }
            }
        } catch (Exception e) {
        }

        try {
            // These share one try: a missing "allowBuy" also skips denyReason, while a missing
            // "denyReason" still keeps the allowBuy already read.
            allowBuy=jsonA.getBoolean("allowBuy");
            denyReason=jsonA.getString("denyReason");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Without a "receipt" object the empty Receipt from the field initializer is kept.
            JSONObject jsonReceipt = jsonA.getJSONObject("receipt");
            receipt = new Receipt(jsonReceipt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            isConnectionWithStore = jsonA.getBoolean("isConnectionWithStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isPaymentsInArrears = jsonA.getBoolean("isPaymentsInArrears");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isConsignmentFeeInArrears = jsonA.getBoolean("isConsignmentFeeInArrears");
        } catch (Exception e) {
        }
        try {

            isProductFeeInArrears = jsonA.getBoolean("isProductFeeInArrears");
        } catch (Exception e) {
        }

        try {
            // Without "timeFloats" the default TimeFloats stays, so getAdjustedPickUpTime never
            // sees null on this path.
            timeFloats = new TimeFloats(jsonA.getJSONObject("timeFloats"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            isStoreChecked = jsonA.getBoolean("isStoreChecked");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the field defaults.
     */
    public OrderVo() {
        // Fields without initializers (total, toBuyStore, store, receiver, pay, paid, handler,
        // progressLog) stay null on this path, whereas the JSON constructor gives most of them a
        // value.
        orderNo ="";
        couponCode ="";
        expectedTime =new Date();
        expectPickUpTime =new Date();
        hasExpectPickUpTime =false;
        status ="";
        cancelDescription ="";
        storeDiscountNum =0;
        objectId ="";
        note ="";
        selfAssigned =true;
        assigned ="";
        handlerObjectId ="";
        discountType ="";
        type = "";
        shipmentNum =0;
        shipmentList =new ArrayList<>();
        mergedDiscountList =new ArrayList<>();
        serviceComments =new ArrayList<>();
        orderProduateItems =new ArrayList<>();
        orderItemGroups =new ArrayList<>();
        diffList =new ArrayList<>();
        hasServiceChargeInfo =false;
        serviceChargeInfo =new ServiceChargeInfo();
        allowBuy =false;
        denyReason ="";
        resultCode ="";
        resultCodeText ="";
        resultMessage ="";
        paymentHtml ="";
        receipt =new Receipt();
        isConnectionWithStore =false;
        carrier ="";
        storeDeliveryConsignmentNum =0;
        consignmentShipmentInfoList =new ArrayList<>();
        groupBuyId ="";
        regionId ="";
        isPaymentsInArrears =false;
        isConsignmentFeeInArrears =false;
        isProductFeeInArrears =true;
        timeFloats =new TimeFloats();
        isStoreChecked =false;

    }

    public Date getAdjustedPickUpTime() {
        // Treats getLastPickUpValue() as minutes: a pickup time of 12:00 with a value of 15 gives
        // 12:15; hasExpectPickUpTime isn't checked, so without a parsed pickup time the base is
        // the construction date.
        return new Date(expectPickUpTime.getTime() + (timeFloats.getLastPickUpValue() * 60 * 1000));
    }

    public Date getDisplayTime() {
        // established and await show expectedTime for "takeaway" and 20 minutes earlier for other
        // types (18:00 becomes 17:40); handling and requestDelivery show the adjusted pickup time;
        // any other status returns null, so callers must handle null.
        switch(status) {
            case "established":
                if (type.equals("takeaway")) {
                    return expectedTime;
                }
                return getTimeBeforeExpected();
            case "await":
                if (type.equals("takeaway")) {
                    return expectedTime;
                }
                return getTimeBeforeExpected();
            case "handling":
                return getAdjustedPickUpTime();
            case "requestDelivery":
                return getAdjustedPickUpTime();
        }
        return null;
    }

    public int getTotalPrice() {
        // Sums count * sellingPrice, e.g. 2 x 150 plus 1 x 80 gives 380; if an item throws, the
        // sum so far is returned.
        int price = 0;
        try {
            for (int i=0; i<orderProduateItems.size(); i++) {
                OrderProduateItem item = orderProduateItems.get(i);
                price += item.count * item.sellingPrice;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return price;
    }

    public Date getTimeBeforeExpected()
    {
        return new Date(expectedTime.getTime() - SIMPLE_EXPECTED_PICKUP_TIME_GAP * 60* 1000);
    }

    public Store getStore(){
        // Returns a new empty Store each time store is null, without keeping it, so edits to that
        // result are lost.
        return store==null? new Store():store;
    }
    public int getTotalCount(){
        // Adds up item counts from the flattened list, so grouped and ungrouped orders are counted
        // the same way; e.g. counts 2 and 3 give 5.
        int i=0;
        for(OrderProduateItem orderItem:orderProduateItems){
            i+=orderItem.count;
        }
        return i;
    }
}
