/*
 * Holds one delivery store's data read from a JSON object, and works out from it the store's
 * service window for a day, the delivery windows a customer can pick in the current region, the
 * order types the store supports and the time left in a suspension. The JSON constructor first
 * sets the same defaults as the no-arg constructor. It then reads each key in its own try block,
 * so a missing or malformed key leaves only that field at its default. getServiceTimeRange,
 * getSuspendDuration and remainingSuspendMillis just delegate to findServiceTime and
 * getSuspendRemainingMillis. getSelectableServiceTimes reads currentRegion, which neither
 * constructor sets, so it must be assigned before that call.
 */
package com.norladex.toBuyStore.model.store;

import com.norladex.toBuyStore.model.BaseModel;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryChainStore;
import com.norladex.toBuyStore.model.delivery.DeliveryDiscount;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreWebsite;
import com.norladex.toBuyStore.model.delivery.DeliveryTag;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.delivery.StartEndTime;
import com.norladex.toBuyStore.model.delivery.StoreDeliveryInfo;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

import app.delivery2.DeliveryUtils;
import app.delivery2.ServiceTimeComparator;
import app.core.DebugLog;
import app.net.http.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryStore extends BaseModel implements Serializable {

    /**
     * Neither constructor assigns this; getSelectableServiceTimes reads its serviceTimes and
     * expectedGaps and dereferences it without a null check.
     */
    public DeliveryRegion currentRegion;

    public java.lang.String category;
    public java.lang.String email;
    public java.lang.String description;

    public java.lang.String consignmentFeeId;

    public java.lang.String objectId = "";

    public java.lang.String name = "";

    public String foodBusinessesRegisteredSeq;
    public boolean isNoFoodBusinessesRegisteredSeq;

    public ArrayList<FileObject> images;

    public java.lang.String phone = "";

    public java.lang.String address = "";
    public java.lang.String addressCity = "";
    public java.lang.String addressArea = "";
    public java.lang.String addressDetail = "";

    public java.lang.String emptor;
    public java.lang.String unifiedBusinessNo;

    /**
     * Keeps the whole JSON object as text when built by the JSON constructor, and stays "" when
     * built by the no-arg constructor.
     */
    public String dataJSONString;

    /**
     * Read from the "commission" key; this and the two other commissions stay 0 when their keys
     * are absent.
     */
    public double storeCommission;
    public double commissionOfStoreDelivery;
    public double commissionOfTakeaway;

    /**
     * Filled from the "loc" array, whose first element is the longitude and second the latitude.
     */
    public float lat;
    public float lng;

    /**
     * Read from the JSON key "expectedGap", default 0.
     */
    public int storeExpectedGap;

    public ArrayList<ServiceTime> notServiceIn;
    /**
     * Each entry's week string is searched for the digit of Date.getDay (0 Sunday to 6 Saturday),
     * and the first two dates of its time list are taken as start and end by findServiceTime.
     */
    public ArrayList<ServiceTime> serviceTimes;

    /**
     * When "shipments" has several entries, only the last entry's value is kept here.
     */
    public String shipmentsValue = "";

    public final String defaultDisplayStarFormat = "0.0";
    public final String defaultDisplayStar = "-";
    /**
     * Read from "star" and cast to float; stays 0 when absent.
     */
    public float star;

    public boolean isConsignmentVer1Store;

    public boolean isPaid;
    public boolean isVisible;

    public ArrayList<IngredientOrigin> ingredientOriginList;

    /**
     * Text form of deliveryTimeObject; because the object is transient, Java serialization keeps
     * only this string and the object comes back null.
     */
    public String deliveryTimeJSONObjectString;
    public transient JSONObject deliveryTimeObject;
    public ArrayList<DeliveryDiscount> shipmentDiscounts;

    /**
     * Builds a new info object on each call from emptor, unifiedBusinessNo and email, so changing
     * the returned object does not change this store.
     */
    public com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo getUnifiedBusinessNoInfo() {
        UnifiedBusinessNoInfo unifiedBusinessNoInfo = new UnifiedBusinessNoInfo();
        unifiedBusinessNoInfo.emptor = emptor;
        unifiedBusinessNoInfo.unifiedBusinessNo = unifiedBusinessNo;
        unifiedBusinessNoInfo.email = email;
        return unifiedBusinessNoInfo;
    }

    public ArrayList<DeliveryDiscount> storeDiscounts;
    /**
     * Filled from the JSON key "supportPayMethod" (singular); being a set, a pay method listed
     * twice is stored once.
     */
    public HashSet<String> supportPayMethods;

    public ArrayList<DeliveryMenuTag> storeProductTags;
    public ArrayList<DeliveryTag> storeTags;
    /**
     * Gets the objectId of every tag added to storeTags, in the same loop, so membership can be
     * checked without scanning the list; duplicate ids collapse here but stay in storeTags.
     */
    public HashSet<String> storeTagObjectIdSet;
    public DeliveryChainStore chainStore;

    /**
     * Filled from the JSON key "links".
     */
    public ArrayList<DeliveryStoreWebsite> deliveryStoreWebsites;

    /**
     * getSuspendRemainingMillis reads only the first entry of this list.
     */
    public ArrayList<StartEndTime> suspendTimes;

    public java.lang.String invitedCourierId;
    /**
     * Defaults to the time of construction, and falls back to it again when "invitedCourier"
     * cannot be read.
     */
    public java.util.Date invitedCourierDate;

    /**
     * Set true as soon as "lastConfirmedAt" exists, before its date is parsed, so a failed parse
     * leaves this true with serviceStatusLastConfirmedDate still null.
     */
    public boolean hasServiceStatusLastConfirmedDate;
    public Date serviceStatusLastConfirmedDate;

    public StoreDeliveryInfo storeDeliveryInfo;

    public boolean canSupportPlatformDelivery;
    public boolean canSupportTakeaway;
    public boolean canSupportStoreDelivery;
    public boolean isServiceNotification;

    public String landmarkId;

    /**
     * Filled from the JSON key "itemsNameSoldOut".
     */
    public HashSet<String> soldOutItemsNameSet;
    public boolean canPrintOutToBuyOrder;

    /**
     * Merges all of the day's serviceTimes into one span from the earliest start to the latest
     * end, widens it by the two offsets and clamps it to targetDate's day; returns null when no
     * entry matches the weekday or the list is rejected by DeliveryUtils.isValidServiceTimes.
     */
    public ServiceTime findServiceTime(Date targetDate, long offsetMillisStart, long offsetMillisEnd) {
        List<ServiceTime> storeTimeList;
        ServiceTime finalStoreTime = null;
        Date storeStartTime = null, storeEndTime = null;

        DebugLog.log("TEST: targetDate: " + targetDate.toString() + " DAY: " + targetDate.getDay());
        // The do-while(false) block lets the validity check break out early with storeTimeList
        // still empty, which then makes the method return null.
        do {
            storeTimeList = new ArrayList<>();

            if(!DeliveryUtils.isValidServiceTimes(serviceTimes)) {
                break;
            }

            for(int i = 0; i < serviceTimes.size(); i++) {
                String week = serviceTimes.get(i).week;
                // Matching is by substring, so a week of "135" covers Monday, Wednesday and
                // Friday, while getDay uses the default time zone.
                if(!week.contains("" + targetDate.getDay())) continue;
                DebugLog.log("store serviceTime: " +"week: "+ week);
                ArrayList<Date> time = serviceTimes.get(i).time;
                DeliveryUtils.applyDateToServiceTimes(time, targetDate);
                Date startTime = time.get(0);
                Date endTime = time.get(1);
                DebugLog.log("storeStartTime==" + startTime + "//" + endTime);
                ServiceTime storeTime = DeliveryUtils.createServiceTime(startTime, endTime);
                storeTimeList.add(storeTime);
            }

            DebugLog.log("storeTime results==" + storeTimeList);
        } while(false);

        // No matching window for the day gives null rather than an empty ServiceTime.
        if(storeTimeList.size() == 0) {
            return null;
        }

        //search largest range
        storeStartTime = storeTimeList.get(0).time.get(0);
        // Gaps between windows are covered: windows 11:00-14:00 and 17:00-21:00 merge into
        // 11:00-21:00.
        storeEndTime = storeTimeList.get(0).time.get(1);

        for(int i=1; i< storeTimeList.size(); i++){
            ServiceTime storeTime = storeTimeList.get(i);
            Date s = storeTime.time.get(0);
            Date e = storeTime.time.get(1);

            //set max range
            if(s.getTime() < storeStartTime.getTime()) {
                storeStartTime = s;
            }
            if(e.getTime() > storeEndTime.getTime()) {
                storeEndTime = e;
            }
        }

        // With the merged 11:00-21:00, an offsetMillisStart of 30 minutes and an offsetMillisEnd
        // of 60 minutes give 10:30-22:00.
        Date currentTimeStart = new Date(storeStartTime.getTime() - offsetMillisStart);
        Date currentTimeEnd = new Date(storeEndTime.getTime() + offsetMillisEnd);

        // Clamping keeps the result inside targetDate's day: an end of 23:30 plus 60 minutes
        // becomes DateUtils.endOfDay(targetDate), not a time on the next day.
        Date startTime = new Date(Math.max(currentTimeStart.getTime(), DateUtils.startOfDay(targetDate).getTime()));
        Date endTime = new Date(Math.min(currentTimeEnd.getTime(), DateUtils.endOfDay(targetDate).getTime()));

        finalStoreTime = DeliveryUtils.createServiceTime(startTime, endTime);
        return finalStoreTime;
    }

    /**
     * Returns the supported types in the fixed order general, takeaway, storeDelivery; a store
     * with no flags set gives an empty list.
     */
    public List<ProductOrderType> getProductOrderTypes() {
        List<ProductOrderType> result = new ArrayList<>();
        if(canSupportPlatformDelivery) {
            result.add(ProductOrderType.general);
        }
        if(canSupportTakeaway) {
            result.add(ProductOrderType.takeaway);
        }
        if(canSupportStoreDelivery) {
            result.add(ProductOrderType.storeDelivery);
        }
        return result;
    }

    /**
     * Uses only the first suspendTimes entry: an end ten minutes ahead gives about 600000, an end
     * already past gives a negative number, and an empty list or a null end gives -1.
     */
    public long getSuspendRemainingMillis() {
        if(!suspendTimes.isEmpty()) {
            Date endTime = suspendTimes.get(0).end;
            if(endTime != null) {
                return endTime.getTime() - System.currentTimeMillis();
            }
        }
        return -1;
    }

    /**
     * For each of the region's service windows on the given weekday that has not yet ended,
     * computes a pickable window shifted later by a waiting time; the map holds the pickable
     * windows and the unshifted windows they came from, under the two string keys set below.
     */
    public HashMap getSelectableServiceTimes(Date date, int distanceInMeter, int minWaitingTimeInMinutes) {
        // The region's own list is sorted in place below, so after this call
        // currentRegion.serviceTimes stays in ServiceTimeComparator order.
        ArrayList<ServiceTime> availableServiceTimes = currentRegion.serviceTimes;
        ArrayList<Integer> expectedGaps = currentRegion.expectedGaps;
        Date currentTime = new Date();
        HashMap returnMap = new HashMap();
        ArrayList<ServiceTime> selectableServiceTimesFromCurrentTime = new ArrayList<>();
        ArrayList<ServiceTime> originalTimes = new ArrayList<>();
        // Both lists go into the map before they are filled, so the caller always gets both keys,
        // empty when the region's times fail isValidServiceTimes or none match the day.
        returnMap.put("SELECTABLE_SERVICE_TIMES_FROM_CURRENT_TIME", selectableServiceTimesFromCurrentTime);
        returnMap.put("DISPLAY_TIMES_CORRESPOND_TO_SELECTABLE_TIMES", originalTimes);
        if(DeliveryUtils.isValidServiceTimes(availableServiceTimes)) {
            Collections.sort(availableServiceTimes, new ServiceTimeComparator());
            for(int i = 0; i < availableServiceTimes.size(); i++) {
                ServiceTime serviceTime = availableServiceTimes.get(i);
                String week = serviceTime.week;
                // Same weekday digit match as in findServiceTime, using date rather than today.
                if(!week.contains("" + date.getDay())) continue;
                ArrayList<Date> time = serviceTime.time;
                DeliveryUtils.applyDateToServiceTimes(time, date);
                Date startTime = time.get(0);
                Date endTime = time.get(1);
                // Times are compared in whole minutes since the epoch: with now at 12:05:30 and an
                // end at 12:05:59, both fall in the same minute, so the window counts as ended and
                // is skipped.
                if(currentTime.getTime() / 60000L < endTime.getTime() / 60000L) {  // 注意startTime不考慮
                    ServiceTime originalTime = DeliveryUtils.createServiceTime(startTime, endTime);
                    originalTimes.add(originalTime);
                    // A window already under way starts from now instead of its own start, so
                    // pickable times never lie in the past.
                    if(currentTime.getTime() / 60000L > startTime.getTime() / 60000L) { // 注意取currentTime而非availableServiceTimes中的startTime
                        startTime = currentTime;
                    }
                    // The value from DeliveryUtils.getPriceForTime is squared and divided by the
                    // distance as a double, then rounded up: a value of 30 at 100 meters gives 900
                    // / 100 = 9 minutes; the division being in double, a zero distance throws no
                    // ArithmeticException.
                    int startTimeGapNum = DeliveryUtils.getPriceForTime(startTime, expectedGaps) * DeliveryUtils.getPriceForTime(startTime, expectedGaps);
                    int startTimeGapMin = DateUtils.ceilToInt(startTimeGapNum / (double)distanceInMeter);
                    // The waiting time never drops below minWaitingTimeInMinutes: 9 computed
                    // minutes with a minimum of 15 becomes 15.
                    if(startTimeGapMin < minWaitingTimeInMinutes) {
                        startTimeGapMin = minWaitingTimeInMinutes;
                    }
                    int endTimeGapNum = DeliveryUtils.getPriceForTime(endTime, expectedGaps) * DeliveryUtils.getPriceForTime(endTime, expectedGaps);
                    int endTimeGapMin = DateUtils.ceilToInt(endTimeGapNum / (double)distanceInMeter);
                    if(endTimeGapMin < minWaitingTimeInMinutes) {
                        endTimeGapMin = minWaitingTimeInMinutes;
                    }
                    // With window 11:00-14:00, now 12:10 and 15 minutes for both gaps, the
                    // pickable window is 12:25-14:15.
                    Date selectableTimeStart = new Date(startTime.getTime() + ((startTimeGapMin + 0) * 60000));
                    Date selectableTimeEnd = new Date(endTime.getTime() + ((endTimeGapMin + 0) * 60000));
                    // A pickable window is kept only when its start minute is before its end
                    // minute, while originalTimes already got its entry, so the two lists can
                    // differ in length.
                    if(selectableTimeStart.getTime() / 60000L < selectableTimeEnd.getTime() / 60000L) {
                        ServiceTime selectableServiceTime = DeliveryUtils.createServiceTime(selectableTimeStart, selectableTimeEnd);
                        selectableServiceTimesFromCurrentTime.add(selectableServiceTime);
                    }
                }

            }
        }
        return returnMap;
    }

    /**
     * True only when email, emptor and unifiedBusinessNo are all non-empty; since the constructors
     * default them to "", a store whose JSON lacks any of the three keys gives false.
     */
    public boolean hasCompleteBusinessInfo() {
        return email.length() > 0 && emptor.length() > 0 && unifiedBusinessNo.length() > 0;
    }

    /**
     * Sets every collection to an empty one and every string used here to "", with isPaid,
     * isVisible and isServiceNotification true and the three canSupport flags false.
     */
    public DeliveryStore() {
        storeExpectedGap = 0;
        storeCommission = 0;
        commissionOfStoreDelivery = 0;
        commissionOfTakeaway = 0;
        lat = 0;
        lng = 0;
        category = "";
        description = "";
        star = 0;
        isConsignmentVer1Store = false;
        consignmentFeeId = "";
        images = new ArrayList<>();
        notServiceIn = new ArrayList<>();
        serviceTimes = new ArrayList<>();
        ingredientOriginList = new ArrayList<>();
        deliveryTimeJSONObjectString = "";
        deliveryTimeObject = null;
        shipmentDiscounts = new ArrayList<>();
        storeDiscounts = new ArrayList<>();
        supportPayMethods = new HashSet<>();
        storeProductTags = new ArrayList<>();
        storeTags = new ArrayList<>();
        storeTagObjectIdSet = new HashSet<>();
        deliveryStoreWebsites = new ArrayList<>();
        suspendTimes = new ArrayList<>();
        invitedCourierId = "";
        invitedCourierDate = new Date();
        email = "";
        emptor = "";
        unifiedBusinessNo = "";
        hasServiceStatusLastConfirmedDate = false;
        serviceStatusLastConfirmedDate = null;
        dataJSONString = "";
        foodBusinessesRegisteredSeq = "";
        isNoFoodBusinessesRegisteredSeq = false;
        isPaid = true;
        isVisible = true;
        storeDeliveryInfo =  new StoreDeliveryInfo();
        canSupportPlatformDelivery = false;
        canSupportTakeaway = false;
        canSupportStoreDelivery = false;
        isServiceNotification = true;
        canPrintOutToBuyOrder = false;
        soldOutItemsNameSet = new HashSet<>();
    }

    /**
     * Parses the store object key by key; list keys are read element by element, so a bad element
     * keeps the entries read before it and drops it and all later ones.
     */
    public DeliveryStore(JSONObject context) {
        super(context);
        storeExpectedGap = 0;
        storeCommission = 0;
        commissionOfStoreDelivery = 0;
        commissionOfTakeaway = 0;
        lat = 0;
        lng = 0;
        category = "";
        description = "";
        star = 0;
        isConsignmentVer1Store = false;
        consignmentFeeId = "";
        images = new ArrayList<>();
        notServiceIn = new ArrayList<>();
        serviceTimes = new ArrayList<>();
        ingredientOriginList = new ArrayList<>();
        deliveryTimeJSONObjectString = "";
        deliveryTimeObject = null;
        shipmentDiscounts = new ArrayList<>();
        storeDiscounts = new ArrayList<>();
        supportPayMethods = new HashSet<>();
        storeProductTags = new ArrayList<>();
        storeTags = new ArrayList<>();
        storeTagObjectIdSet = new HashSet<>();
        deliveryStoreWebsites = new ArrayList<>();
        suspendTimes = new ArrayList<>();
        invitedCourierId = "";
        invitedCourierDate = new Date();
        email = "";
        emptor = "";
        unifiedBusinessNo = "";
        hasServiceStatusLastConfirmedDate = false;
        serviceStatusLastConfirmedDate = null;
        dataJSONString = "";
        foodBusinessesRegisteredSeq = "";
        isNoFoodBusinessesRegisteredSeq = false;
        isPaid = true;
        isVisible = true;
        storeDeliveryInfo =  new StoreDeliveryInfo();
        canSupportPlatformDelivery = false;
        canSupportTakeaway = false;
        canSupportStoreDelivery = false;
        isServiceNotification = true;
        canPrintOutToBuyOrder = false;
        soldOutItemsNameSet = new HashSet<>();
        // Stores the full input text; this overrides the "" set a few lines above.
        dataJSONString = context.toString();

        try {
            objectId = context.getString("objectId");
        } catch (Exception e) {
        }

        try {
            name = context.getString("name");
        } catch (Exception e) {
        }

        try {
            phone = context.getString("phone");
        } catch (Exception e) {
        }

        try {
            addressCity = context.getString("addressCity");
        } catch (Exception e) {
        }
        try {
            addressArea = context.getString("addressArea");
        } catch (Exception e) {
        }
        try {
            addressDetail = context.getString("addressDetail");
        } catch (Exception e) {
        }

        try {
            // Built after the three parts are read, so a missing part contributes its default "":
            // city "A", area "" and detail "C" give "AC".
            address = addressCity + addressArea + addressDetail;
        } catch (Exception e) {
        }

        try {
            // A "loc" array with a single element sets lng and then fails on the second read,
            // leaving lat at 0.
            JSONArray loc = context.getJSONArray("loc");
            lng = (float) loc.getDouble(0);
            lat = (float) loc.getDouble(1);
        } catch (Exception e) {
        }

        try {
            // Only the nested landmark's objectId is kept; without a "landmark" object landmarkId
            // stays null, as neither constructor sets it.
            landmarkId = context.getJSONObject("landmark").getString("objectId");
        } catch (Exception e) {
        }

        try {
            description = context.getString("description");
        } catch (Exception e) {
        }

        try {
            storeCommission = context.getDouble("commission");
        } catch (Exception e) {
        }

        try {
            commissionOfStoreDelivery = context.getDouble("commissionOfStoreDelivery");
        } catch (Exception e) {
        }

        try {
            commissionOfTakeaway = context.getDouble("commissionOfTakeaway");
        } catch (Exception e) {
        }

        try {
            category = context.getString("category");
        } catch (Exception e) {
        }

        try {
            storeExpectedGap = context.getInt("expectedGap");
        } catch (Exception e) {
        }

        try {
            star = (float) context.getDouble("star");
        } catch (Exception e) {
        }

        try {
            isConsignmentVer1Store = context.getBoolean("consignmentVer1");
        } catch (Exception e) {
        }

        try {
            isPaid = context.getBoolean("isPaid");
        } catch (Exception e) {
        }

        try {
            isVisible = context.getBoolean("isVisible");
        } catch (Exception e) {
        }

        // Unlike most keys, a missing "consignmentFee" prints a stack trace, and consignmentFeeId
        // keeps "".
        try {
            consignmentFeeId = context.getString("consignmentFee");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each element overwrites shipmentsValue, so for [{"value":"a"},{"value":"b"}] it ends
            // as "b"; a missing key also prints a stack trace.
            JSONArray jArray = context.getJSONArray("shipments");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject shipmentsObject = jArray.getJSONObject(j);

                String value = shipmentsObject.getString("value");
                shipmentsValue = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // images
        try {
            JSONArray jArray = context.getJSONArray("images");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject imageObjectObject = jArray.getJSONObject(j);

                FileObject imageObject = new FileObject(imageObjectObject);
                this.images.add(imageObject);
            }
        } catch (Exception e) {
        }

        // serviceTime
        try {
            JSONArray jArray = context.getJSONArray("serviceTimes");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject serviceTimeObject = jArray.getJSONObject(j);

                ServiceTime serviceTime = new ServiceTime(serviceTimeObject);
                this.serviceTimes.add(serviceTime);
            }
        } catch (Exception e) {
        }

        //foodsOfIngredientOrigin
        try {
            JSONArray jArray = context.getJSONArray("foodsOfIngredientOrigin");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject IngredientOriginObject = jArray.getJSONObject(j);

                IngredientOrigin ingredientOrigin = new IngredientOrigin(IngredientOriginObject);
                this.ingredientOriginList.add(ingredientOrigin);
            }
        } catch (Exception e) {
        }

        // notServiceIn
        try {
            JSONArray jArray = context.getJSONArray("notServiceIn");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject notServiceInObject = jArray.getJSONObject(j);

                ServiceTime notServiceIn = new ServiceTime(notServiceInObject);
                this.notServiceIn.add(notServiceIn);
            }
        } catch (Exception e) {
        }

        // deliveryTime
        try {
            deliveryTimeObject = context.getJSONObject("deliveryTime");
            deliveryTimeJSONObjectString = deliveryTimeObject.toString();
        } catch (Exception e) {
        }

        // shipmentDiscounts
        try {
            JSONArray shipmentDiscounts = context.getJSONArray("shipmentDiscounts");
            for (int j = 0; j < shipmentDiscounts.length(); j++) {
                JSONObject deliveryDiscountObject = shipmentDiscounts.getJSONObject(j);

                DeliveryDiscount deliveryDiscount = new DeliveryDiscount(deliveryDiscountObject);
                this.shipmentDiscounts.add(deliveryDiscount);
            }
        } catch (Exception e) {
        }

        // storeDiscounts
        try {
            JSONArray storeDiscounts = context.getJSONArray("storeDiscounts");
            for (int j = 0; j < storeDiscounts.length(); j++) {
                JSONObject deliveryDiscountObject = storeDiscounts.getJSONObject(j);

                DeliveryDiscount deliveryDiscount = new DeliveryDiscount(deliveryDiscountObject);
                this.storeDiscounts.add(deliveryDiscount);
            }
        } catch (Exception e) {
        }

        // supportPayMethods
        try {
            JSONArray supportPayMethods = context.getJSONArray("supportPayMethod");
            for (int j = 0; j < supportPayMethods.length(); j++) {
                String payMethod = supportPayMethods.getString(j);
                this.supportPayMethods.add(payMethod);
            }
        } catch (Exception e) {
        }

        // storeProductTags
        try {
            JSONArray storeProductTags = context.getJSONArray("storeProductTags");
            for (int j = 0; j < storeProductTags.length(); j++) {
                JSONObject contextObject = storeProductTags.getJSONObject(j);

                DeliveryMenuTag deliveryMenuTag = new DeliveryMenuTag(contextObject);
                this.storeProductTags.add(deliveryMenuTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // storeTags
        try {
            JSONArray storeTags = context.getJSONArray("storeTags");
            for (int j = 0; j < storeTags.length(); j++) {
                JSONObject contextObject = storeTags.getJSONObject(j);

                DeliveryTag deliveryTag = new DeliveryTag(contextObject);
                this.storeTags.add(deliveryTag);
                // The id goes into the set only after the tag has been added to the list, which
                // keeps the two in step.
                this.storeTagObjectIdSet.add(deliveryTag.objectId);
            }
        } catch (Exception e) {
        }

        // chainStore
        try {
            chainStore = new DeliveryChainStore(context.getJSONObject("chainStore"));
        } catch (Exception e) {
        }

        // storeLinks
        try {
            JSONArray deliveryStoreWebsites = context.getJSONArray("links");
            for (int j = 0; j < deliveryStoreWebsites.length(); j++) {
                JSONObject deliveryStoreWebsiteObject = deliveryStoreWebsites.getJSONObject(j);

                DeliveryStoreWebsite deliveryStoreWebsite = new DeliveryStoreWebsite(deliveryStoreWebsiteObject);
                this.deliveryStoreWebsites.add(deliveryStoreWebsite);
            }
        } catch (Exception e) {
        }

        // suspendTimes
        try {
            JSONArray suspendTimes = context.getJSONArray("suspendTimes");
            for (int j = 0; j < suspendTimes.length(); j++) {
                JSONObject startEndTimeObject = suspendTimes.getJSONObject(j);

                StartEndTime startEndTime = new StartEndTime(startEndTimeObject);
                this.suspendTimes.add(startEndTime);
            }
        } catch (Exception e) {
        }

        // invitedCourierId
        try {
            // The date is parsed before the courier id; if either read fails, both are reset to
            // now and "", so a valid date with no "courier" is not kept.
            JSONObject invitedCourier = context.getJSONObject("invitedCourier");
            this.invitedCourierDate = DateUtils.parseIsoUtc(invitedCourier.getString("inviteDate"));
            this.invitedCourierId = invitedCourier.getString("courier");
        } catch (Exception e) {
            this.invitedCourierDate = new Date();
            this.invitedCourierId = "";
        }

        try {
            this.email = context.getString("email");
        } catch (Exception e) {
        }

        // emptor
        try {
            this.emptor = context.getString("emptor");
        } catch (Exception e) {
        }

        // unifiedBusinessNo
        try {
            this.unifiedBusinessNo = context.getString("unifiedBusinessNo");
        } catch (Exception e) {
        }

        try {
            if (context.has("serviceStatusInfo")) {
                if (context.getJSONObject("serviceStatusInfo").has("lastConfirmedAt")) {
                    hasServiceStatusLastConfirmedDate = true;
                    this.serviceStatusLastConfirmedDate = DateUtils.parseIsoUtc(context.getJSONObject("serviceStatusInfo").getString("lastConfirmedAt"));
                }
            }
        } catch (Exception e) {
        }

        try {
            // From here on each key is checked with has first, so an absent key leaves the default
            // without reaching the catch.
            if (context.has("foodBusinessesRegisteredSeq")) {
                this.foodBusinessesRegisteredSeq = context.getString("foodBusinessesRegisteredSeq");
            }
        } catch (Exception e) {
        }

        try {
            if (context.has("isNoFoodBusinessesRegisteredSeq")) {
                this.isNoFoodBusinessesRegisteredSeq = context.getBoolean("isNoFoodBusinessesRegisteredSeq");
            }
        } catch (Exception e) {
        }

        // The default StoreDeliveryInfo from the top of the constructor is replaced only when the
        // key exists and parses.
        try { // 商家運送服務設置
            if (context.has("storeDeliveryInfo")) {
                this.storeDeliveryInfo = new StoreDeliveryInfo(context.getJSONObject("storeDeliveryInfo"));
            }
        } catch (Exception e) {
        }

        try { // 可否支援平台運送服務
            if (context.has("canSupportPlatformDelivery")) {
                canSupportPlatformDelivery = context.getBoolean("canSupportPlatformDelivery");
            }
        } catch (Exception e) {
        }

        try { // 可否支援外帶服務
            if (context.has("canSupportTakeaway")) {
                canSupportTakeaway = context.getBoolean("canSupportTakeaway");
            }
        } catch (Exception e) {
        }

        try { // 可否支援商家運送服務
            if (context.has("canSupportStoreDelivery")) {
                canSupportStoreDelivery = context.getBoolean("canSupportStoreDelivery");
            }
        } catch (Exception e) {
        }

        try {
            if (context.has("isServiceNotification")) {
                isServiceNotification = context.getBoolean("isServiceNotification");
            }
        } catch (Exception e) {
        }

        try {
            if (context.has("canPrintOutToBuyOrder")) {
                canPrintOutToBuyOrder = context.getBoolean("canPrintOutToBuyOrder");
            }
        } catch (Exception e) {
        }


        try {
            // Names are added to a set, so an item listed twice is stored once.
            if (context.has("itemsNameSoldOut")) {
                JSONArray soldOutJSONArray = context.getJSONArray("itemsNameSoldOut");
                for (int i = 0; i < soldOutJSONArray.length(); i++) {
                    String itemName = soldOutJSONArray.getString(i);
                    soldOutItemsNameSet.add(itemName);
                }
            }
        } catch (Exception e) {
        }
    }

    // business hours, suspension (A09)

    /**
     * The day's service window, as findServiceTime gives it; null on a day without service times.
     */
    public ServiceTime getServiceTimeRange(Date targetDate, long offsetMillisStart, long offsetMillisEnd) {
        return findServiceTime(targetDate, offsetMillisStart, offsetMillisEnd);
    }

    /**
     * Same value as getSuspendRemainingMillis, including -1 when there is no suspension end.
     */
    public long getSuspendDuration() {
        return getSuspendRemainingMillis();
    }

    /**
     * Same value as getSuspendRemainingMillis.
     */
    public long remainingSuspendMillis() {
        return getSuspendRemainingMillis();
    }
}
