/*
 * Handles the two per-product toggles that the product list adapter raises: marking a product sold
 * out, and putting it on or off the shelf. Each toggle shows the fragment's loading indicator and
 * sends the opposite of the product's current flag to the server. On success it replaces the entry
 * at the given position in the fragment's product list, passes the list back to the adapter and
 * refreshes the all-for-sale button. On failure it shows the server's message, or a generic
 * network error when there is none. The indicator is hidden only inside the response callback, so
 * it stays up until the server answers.
 */
package app.store.product.customization;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.fragment.ProductManager.StoreProductListFragment;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.adapter.ProductAdapter;
import app.callback.OrderCallback2;
import app.common.util.OrderUtils;
import app.delivery.api.product.DeliveryProductApi;
import app.net.http.HttpClient;

import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductActionHandler implements ProductAdapter.OnProductActionListener {

    /**
     * The products list, adapter, loading helper and error helpers of this fragment are what both
     * toggles read and update.
     */
    public final StoreProductListFragment fragment;

    public ProductActionHandler(StoreProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void toggleSoldOut(DeliveryStoreProduct product, int position) {
        fragment.getAnimationHelper().showLoading();

        DeliveryProductApi.setProductSoldOut(
                product.objectId,
                !product.isSoldOut,
                (isSuccess, updatedProduct, result) -> {
                    if (isSuccess) {
                        // The updated product is stored by index, not looked up by objectId, so
                        // position must still point at the same product when the response arrives.
                        fragment.products.set(position, updatedProduct);
                        fragment.adapter.setProducts(fragment.products);
                        fragment.updateAllForSaleButton();
                    } else {
                        // An empty server message falls back to the localized network error text.
                        String errorMessage = result.message.isEmpty()
                                ? StoreProductListFragment.viewContext(fragment).getString(com.norladex.toBuyStore.R.string.network_error_please_try_again)
                                : result.message;

                        StoreProductListFragment.showErrorAlert(fragment, errorMessage);
                    }

                    fragment.getAnimationHelper().hideLoading();
        });
    }

    @Override
    public void toggleOnShelf(DeliveryStoreProduct product, int position) {
        fragment.getAnimationHelper().showLoading();

        String productId = product.objectId;
        // The request carries the flipped flag: a product that is currently on the shelf sends
        // onShelf false.
        boolean newState = !product.isOnShelf;

        OrderCallback2<DeliveryStoreProduct> callback = (isSuccess, updatedProduct, result) -> {
            if (isSuccess) {
                fragment.products.set(position, updatedProduct);
                fragment.adapter.setProducts(fragment.products);
                fragment.updateAllForSaleButton();
            } else {
                String errorMessage = result.message.isEmpty()
                        ? StoreProductListFragment.appContext(fragment).getString(com.norladex.toBuyStore.R.string.network_error_please_try_again)
                        : result.message;

                StoreProductListFragment.showErrorMessage(fragment, errorMessage);
            }

            fragment.getAnimationHelper().hideLoading();
        };

        HashMap<String, String> clientHeader = new HashMap<>();
        // The body is built from the logged-in user, and the still-empty header map is passed in
        // along with the Authorization header key.
        JSONObject object = RequestBuilder.authorizedBody(LoginUser.instance, clientHeader, "Authorization");
        // If adding onShelf throws, the exception is swallowed and the request still goes out.
        try { object.put("onShelf", newState); } catch (Exception ignored) { }

        String endpoint = OrderUtils.getProductUrl(productId);
        // The raw PUT response goes to fetchProductDirect, which ends by invoking the callback
        // defined above.
        HttpClient.put(endpoint, object, clientHeader, (s, o) -> DeliveryProductApi.fetchProductDirect(callback, s, o));
    }
}
