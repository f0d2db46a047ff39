/*
 * Holds one store's profile read from a JSON object: contact and address data, coordinates,
 * rating, images, service windows, discounts, payment methods, tags, links, comment counts and
 * feature flags. The constructor reads each key in its own try block, so a missing or malformed
 * key leaves only that field at its default and the remaining keys are still read. Nested entries
 * are built by the ServiceTime, DeliveryDiscount, DeliveryMenuTag, DeliveryTag,
 * DeliveryChainStore, DeliveryStoreWebsite and FileObject constructors. storeTags and
 * storeTagObjectIdSet are filled together, so membership checks by tag objectId can use the set.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import com.norladex.toBuyStore.model.file.FileObject;

import app.core.DebugLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryStore implements Serializable {
    public String name = "";
    public ArrayList<String> phones = new ArrayList<String>();
    public String address = "";
    public String addressCity = "";
    public String addressArea = "";
    public String addressDetail = "";
    public double lat = 0;
    public double lng = 0;
    public String description = "";
    public String category = "";
    /**
     * Filled from the JSON key "expectedGap", not "storeExpectedGap".
     */
    public int storeExpectedGap = 0;
    public double star = 0;
    /**
     * Holds a single value, that of the last shipments entry read, not a list.
     */
    public String shipmentsValue = "";
    public ArrayList<FileObject> images = new ArrayList<FileObject>();
    public ArrayList<FileObject> menuImages = new ArrayList<FileObject>();
    public ArrayList<FileObject> publicityImages = new ArrayList<FileObject>();
    public ArrayList<ServiceTime> notServiceIn = new ArrayList<ServiceTime>();  // 不服务时段;
    public ArrayList<ServiceTime> serviceTimes = new ArrayList<ServiceTime>();
    public ArrayList<DeliveryDiscount> shipmentDiscounts = new ArrayList<DeliveryDiscount>();
    public ArrayList<DeliveryDiscount> storeDiscounts = new ArrayList<DeliveryDiscount>();
    public HashSet<String> supportPayMethods = new HashSet<String>() ;
    public ArrayList<DeliveryMenuTag> storeProductTags = new ArrayList<DeliveryMenuTag>();
    public ArrayList<DeliveryTag> storeTags = new ArrayList<DeliveryTag>();
    /**
     * Holds the objectId of every tag added to storeTags. Duplicates collapse here but not in the
     * list.
     */
    public HashSet<String> storeTagObjectIdSet = new HashSet<String>();
    public ArrayList<DeliveryStoreWebsite> deliveryStoreWebsites = new ArrayList<DeliveryStoreWebsite>();
    public ArrayList<TagCommentary> tagCountOfCommentary = new ArrayList<TagCommentary>();
    /**
     * Stays null when the JSON has no chainStore object or its constructor throws.
     */
    public DeliveryChainStore chainStore;
    public boolean canTakeout = false;
    public boolean canBook = false;
    public boolean canDelivery = false;
    public boolean canCustomerPurchase = false;
    /**
     * Has no initializer, so it is 0 when the key is absent.
     */
    public int commentaryCount;
    /**
     * Not read from JSON by either constructor, so it stays 0 unless other code sets it.
     */
    public double virtualDistance = 0;
    public boolean enableByPassService = false;
    public boolean enableYwDeliveryService = false;
    public String promotionalMsg = "";
    public boolean populateOnYwDelivery = false;
    public boolean hasStructuredMenu = false;
    public boolean hadAccountLoggedIn = false;
    public String freeCallState = "";
    public String placeId = "";
    public String purchaseInfo = "";
    public String objectId = "";
    /**
     * The JSON constructor sets this to an empty DeliveryRegion and never fills it from the store
     * JSON. The no-argument constructor leaves it null.
     */
    public DeliveryRegion currentRegion;
    public float recommendation = 0;

    /**
     * Pairs a label with its count, built from one tagCountOfCommentary entry.
     */
    public static class TagCommentary implements Serializable {
        public int count = 0;
        public String label = "";

        public TagCommentary (
                int count,
                String title
        ) {
            this.count = count;
            this.label = title;
        }
    }

    /**
     * Returns the first phone in list order, or an empty string when the list is empty, so callers
     * need no size check.
     */
    public String getFirstPhone() {
        if(this.phones.size() > 0) {
            return this.phones.get(0);
        } else {
            return "";
        }
    }

    /**
     * A null or empty JSON object yields a store with every field at its default, except
     * currentRegion, which is always non-null here.
     */
    public DeliveryStore(JSONObject store) {
        this.currentRegion = new DeliveryRegion();

        try {
            this.name = store.getString("name");
        } catch (Exception e) {
        }

        try {
            JSONArray phones = store.getJSONArray("phones");
            for (int i = 0; i<phones.length(); i++) {
                String pnum = phones.getString(i);
                this.phones.add(pnum);
            }
        } catch (Exception e) {
        }

        try {
            this.addressCity = store.getString("addressCity");
        } catch (Exception e) {
        }

        try {
            this.addressArea = store.getString("addressArea");
        } catch (Exception e) {
        }

        try {
            this.addressDetail = store.getString("addressDetail");
        } catch (Exception e) {
        }


        try {
            // Joins the parts with no separator, so city "A", area "B" and detail "C" give "ABC".
            // A part absent from the JSON adds an empty string.
            this.address = this.addressCity + this.addressArea + this.addressDetail;
        } catch (Exception e) {
        }


        try {
            // If loc has only one element, lng is set and reading index 1 throws, so lat stays 0.
            JSONArray loc = store.getJSONArray("loc");
            this.lng = loc.getDouble(0);  // loc[0] is lng
            this.lat = loc.getDouble(1);  // loc[1] is lat
        } catch (Exception e) {
        }

        try {
            this.description = store.getString("description");
        } catch (Exception e) {
        }

        try {
            this.category = store.getString("category");
        } catch(Exception e) {
        }


        try {
            this.storeExpectedGap = store.getInt("expectedGap");
        } catch (Exception e) {
        }

        try {
            // Rounded to one decimal place with HALF_UP through BigDecimal.valueOf: 4.25 becomes
            // 4.3 and 3.14 becomes 3.1. A missing key leaves star at 0.
            this.star = store.getDouble("star");
            BigDecimal b = BigDecimal.valueOf(this.star);
            this.star = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
        }

        try {
            JSONArray shipments = store.getJSONArray("shipments");
            // Each entry overwrites shipmentsValue, so values "a" then "b" leave "b". An entry
            // without a value stops the loop and keeps the previous value. Any failure in this
            // block, including a missing key, prints a stack trace.
            for (int i = 0; i<shipments.length(); i++) {
                JSONObject jo = shipments.getJSONObject(i);
                String val = jo.getString("value");
                this.shipmentsValue = val;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            JSONArray images = store.getJSONArray("images");
            for (int i = 0; i<images.length(); i++) {
                JSONObject jo = images.getJSONObject(i);
                FileObject imageUrl = new FileObject(jo);
                this.images.add(imageUrl);
            }
        } catch (Exception e) {
        }


        try {
            JSONArray publicity_images = store.getJSONArray("publicityImages");
            for (int i = 0; i<publicity_images.length(); i++) {
                JSONObject jo = publicity_images.getJSONObject(i);
                FileObject imageUrl = new FileObject(jo);
                this.publicityImages.add(imageUrl);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray menu_images = store.getJSONArray("menuImages");
            for (int i = 0; i<menu_images.length(); i++) {
                JSONObject jo = menu_images.getJSONObject(i);
                FileObject imageUrl = new FileObject(jo);
                this.menuImages.add(imageUrl);
            }
        } catch (Exception e) {
        }


        try {
            JSONArray servicetime = store.getJSONArray("serviceTimes");
            for (int i = 0; i<servicetime.length(); i++) {
                JSONObject jo = servicetime.getJSONObject(i);
                ServiceTime st = new ServiceTime(jo);
                this.serviceTimes.add(st);
            }
        } catch (Exception e) {
        }


        //不服务时段
        try {
            JSONArray notservicein = store.getJSONArray("notServiceIn");
            for (int i = 0; i<notservicein.length(); i++) {
                JSONObject jo = notservicein.getJSONObject(i);
                ServiceTime st = new ServiceTime(jo);
                this.notServiceIn.add(st);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray shipmentdiscounts = store.getJSONArray("shipmentDiscounts");
            for (int i = 0; i<shipmentdiscounts.length(); i++) {
                JSONObject jo = shipmentdiscounts.getJSONObject(i);
                DeliveryDiscount dd = new DeliveryDiscount(jo);
                this.shipmentDiscounts.add(dd);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray storediscounts = store.getJSONArray("storeDiscounts");
            for (int i = 0; i<storediscounts.length(); i++) {
                JSONObject jo = storediscounts.getJSONObject(i);
                DeliveryDiscount dd = new DeliveryDiscount(jo);
                this.storeDiscounts.add(dd);
            }
        } catch (Exception e) {
        }

        try {
            // Read from the JSON key "supportPayMethod". The HashSet drops repeated method
            // strings.
            JSONArray supportpaymethods = store.getJSONArray("supportPayMethod");
            for (int i=0; i<supportpaymethods.length(); i++) {
                String val = supportpaymethods.getString(i);
                this.supportPayMethods.add(val);
            }
        } catch (Exception e) {
        }


        try {
            JSONArray storeproducttags = store.getJSONArray("storeProductTags");
            for (int i=0; i<storeproducttags.length(); i++) {
                JSONObject jo = storeproducttags.getJSONObject(i);
                DeliveryMenuTag dmt = new DeliveryMenuTag(jo);
                this.storeProductTags.add(dmt);
            }
        } catch (Exception e) {
        }


        try {
            // Each tag's objectId goes into storeTagObjectIdSet right after the tag is added to
            // the list. If a later entry fails, the two still agree on the entries read so far.
            JSONArray storeTags = store.getJSONArray("storeTags");
            for (int i=0; i<storeTags.length(); i++) {
                JSONObject jo = storeTags.getJSONObject(i);
                DeliveryTag dt = new DeliveryTag(jo);
                this.storeTags.add(dt);
                this.storeTagObjectIdSet.add(dt.objectId);
            }
        } catch (Exception e) {
        }


        try {
            JSONObject chainstore = store.getJSONObject("chainStore");
            this.chainStore = new DeliveryChainStore(chainstore);
        } catch (Exception e) {
        }


        try {
            // Store links come from the JSON key "links".
            JSONArray storeLinks = store.getJSONArray("links");
            for (int i=0; i<storeLinks.length(); i++) {
                JSONObject jo = storeLinks.getJSONObject(i);
                DeliveryStoreWebsite dt = new DeliveryStoreWebsite(jo);
                this.deliveryStoreWebsites.add(dt);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray tagcountofcommentary = store.getJSONArray("tagCountOfCommentary");
            for (int i=0; i<tagcountofcommentary.length(); i++) {
                JSONObject jo = tagcountofcommentary.getJSONObject(i);
                // An entry without count or label throws and ends the loop, keeping the entries
                // already added.
                TagCommentary tc = new TagCommentary(jo.getInt("count"), jo.getString("label"));
                this.tagCountOfCommentary.add(tc) ;
            }
        } catch (Exception e) {
        }

        try {
            this.canTakeout = store.getBoolean("canTakeout");
        } catch (Exception e) {
        }


        try {
            this.canBook = store.getBoolean("canBook");
        } catch (Exception e) {
        }

        try {
            this.canDelivery = store.getBoolean("canDelivery");
        } catch (Exception e) {
        }

        try {
            this.canCustomerPurchase = store.getBoolean("canCustomerPurchase");
        } catch (Exception e) {
        }

        try {
            this.commentaryCount = store.getInt("commentaryCount");
        } catch (Exception e) {
        }

        try {
            this.enableByPassService = store.getBoolean("enableByPassService");
        } catch (Exception e) {
        }

        try {
            this.enableYwDeliveryService = store.getBoolean("enableYwDeliveryService");
        } catch (Exception e) {
        }

        try {
            this.promotionalMsg = store.getString("promotionalMsg");
        } catch (Exception e) {
        }

        try {
            this.populateOnYwDelivery = store.getBoolean("populateOnYwDelivery");
        } catch (Exception e) {
        }

        try {
            this.hasStructuredMenu = store.getBoolean("hasStructuredMenu");
        } catch (Exception e) {
        }

        try {
            this.hadAccountLoggedIn = store.getBoolean("hadAccountLoggedIn");
        } catch (Exception e) {
        }

        try {
            this.freeCallState = store.getString("freeCallState");
        } catch (Exception e) {
        }

        try {
            // placeId comes from the nested thirdPartyMap object. If that object or its placeId
            // key is absent, placeId stays empty.
            JSONObject jo = store.getJSONObject("thirdPartyMap");
            this.placeId = jo.getString("placeId");
        } catch (Exception e) {
        }

        try {
            // The value is logged through DebugLog once it is read. A missing key prints a stack
            // trace instead and leaves purchaseInfo empty.
            this.purchaseInfo = store.getString("purchaseInfo");
            DebugLog.log("purchaseInfo==" + this.purchaseInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Read as a double and narrowed to float, so digits beyond float precision are lost.
            this.recommendation = (float)store.getDouble("recommendation");
        } catch (Exception e) {
        }

        try {
            this.objectId = store.getString("objectId");
        } catch (Exception e) {
        }
    }

    /**
     * Leaves currentRegion and chainStore null and every other field at its initializer.
     */
    public DeliveryStore() {
    }
}
