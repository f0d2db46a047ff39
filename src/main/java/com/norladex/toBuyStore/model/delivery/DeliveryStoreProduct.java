/*
 * Builds a store product from JSON, including images, customization options, menu tags, supply
 * periods and order types. Nested lists of sub-level and main products are parsed recursively with
 * this same constructor. Every field gets a default first, then each key is read in its own try
 * block, so a missing or malformed key affects only its field. Calories and daily supply carry
 * flags saying whether a number was read. Customization and tag failures are logged through
 * DebugLog, while the rest are dropped silently.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.model.BaseModel;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.file.FileObject;

import app.core.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryStoreProduct extends BaseModel
        implements Serializable {

    public String name, description, objectId;
    public ArrayList<FileObject> images;
    public ArrayList<DeliveryStoreProductOption> customizations;
    public ArrayList<DeliveryMenuTag> productTags;
    public int basicPrice;
    public double calories;
    public boolean hasCalories;
    public int dailySupply;
    public boolean hasDailySupplyLimit;
    public boolean isForBoundToBeSubLevel;
    public List<ServiceTime> supplyPeriod;
    public List<ProductOrderType> orderTypes;
    public List<DeliveryStoreProduct> subLevelToBuyStoreProducts;
    public List<DeliveryStoreProduct> mainToBuyStoreProducts;
    /**
     * Boxed Booleans, but both constructors and getBoolean always give them a non-null value.
     */
    public Boolean isSoldOut, isOnShelf;
    public String toBuyStore;

    public DeliveryStoreProduct(JSONObject jo) {
        super(jo);
        this.name = "";
        this.basicPrice = 0;
        this.description = "";
        this.toBuyStore = "";
        this.objectId = "";
        this.isSoldOut = false;
        this.isOnShelf = false;
        this.calories = 0;

        this.dailySupply = 0;
        this.hasCalories = false;
        this.hasDailySupplyLimit = false;
        this.isForBoundToBeSubLevel = false;
        this.supplyPeriod = new ArrayList<>();
        this.subLevelToBuyStoreProducts = new ArrayList<>();
        this.mainToBuyStoreProducts = new ArrayList<>();
        this.images = new ArrayList<FileObject>();
        this.customizations = new ArrayList<DeliveryStoreProductOption>();
        this.productTags = new ArrayList<>();
        this.orderTypes = new ArrayList<>();

        try{
            this.name = jo.getString("name");
        }catch(Exception e){

        }

        try{
            this.basicPrice = jo.getInt("basicPrice");
        }catch(Exception e){

        }

        try{
            this.description = jo.getString("description");
        }catch(Exception e){

        }

        try{
            this.toBuyStore = jo.getString("toBuyStore");
        }catch(Exception e){

        }

        try{
            this.isSoldOut = jo.getBoolean("isSoldOut");
        }catch(Exception e){

        }

        // The JSON key is "onShelf", not "isOnShelf".
        try{
            this.isOnShelf = jo.getBoolean("onShelf");
        }catch(Exception e){

        }

        try{
            // An absent key sets -1, and a present but non-numeric value throws and leaves 0. The
            // second read further down decides hasCalories, so the flag, not this value, tells
            // whether calories were read.
            this.calories = jo.has("calories") ? jo.getDouble("calories") : -1f;
        }catch(Exception e){

        }

        try{
            this.objectId = jo.getString("objectId");
        }catch(Exception e){

        }

        // There is no has() check, so an absent images key simply leaves the list empty.
        try{
            JSONArray images = jo.getJSONArray("images");
            for(int i =0; i < images.length(); i ++){
                JSONObject image = images.getJSONObject(i);
                this.images.add(new FileObject(image));
            }
        }catch(Exception ignored){

        }

        try{
            if(jo.has("supplyPeriod")){
                JSONArray supplyPeriod = jo.getJSONArray("supplyPeriod");
                for(int i =  0; i  < supplyPeriod.length(); i ++){
                    JSONObject item = supplyPeriod.getJSONObject(i);
                    this.supplyPeriod.add(new ServiceTime(item));
                }
            }
        }catch(Exception e){

        }

        try{
            // The JSON key is spelled "sublevelToBuyStoreProducts" with a lower-case l. Each
            // element becomes a full DeliveryStoreProduct, so nesting goes as deep as the JSON
            // does.
            if( jo.has("sublevelToBuyStoreProducts")){
                JSONArray subLevelArray = jo.getJSONArray("sublevelToBuyStoreProducts");
                for(int i =  0; i < subLevelArray.length(); i ++){
                    JSONObject item = subLevelArray.getJSONObject(i);
                    this.subLevelToBuyStoreProducts.add(new DeliveryStoreProduct(item));
                }
            }
        }catch(Exception e){

        }

        try{
            if( jo.has("mainToBuyStoreProducts")){
                JSONArray mainLevelArray = jo.getJSONArray("mainToBuyStoreProducts");
                for(int i =  0; i < mainLevelArray.length(); i ++){
                    JSONObject item = mainLevelArray.getJSONObject(i);
                    this.mainToBuyStoreProducts.add(new DeliveryStoreProduct(item));
                }
            }
        }catch(Exception e){

        }

        // There is no has() check, so a missing customizations key also reaches the catch. That
        // catch logs the error and prints a stack trace.
        try{
            JSONArray customizations = jo.getJSONArray("customizations");
            for(int i =0; i < customizations.length(); i ++){
                JSONObject item = customizations.getJSONObject(i);
                this.customizations.add(new DeliveryStoreProductOption(item));
            }
            DebugLog.log("TEST: customizations: size:"+this.customizations.size());
        }catch(Exception ignored){
            DebugLog.log("TEST: customizations: error: "+ignored.toString());
            ignored.printStackTrace();
        }

        try{
            // Guarded by has(), so an absent key logs nothing; only a malformed array or tag
            // reaches the error log.
            if(jo.has("productTags")){
                JSONArray productTags = jo.getJSONArray("productTags");
                for(int i =0; i < productTags.length(); i ++){
                    JSONObject item = productTags.getJSONObject(i);
                    this.productTags.add(new DeliveryMenuTag(item));
                }
                DebugLog.log("TEST: MenuTags: size:"+this.productTags.size());
            }
        }catch(Exception ignored){
            DebugLog.log("TEST: MenuTags: error: "+ignored.toString());
            ignored.printStackTrace();
        }

        try{
            this.calories = jo.getDouble("calories");
            this.hasCalories = true;
        }catch(Exception e){
            this.hasCalories = false;
        }

        // hasDailySupplyLimit is true only when dailySupply was read as a number; otherwise
        // dailySupply stays 0.
        try{
            this.dailySupply = jo.getInt("dailySupply");
            this.hasDailySupplyLimit = true;
        }catch(Exception e){
            this.hasDailySupplyLimit = false;
        }

        try{
            // The JSON key is "isForBoundToBeSublevel" with a lower-case l.
            this.isForBoundToBeSubLevel = jo.getBoolean("isForBoundToBeSublevel");
        }catch(Exception e){

        }

        // Each string is matched against typeJsonKey of every ProductOrderType. A string with no
        // match is added as ProductOrderType.none rather than dropped, so the list keeps the
        // JSON's length and order. For example, ["x"] with no matching key gives [none].
        try{
            JSONArray orderTypes = jo.getJSONArray("orderTypes");
            for(int i =0; i < orderTypes.length(); i ++){
                ProductOrderType orderType = ProductOrderType.none;
                String type = orderTypes.getString(i);
                for (ProductOrderType i_orderType : ProductOrderType.values()){
                    if(i_orderType.typeJsonKey.equals(type)){
                        orderType = i_orderType;
                        break;
                    }
                }
                this.orderTypes.add(orderType);
            }
        }catch(Exception ignored){

        }
    }

    /**
     * Sets the same defaults as the JSON constructor, including calories 0 with hasCalories false.
     */
    public DeliveryStoreProduct() {
        super();
        this.name = "";
        this.basicPrice = 0;
        this.description = "";
        this.toBuyStore = "";
        this.objectId = "";
        this.isSoldOut = false;
        this.isOnShelf = false;
        this.calories = 0;

        this.dailySupply = 0;
        this.hasCalories = false;
        this.hasDailySupplyLimit = false;
        this.isForBoundToBeSubLevel = false;
        this.supplyPeriod = new ArrayList<>();
        this.subLevelToBuyStoreProducts = new ArrayList<>();
        this.mainToBuyStoreProducts = new ArrayList<>();
        this.images = new ArrayList<FileObject>();
        this.customizations = new ArrayList<DeliveryStoreProductOption>();
        this.productTags = new ArrayList<>();
        this.orderTypes = new ArrayList<>();
    }

    public String getObjectId(){
        return objectId;
    }


}
