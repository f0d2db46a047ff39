/*
 * Turns one delivery order's JSON into a flat, serializable model that the rest of the app reads
 * through public fields. The no-argument constructor gives every field except receipt, total,
 * createdAt and updatedAt a non-null default: empty strings, zeros, false, empty lists, and the
 * current time for the five progress dates. The JSON constructor runs that first and then
 * overwrites fields one group at a time. Each group sits in its own try, so a missing or malformed
 * key leaves only its own group at the default and does not stop the groups after it. Nested
 * objects and arrays go to the matching model classes, such as ShippingInfo, DeliveryStore,
 * DeliveryOrderProduct, DeliveryDiscount, DeliveryOrderDiff, DeliveryOrderTotal and
 * DeliveryReceipt.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import com.norladex.toBuyStore.model.DeliveryOrderType;
import com.norladex.toBuyStore.model.customerPurchase.product.ShippingInfo;

import app.customerpurchase.geocode.DeliveryOptionItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import app.core.DebugLog;
import app.net.http.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrder implements Serializable
{
    public String objectId;

    public ShippingInfo buyer;
    public ShippingInfo receiver;
    public DeliveryStore deliveryStore;
    public String payMethod;
    public String cardInfo;
    /**
     * Read from pay.amountPayable in the JSON; it is separate from purchaseProductAmount, which
     * comes from store.amountPayable.
     */
    public int amountPayable;
    public String orderNo;
    public String status;
    /**
     * The dates from orderDate through expectedTime default to the moment of construction, not
     * null, so a caller cannot tell a date missing from the JSON from a real one.
     */
    public Date orderDate;
    public Date establishedDate;
    public Date shippedDate;
    public Date refundingDate;
    public Date expectedTime;
    public String description;
    public String couponCode;
    public int shipmentNum;
    public int discountNum;
    /**
     * Filled in JSON order from the details array; it stays empty when that key is missing.
     */
    public ArrayList<DeliveryOrderProduct> details;
    public ArrayList<DeliveryOrderDiff> diffList;
    public String courierName;
    public String courierPhone;
    public String courierId;
    /**
     * Both stay 0 when the JSON has no handler location.
     */
    public double courierLng;
    public double courierLat;

    public String resultCode;
    public String resultCodeText;
    public String resultMessage;

    /**
     * Boxed, but both constructors give it a value, so it is not null after construction.
     */
    public Boolean allowBuy;
    public String denyReason;

    public String servicePhone; // center phone

    public String cancelDescription;

    public String paymentHtml;

    public ArrayList<DeliveryOptionItem> shipments;

    public ArrayList<DeliveryDiscount> shipmentDiscounts;

    public ArrayList<DeliveryDiscount> storeDiscounts;

    public boolean commented;

    public boolean isAsap;


    /**
     * Defaults to general and stays general when the JSON has no type or names one the enum lacks.
     */
    public DeliveryOrderType type;


    public int consignmentProductValue;
    public String dispatchStatus;
    public boolean isFinished;
    /**
     * Decides what getEffectiveDispatchStatus reports; it is false by default, including when the
     * JSON has no autoDispatch key.
     */
    public boolean autoDispatch;

    /**
     * Taken from store.amountPayable, unlike amountPayable, which comes from the pay object.
     */
    public int purchaseProductAmount;



    /**
     * Null after the no-argument constructor, but the JSON constructor always leaves an instance
     * here, a zeroed one if the total object can't be read.
     */
    public DeliveryOrderTotal total;

    /**
     * Null unless the JSON supplies a value that parses; unlike the progress dates, these two get
     * no construction-time default.
     */
    public Date createdAt;
    public Date updatedAt;

    /**
     * Null after either constructor unless the JSON has a receipt key.
     */
    public DeliveryReceipt receipt;

    /**
     * Reports the stored status only for automatically dispatched orders; every other order reads
     * as accepted. For example, autoDispatch false with dispatchStatus "pending" gives "accepted".
     * autoDispatch true with the same value gives "pending". autoDispatch true with no
     * dispatchStatus in the JSON gives the empty string.
     */
    public String getEffectiveDispatchStatus ()
    {
        return (this.autoDispatch) ? this.dispatchStatus : "accepted";
    }

    /**
     * Sets defaults so readers can use the strings and lists without null checks; the JSON
     * constructor relies on these values for every key it fails to read.
     */
    public DeliveryOrder ()
    {
        this.objectId = "";

        this.buyer = new ShippingInfo();
        this.receiver = new ShippingInfo();
        this.deliveryStore = new DeliveryStore ();
        this.payMethod = "";
        this.cardInfo = "";
        this.amountPayable = 0;
        this.orderNo = "";
        this.status = "";
        this.orderDate = new Date();
        this.establishedDate = new Date();
        this.shippedDate = new Date();
        this.refundingDate = new Date();
        this.expectedTime = new Date();
        this.description = "";
        this.couponCode = "";
        this.shipmentNum = 0;
        this.discountNum = 0;
        this.details = new ArrayList<DeliveryOrderProduct> ();
        this.diffList = new ArrayList<DeliveryOrderDiff> ();
        this.courierName = "";
        this.courierPhone = "";
        this.courierId = "";
        this.courierLng = 0;
        this.courierLat = 0;
        this.resultCode = "";
        this.resultCodeText = "";
        this.resultMessage = "";
        this.allowBuy = false;
        this.denyReason = "";
        this.servicePhone = "";
        this.cancelDescription = "";
        this.paymentHtml = "";
        this.shipments = new ArrayList<DeliveryOptionItem> ();
        this.shipmentDiscounts = new ArrayList<DeliveryDiscount> ();
        this.storeDiscounts = new ArrayList<DeliveryDiscount> ();
        this.commented = false;
        this.isAsap = false;

        this.type = DeliveryOrderType.general;


        this.consignmentProductValue = 0;


        this.dispatchStatus = "";
        this.isFinished = false;
        this.autoDispatch = false;

        this.purchaseProductAmount = 0;
    }

    public DeliveryOrder (JSONObject json)
    {
        // Must run first, because each try below only overwrites a default and anything it skips
        // keeps the value set there.
        this ();

        // type
        try
        {
            if (json.has("type"))
            {
                // valueOf throws IllegalArgumentException for a name the enum lacks, and the catch
                // then keeps general.
                this.type = DeliveryOrderType.valueOf(json.getString("type"));
            }
        }
        catch (Exception e)
        {
        }
        // buyer: ShippingInfo
        try
        {
            // A missing or non-object buyer leaves the empty ShippingInfo set by the default
            // constructor.
            JSONObject buyerObj = json.getJSONObject("buyer");
            this.buyer = new ShippingInfo (buyerObj);
        }
        catch (Exception e)
        {
        }
        // receiver: ShippingInfo
        try
        {
            JSONObject receiverObj = json.getJSONObject("receiver");
            this.receiver = new ShippingInfo (receiverObj);
        }
        catch (Exception e)
        {
        }
        // pay
        try
        {
            JSONObject pay = json.getJSONObject("pay");
            // Each pay key is optional, but a value that can't be read as the requested type ends
            // the block, so the pay fields after it keep their defaults.
            if (pay.has("method"))
            {
                this.payMethod = pay.getString("method");
            }
            if (pay.has("creditCardLDsply"))
            {
                this.cardInfo = pay.getString("creditCardLDsply");
            }
            if (pay.has("amountPayable"))
            {
                this.amountPayable = pay.getInt ("amountPayable");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // orderNo
        try
        {
            this.orderNo = json.getString("orderNo");
        }
        catch (Exception e)
        {
        }
        // status
        try
        {
            this.status = json.getString("status");

            // The payment page markup is read only for orders still waiting for payment; other
            // statuses keep the empty default.
            if (this.status.equals("waitingPay"))
            {
                try
                {
                    this.paymentHtml = json.getString("paymentHtml");
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    this.paymentHtml = "";
                }
            }
        }
        catch (Exception e)
        {
        }
        // deliveryStore
        JSONObject originRef = null;
        // originRef is declared outside this block so the phone lookup below can reuse it. It
        // stays set even when toBuyStore is missing, and stays null when originRef itself is
        // missing.
        try
        {
            originRef = json.getJSONObject("originRef");
            JSONObject tbs = originRef.getJSONObject("toBuyStore");
            this.deliveryStore = new DeliveryStore (tbs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // servicePhone: region phone, else service provider phone
        try
        {
            // Prefers the first region phone; a missing region, a missing phones array or an empty
            // phones array falls through to serviceProvider.phone. When originRef was never found,
            // both lookups fail on the null reference and servicePhone stays empty.
            JSONObject region = originRef.getJSONObject("region");
            JSONArray phones = region.getJSONArray("phones");
            this.servicePhone = phones.getString(0);
            DebugLog.log("regionPhone=" + this.servicePhone);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                JSONObject serviceProvider = originRef.getJSONObject("serviceProvider");
                this.servicePhone = serviceProvider.getString("phone");
                DebugLog.log("servicePhone=" + this.servicePhone);
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }
        // progressLog
        try
        {
            // Each date has its own try, so one bad entry keeps only that field at its
            // construction-time default.
            JSONObject progressLog = json.getJSONObject("progressLog");
            // orderDate
            try
            {
                String strOrderDate = progressLog.getString("orderDate");
                this.orderDate = DateUtils.parseIsoUtc (strOrderDate);
            }
            catch (Exception e)
            {
            }
            // establishedDate
            try
            {
                String strValue = progressLog.getString("establishedDate");
                this.establishedDate = DateUtils.parseIsoUtc (strValue);
            }
            catch (Exception e)
            {
            }
            // shippedDate
            try
            {
                String strValue = progressLog.getString("shippedDate");
                this.shippedDate = DateUtils.parseIsoUtc (strValue);
            }
            catch (Exception e)
            {
            }
            // refundingDate
            String strRefundingDate = progressLog.getString("refundingDate");
            // This read has no inner try, so a failure is caught by the outer handler; since it is
            // the last read in the block, no other field is lost.
            this.refundingDate = DateUtils.parseIsoUtc(strRefundingDate);
        }
        catch (Exception e)
        {
        }
        // expectedTime
        try
        {
            // If reading or parsing throws, the construction-time default stays in place.
            String strValue = json.getString("expectedTime");
            this.expectedTime = DateUtils.parseIsoUtc (strValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // description
        try
        {
            this.description = json.getString("description");
        }
        catch (Exception e)
        {
        }
        try
        {
            this.description = json.getString("description");
        }
        catch (Exception e)
        {
        }
        // couponCode
        try
        {
            this.couponCode = json.getString("couponCode");
        }
        catch (Exception e)
        {
        }
        // shipmentNum
        try
        {
            this.shipmentNum = json.getInt("shipmentNum");
        }
        catch (Exception e)
        {
        }
        // discountNum
        try
        {
            this.discountNum = json.getInt("discountNum");
        }
        catch (Exception e)
        {
        }
        // details
        try
        {
            JSONArray detailsActay = json.getJSONArray("details");
            // An element that can't be read as an object ends the loop; the items already added
            // stay and the later ones are dropped.
            for (int ii = 0; ii < detailsActay.length(); ii += 1)
            {
                DeliveryOrderProduct dlvOrderProduct = new DeliveryOrderProduct (detailsActay.getJSONObject(ii));
                this.details.add(dlvOrderProduct);
            }
        }
        catch (Exception e)
        {
        }
        // handler (courier): phone, name, account
        try
        {
            JSONObject handler = json.getJSONObject("handler");

            DebugLog.log("handler===" + handler);

            // These reads run in order, so a missing phone also leaves name and courierId at their
            // defaults, and a missing name leaves courierId at its default.
            this.courierPhone = handler.getString("phone");
            this.courierName = handler.getString("name");
            JSONObject account = handler.getJSONObject("account");
            this.courierId = account.getString("objectId");
        }
        catch (Exception e)
        {
        }
        // courierLoc
        try
        {
            // loc: [lng, lat]
            JSONArray loc = json.getJSONObject("handler").getJSONObject("location").getJSONArray("loc");
            try
            {
                // With a one-element array, the longitude is set and the latitude keeps 0.
                this.courierLng = loc.getDouble (0);
                this.courierLat = loc.getDouble (1);
                System.out.println("onMapReadyCourierLoc=" + this.courierLng + "/" + this.courierLat);
            }
            catch (Exception e1)
            {
            }
        }
        catch (Exception e)
        {
        }
        // result
        try
        {
            // code and codeText are each optional. message is read last with no try of its own, so
            // a missing message leaves resultMessage empty without undoing code and codeText.
            JSONObject result = json.getJSONObject("result");
            try
            {
                this.resultCode = result.getString("code");
            }
            catch (Exception e)
            {
            }
            try
            {
                this.resultCodeText = result.getString("codeText");
            }
            catch (Exception e)
            {
            }
            this.resultMessage = result.getString("message");
        }
        catch (Exception e)
        {
        }
        // allowBuy
        try
        {
            // denyReason is read only after allowBuy succeeds, so a present allowBuy without
            // denyReason still sets allowBuy and leaves the reason empty.
            this.allowBuy = json.getBoolean("allowBuy");
            this.denyReason = json.getString("denyReason");
        }
        catch (Exception e)
        {
        }
        // shipments
        try
        {
            // This list and the two discount lists below fill the same way as details: a bad
            // element stops its loop and keeps the items read before it.
            JSONArray shipments = json.getJSONArray("shipments");
            for (int ii = 0; ii < shipments.length(); ii += 1)
            {
                DeliveryOptionItem item = new DeliveryOptionItem(shipments.getJSONObject(ii));
                this.shipments.add(item);
            }
        }
        catch (Exception e)
        {
        }
        // shipmentDiscounts
        try
        {
            JSONArray shipmentDiscounts = json.getJSONArray("shipmentDiscounts");
            for (int ii = 0; ii < shipmentDiscounts.length(); ii += 1)
            {
                DeliveryDiscount item = new DeliveryDiscount(shipmentDiscounts.getJSONObject(ii));
                this.shipmentDiscounts.add(item);
            }
        }
        catch (Exception e)
        {
        }
        // storeDiscounts
        try
        {
            JSONArray storeDiscounts = json.getJSONArray("storeDiscounts");
            for (int ii = 0; ii < storeDiscounts.length(); ii += 1)
            {
                DeliveryDiscount item = new DeliveryDiscount(storeDiscounts.getJSONObject(ii));
                this.storeDiscounts.add(item);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // cancelDescription
        try
        {
            // The has check turns a missing key into an empty string without an exception; the
            // catch covers only a value that can't be read.
            this.cancelDescription = (json.has("cancelDescription")) ? json.getString("cancelDescription") : "";
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // receipt
        try
        {
            // A missing receipt key sets null, so callers must check receipt before using it.
            this.receipt = (json.has("receipt")) ? new DeliveryReceipt(json.getJSONObject("receipt")) : null;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // commented
        try
        {
            // The JSON key is isCommented, not commented.
            this.commented = (json.has("isCommented")) ? json.getBoolean("isCommented") : false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // isAsap
        try
        {
            this.isAsap = (json.has("isAsap")) ? json.getBoolean("isAsap") : false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        // consignmentProductValue
        try
        {
            // Both store reads log the store object first. If store is missing, getJSONObject
            // throws inside the log call and the field keeps 0.
            DebugLog.log("getOrderStore=" + json.getJSONObject("store"));
            this.consignmentProductValue = json.getJSONObject("store").getInt("consignmentProductValue");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        // purchaseProductAmount
        try
        {
            DebugLog.log("getOrderStore=" + json.getJSONObject("store"));
            this.purchaseProductAmount = json.getJSONObject("store").getInt("amountPayable");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }


        try
        {
            // Stored even when autoDispatch is false, but getEffectiveDispatchStatus ignores it in
            // that case.
            this.dispatchStatus = json.getString("dispatchStatus");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            // Read from the nested autoDispatchInfo object; it stays false when that object or its
            // key is missing.
            this.isFinished = json.getJSONObject("autoDispatchInfo").getBoolean("isFinished");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            this.autoDispatch = json.getBoolean("autoDispatch");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // objectId
        try
        {
            this.objectId = json.getString("objectId");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // createdAt
        try
        {
            String strValue = json.getString("createdAt");
            this.createdAt = DateUtils.parseIsoUtc (strValue);
        }
        catch (Exception e)
        {
        }
        // updatedAt
        try
        {
            String strValue = json.getString("updatedAt");
            this.updatedAt = DateUtils.parseIsoUtc (strValue);
        }
        catch (Exception e)
        {
        }
        // total: DeliveryOrderTotal
        try
        {
            JSONObject totalJS = json.getJSONObject("total");
            this.total = new DeliveryOrderTotal (totalJS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The fallback keeps total non-null, so callers can read its amounts, all 0 here,
            // without a null check.
            this.total = new DeliveryOrderTotal ();
        }
        // diff
        try
        {
            this.diffList.clear();
            JSONArray diffJS = json.getJSONArray("diff");
            // A failing element stops the loop; the diffs read before it are kept.
            for (int ii = 0; ii < diffJS.length(); ii += 1)
            {
                JSONObject item = diffJS.getJSONObject(ii);
                DeliveryOrderDiff diff = new DeliveryOrderDiff(item);
                this.diffList.add (diff);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
