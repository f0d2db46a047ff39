/*
 * Holds one store product's fields, with defaults only. There is no constructor that parses data,
 * so other code fills the public fields directly.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import com.norladex.toBuyStore.model.file.FileObject;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryStoreProduct implements Serializable {
    public String name = "";
    public int basicPrice = 0;
    public String description = "";
    public String toBuyStore = "";
    public String objectId = "";
    /**
     * A boxed Boolean, so other code can set it to null, unlike the primitive hasCalories.
     */
    public Boolean isSoldOut = false;
    public ArrayList<FileObject> images = new ArrayList<>();
    public ArrayList<Object> customizations = new ArrayList<Object>();
    public ArrayList<DeliveryMenuTag> productTags = new ArrayList<>();
    public double calories = 0;
    public boolean hasCalories = false;
}
