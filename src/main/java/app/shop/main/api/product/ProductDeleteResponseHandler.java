package app.shop.main.api.product;

import app.callback.OrderCallback2;
import app.delivery.api.product.ProductResponseHandler;

/**
 * Handles the reply to a product DELETE: the deleted product goes to callback, as for any other
 * product reply.
 */
public class ProductDeleteResponseHandler extends ProductResponseHandler {

    public ProductDeleteResponseHandler(OrderCallback2 callback) {
        super(callback);
    }
}
