package app.delivery.api.product;

import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;
import com.norladex.toBuyStore.model.file.FileObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for product fields. Every field starts non-null: empty strings, zero numbers, false flags
 * and empty lists.
 */
public class DeliveryProductForm {
    public String subtitle = "";
    public String title = "";
    public int price = 0;
    public String description = "";
    public String coverUrl = "";
    public int quantity = 0;
    public int sortOrder = 0;
    public boolean soldOut = false;
    public boolean recommended = false;

    public ArrayList<FileObject> images = new ArrayList<>();
    public ArrayList<DeliveryStoreProductOption> productOptions = new ArrayList<>();
    public ArrayList<DeliveryMenuTag> menuTags = new ArrayList<>();
    public List<ProductOrderType> orderTypes = new ArrayList<>();
}
