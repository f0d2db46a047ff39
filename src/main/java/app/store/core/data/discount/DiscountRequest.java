package app.store.core.data.discount;

import app.delivery.api.discount.DiscountForm;

/**
 * A discount the store adds itself: the posted form plus what AddDiscountActivity records about
 * it.
 */
public class DiscountRequest extends DiscountForm {
    public int absoluteValue;
    public int minimumAmount;
    public int maximumAmount;
    public String creator;
    public String owner;
    public boolean enabled;
}
