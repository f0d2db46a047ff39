package app.delivery.api.discount;

import org.json.JSONArray;

/**
 * The fields createDiscount posts to toBuyDiscounts/. Unset strings are left out of the body.
 */
public class DiscountForm {
    public String title;
    public String displayTitle;
    public String category;
    public String type;
    public String agency;
    public String valueType;
    public int conditionValue;
    public int value;
    public int toBuyStoreDiscountShare;
    public int norladexDiscountShare;
    public int serviceProviderDiscountShare;
    public boolean isSysGroupOrderOnly;
    public JSONArray toBuyStores;
}
