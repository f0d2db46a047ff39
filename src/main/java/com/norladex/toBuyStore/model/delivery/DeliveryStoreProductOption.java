/*
 * Describes one product customization read from JSON: whether one or several items may be chosen,
 * a title, the item list, quantity bounds and whether items may repeat. Field initializers supply
 * every default. The no-argument constructor relies on them alone, and the JSON constructor
 * overwrites only the keys it can read.
 */
package com.norladex.toBuyStore.model.delivery;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.BaseModel;
import com.norladex.toBuyStore.model.order.OptionItem;

import app.core.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryStoreProductOption extends BaseModel
        implements Serializable {

    public SelectType selectType = SelectType.single;
    public String title = "";
    public ArrayList<OptionItem> items = new ArrayList<>();
    public int quantityMin = 0;
    public int quantityMax = 0;
    public boolean isRepeatable = false;

    /**
     * Each select type carries a string resource id for its label.
     */
    public enum SelectType {
        single(R.string.store_product_add_customization_select_type_single),
        multiple(R.string.store_product_add_customization_select_type_multiple)
        ;
        public int titleResId;
        SelectType(int resId) { this.titleResId = resId; }
    }

    public DeliveryStoreProductOption(JSONObject jo) {
        super(jo);

        // valueOf needs the exact constant name, "single" or "multiple". Any other text throws and
        // falls back to single, and an absent key leaves the initializer's single.
        try {
            if (jo.has("selectType"))
                this.selectType = SelectType.valueOf(jo.getString("selectType"));
        } catch (Exception ignored) {
            this.selectType = SelectType.single;
        }

        try{
            this.title = jo.getString("title");
        }catch(Exception e){

        }

        // Items parsed before a failure stay in the list, and the log line is skipped in that
        // case.
        try{
            JSONArray items = jo.getJSONArray("items");
            for(int i =0; i < items.length(); i ++){
                JSONObject item = items.getJSONObject(i);
                this.items.add(new OptionItem(item));
            }
            DebugLog.log("TEST: items: title:"+title+" size:"+this.items.size());
        }catch(Exception ignored){
        }

        // Both bounds default to 0 and are not checked against each other.
        try{
            this.quantityMin = jo.getInt("quantityMin");
        }catch(Exception e){
        }

        try{
            this.quantityMax = jo.getInt("quantityMax");
        }catch(Exception e){
        }

        try{
            this.isRepeatable = jo.getBoolean("isRepeatable");
        }catch(Exception e){
        }

    }

    public DeliveryStoreProductOption() {
        super();
    }
}
