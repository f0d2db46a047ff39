/*
 * Holds one delivery region read from a JSON object: name, announcement, a contact phone, service
 * and non-service time windows, shipment options, store and shipment discounts, visible store tags
 * and expected gaps. Each key is read in its own try block, so a missing or malformed key leaves
 * that field at its initializer and parsing moves on to the next key. The nested entries are built
 * by the ServiceTime, DeliveryOptionItem and DeliveryDiscount constructors.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import app.customerpurchase.geocode.DeliveryOptionItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryRegion implements Serializable {
    public String name = "";
    public String announce = "";
    public String objectId = "";
    public ArrayList<ServiceTime> serviceTimes = new ArrayList<>();  // 服务时段;
    public ArrayList<ServiceTime> notServiceIn = new ArrayList<>();  // 不服务时段;
    public ArrayList<DeliveryOptionItem> shipments = new ArrayList<>();  // 送货方式;
    public ArrayList<DeliveryDiscount> storeDiscounts = new ArrayList<>();  // 商品打折;
    public ArrayList<DeliveryDiscount> shipmentDiscounts = new ArrayList<>(); // 送货费打折
    public ArrayList<String> visibleStoreTags = new ArrayList<>();
    public ArrayList<Integer> expectedGaps = new ArrayList<>();  // 预计送货时间;
    /**
     * The JSON constructor never sets this, so it stays a fresh DeliveryOptionItem unless other
     * code assigns it.
     */
    public DeliveryOptionItem adminShipment = new DeliveryOptionItem();  // 管理员送货方式;
    public String landingPageType = "";

    public String phones = "";

    /**
     * No exception leaves this constructor, so an empty JSON object gives the same state as the
     * no-argument constructor.
     */
    public DeliveryRegion (JSONObject reg) {
        try {
            this.name = reg.getString("name");
        } catch (Exception e) {
        }
        try {
            this.announce = reg.getString("announce");
        } catch (Exception e) {
        }
        try {
            this.objectId = reg.getString("objectId");
        } catch (Exception e) {
        }
        // Only the first element of the phones array is kept. A missing key or an empty array
        // throws here, prints the stack trace and leaves phones empty.
        try {
            this.phones = reg.getJSONArray("phones").getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If an array fails partway through, the entries already added stay. For example, if
            // element 2 of three is not an object, serviceTimes keeps elements 0 and 1. The other
            // list blocks behave the same way.
            JSONArray servicetimes = reg.getJSONArray("serviceTimes");
            for (int i = 0; i<servicetimes.length(); i++) {
                JSONObject jo = servicetimes.getJSONObject(i);
                ServiceTime st = new ServiceTime(jo);
                this.serviceTimes.add(st);
            }
        } catch (Exception e) {
        }

        //不服务时段
        try {
            JSONArray notservicein = reg.getJSONArray("notServiceIn");
            for (int i = 0; i<notservicein.length(); i++) {
                JSONObject jo = notservicein.getJSONObject(i);
                ServiceTime st = new ServiceTime(jo);
                this.notServiceIn.add(st);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray deliveryoptions = reg.getJSONArray("shipments");
            for (int i = 0; i<deliveryoptions.length(); i++) {
                DeliveryOptionItem doi = new DeliveryOptionItem(deliveryoptions.getJSONObject(i));
                this.shipments.add(doi);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray storediscounts = reg.getJSONArray("storeDiscounts");
            for (int i = 0; i<storediscounts.length(); i++) {
                DeliveryDiscount dd = new DeliveryDiscount(storediscounts.getJSONObject(i));
                this.storeDiscounts.add(dd);
            }
        } catch (Exception e) {
        }



        try {
            JSONArray shipmentdiscounts = reg.getJSONArray("shipmentDiscounts");
            for (int i = 0; i<shipmentdiscounts.length(); i++) {
                DeliveryDiscount dd = new DeliveryDiscount(shipmentdiscounts.getJSONObject(i));
                this.shipmentDiscounts.add(dd);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray visiblestoretags = reg.getJSONArray("visibleStoreTags");
            for (int i =0; i<visiblestoretags.length(); i++) {
                String val = visiblestoretags.getString(i);
                this.visibleStoreTags.add(val);
            }
        } catch (Exception e) {
        }

        try {
            JSONArray expectedgaps = reg.getJSONArray("expectedGaps");
            for (int i = 0; i<expectedgaps.length(); i++) {
                // Each entry is read as an int and boxed. An entry that cannot be read as an int
                // ends the loop.
                int val = expectedgaps.getInt(i);
                this.expectedGaps.add(Integer.valueOf(val));
            }
        } catch (Exception e) {
        }

        try {
            this.landingPageType = reg.getString("landingPageType");
        } catch (Exception e) {
        }

    }

    /**
     * Leaves every field at its initializer. DeliveryStore uses it to give currentRegion a
     * non-null, empty value.
     */
    public DeliveryRegion() {
    }

}
