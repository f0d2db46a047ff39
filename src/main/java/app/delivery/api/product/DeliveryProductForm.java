/*
 * Mutable holder for the values of one product. Every field starts as an empty string, zero, false
 * or an empty list, so none is null until a caller sets it.
 */
package app.delivery.api.product;

import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;
import com.norladex.toBuyStore.model.file.FileObject;

import java.util.ArrayList;
import java.util.List;

public class DeliveryProductForm {
    public String subtitle = "";
    public String name = "";
    public int basicPrice = 0;
    public String description = "";
    public String supplyPeriod = "";
    public int calories = 0;
    public int dailySupply = 0;
    public boolean hasCalories = false;
    public boolean hasDailySupply = false;
    public String deliveryStoreProductObjectId = "";

    public ArrayList<FileObject> images = new ArrayList<>();
    public ArrayList<DeliveryStoreProductOption> customizations = new ArrayList<>();
    public ArrayList<DeliveryMenuTag> productTags = new ArrayList<>();
    public List<ProductOrderType> orderTypes = new ArrayList<>();
}
