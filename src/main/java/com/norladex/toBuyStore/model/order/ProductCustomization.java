/*
 * Holds one customization option group for a product: a title, a list of choices, quantity bounds,
 * a repeat flag and a single or multiple select type, read from JSON key by key with failures
 * ignored. clone gives a copy whose choice list can be changed without touching the original's.
 */
package com.norladex.toBuyStore.model.order;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCustomization extends BaseModel implements Serializable, Cloneable{
	public String title ="";
	public ArrayList<com.norladex.toBuyStore.model.order.CustomizationItem> items =new ArrayList<>();
    public int quantityMin =0;
    public int quantityMax =0;
    public boolean isRepeatable =false;
    public com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption.SelectType selectType =com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption.SelectType.single;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies fields shallowly, so the items list is rebuilt from each item's
        // clone(); otherwise both objects would share one list.
        ProductCustomization copy = (ProductCustomization) super.clone();
        ArrayList<CustomizationItem> list = new ArrayList<>();
        for(CustomizationItem item : copy.items){
        	list.add((CustomizationItem) item.clone());
        }
        copy.items = list;
        return copy;
    }
    
	public ProductCustomization(){
		
	}
	
	public ProductCustomization(JSONObject json){
		this.selectType = com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption.SelectType.single;
		try {
			if (json.has("selectType")) {
				// valueOf is case-sensitive and throws for an unknown name, and the catch then
				// falls back to single.
				this.selectType = com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption.SelectType.valueOf(json.getString("selectType"));
			}
		} catch (Exception e1) {
			this.selectType = com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption.SelectType.single;
		}
		try {
			this.title = json.getString("title");
		} catch (Exception e2) {}
		try{
			// A bad element stops the loop but keeps the items already added; a missing "items"
			// leaves the list empty.
			JSONArray array = json.getJSONArray("items");
            for(int i = 0;i<array.length();i++){
            	CustomizationItem item = new CustomizationItem(array.getJSONObject(i));
                this.items.add(item);
   			}
		}catch (Exception e3) {}
		try{
			// A missing or non-integer quantity bound leaves it at 0.
			this.quantityMin = json.getInt("quantityMin");
		}catch (Exception e4) {}
		try{
			this.quantityMax = json.getInt("quantityMax");
		}catch (Exception e5) {}
		try{
			this.isRepeatable = json.getBoolean("isRepeatable");
		}catch (Exception e6) {}
	}
}
