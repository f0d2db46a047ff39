/*
 * Holds a delivery region built from JSON: its name, announcement, id, service and excluded time
 * ranges, shipment options, discounts, visible store tags and expected gaps. Both constructors
 * start every list empty and leave adminShipment null. The JSON constructor then fills each field
 * in its own try block, so a missing or malformed key leaves only that field at its default.
 * Nested objects are handed to the ServiceTime, DeliveryShipment and DeliveryDiscount
 * constructors.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryRegion extends BaseModel implements Serializable {

    public String name, announce, objectId;
    public ArrayList<ServiceTime> serviceTimes;
    public ArrayList<ServiceTime> notServiceIn;
    public ArrayList<DeliveryShipment> shipments;
    public ArrayList<DeliveryDiscount> storeDiscounts;
    public ArrayList<DeliveryDiscount> shipmentDiscounts;
    public ArrayList<String> visibleStoreTags;
    public ArrayList<Integer> expectedGaps;
    /**
     * Neither constructor assigns this, so it is null after construction.
     */
    public DeliveryShipment adminShipment;

    public DeliveryRegion() {
        super();
        this.name = "";
        this.announce = "";
        this.objectId = "";
        this.serviceTimes = new ArrayList<>();
        this.notServiceIn = new ArrayList<>();
        this.shipments = new ArrayList<>();
        this.storeDiscounts = new ArrayList<>();
        this.shipmentDiscounts = new ArrayList<>();
        this.visibleStoreTags = new ArrayList<>();
        this.expectedGaps = new ArrayList<>();
        this.adminShipment = null;
    }
    public DeliveryRegion(JSONObject jsonObject) {
        super(jsonObject);

        // Defaults are set before parsing so that a key that fails to read leaves an empty value
        // rather than null.
        this.name = "";
        this.announce = "";
        this.objectId = "";
        this.serviceTimes = new ArrayList<>();
        this.notServiceIn = new ArrayList<>();
        this.shipments = new ArrayList<>();
        this.storeDiscounts = new ArrayList<>();
        this.shipmentDiscounts = new ArrayList<>();
        this.visibleStoreTags = new ArrayList<>();
        this.expectedGaps = new ArrayList<>();
        this.adminShipment = null;

        try{
            this.name = jsonObject.getString("name");
        }catch(Exception e){
        }

        try{
            this.announce = jsonObject.getString("announce");
        }catch(Exception e){
        }

        try{
            this.objectId = jsonObject.getString("objectId");
        }catch(Exception e){
        }

        // One try wraps the whole loop, so if an element fails, entries already added stay and the
        // rest of the array is skipped. The same holds for each array below.
        try{
            JSONArray serviceTimesArray = jsonObject.getJSONArray("serviceTimes");
            for(int i =0 ; i < serviceTimesArray.length(); i ++){
                JSONObject serviceTime = serviceTimesArray.getJSONObject(i);
                this.serviceTimes.add(new ServiceTime(serviceTime));
            }
        }catch(Exception e){
        }

        try{
            // Parsed exactly like serviceTimes, into its own list.
            JSONArray notServiceInArray = jsonObject.getJSONArray("notServiceIn");
            for(int i =0 ; i < notServiceInArray.length(); i ++){
                JSONObject serviceTime = notServiceInArray.getJSONObject(i);
                this.notServiceIn.add(new ServiceTime(serviceTime));
            }
        }catch(Exception e){
        }

        try{
            JSONArray shipmentsArray = jsonObject.getJSONArray("shipments");
            for(int i =0 ; i < shipmentsArray.length(); i ++){
                DeliveryShipment  shipment = new DeliveryShipment(shipmentsArray.getJSONObject(i));
                this.shipments.add(shipment);
            }
        }catch(Exception e){
        }

        try{
            JSONArray arr = jsonObject.getJSONArray("storeDiscounts");
            for(int i =0 ; i < arr.length(); i ++){
                this.storeDiscounts.add(new DeliveryDiscount(arr.getJSONObject(i)));
            }
        }catch(Exception e){
        }

        try{
            JSONArray arr = jsonObject.getJSONArray("shipmentDiscounts");
            for(int i =0 ; i < arr.length(); i ++){
                this.shipmentDiscounts.add(new DeliveryDiscount(arr.getJSONObject(i)));
            }
        }catch(Exception e){
        }

        try{
            JSONArray arr = jsonObject.getJSONArray("visibleStoreTags");
            for(int i =0 ; i < arr.length(); i ++){
                String item = arr.getString(i);
                this.visibleStoreTags.add(item);
            }
        }catch(Exception e){
        }

        // A non-numeric element ends parsing of this list, and the gaps read before it are kept.
        try{
            JSONArray arr = jsonObject.getJSONArray("expectedGaps");
            for(int i =0 ; i < arr.length(); i ++){
                Integer item = arr.getInt(i);
                this.expectedGaps.add(item);
            }
        }catch(Exception e){
        }
    }
}
