/*
 * Pairs one ingredient name with the origins listed for it, both read from a JSON object whose
 * missing keys leave "" and an empty list. The getters hand back the fields themselves, so a
 * change made through getOriginList shows in this object.
 */
package com.norladex.toBuyStore.model.store;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IngredientOrigin extends BaseModel implements Serializable {



    public java.lang.String getIngredient() {
        return ingredient;
    }

    public ArrayList<String> getOriginList() {
        return originList;
    }

    public java.lang.String ingredient = "";

    public IngredientOrigin(JSONObject context) {
        super(context);

        try {
            ingredient = context.getString("ingredient");
        } catch (Exception e) {
        }


        // Each origin is read as a string; a non-string element stops the loop and keeps the
        // origins read before it.
        try {
            if (context.has("origin")) {
                JSONArray origin = context.getJSONArray("origin");
                for (int j = 0; j < origin.length(); j++) {
                    String product = origin.getString(j);
                    this.originList.add(product);
                }
            }
        } catch (Exception e) {
        }



    }
    /**
     * Created at declaration, so the list exists even after the no-arg constructor.
     */
    public java.util.ArrayList<java.lang.String> originList = new ArrayList<String>();


    public IngredientOrigin() {

    }
}
