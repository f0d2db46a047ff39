/*
 * Holds one purchase order's values as plain public fields with no logic. Text fields start empty
 * rather than null and numbers start at zero, so a field the buy check never fills still has a
 * value.
 */
package app.store.core.api.order.params;

/**
 * The fields of a customer-purchase order, as the buy check fills them before posting.
 */
public class PurchaseOrderParams {
    public String expectedTime = "";
    public int timezoneOffset;
    public String toBuyStoreId = "";
    public String presentCounty = "";
    public String presentDistrict = "";
    public double lat;
    public double lng;
    public int customerPrice;
    public String receiverName = "";
    public String receiverPhone = "";
    public String receiverAddress = "";
    public String description = "";
    public int shipmentNum;
    public String groupBuyId = "";
    public String receiptType = "";
    public String receiptTitle = "";
    public String receiptVat = "";
    public String receiptEmail = "";
}
