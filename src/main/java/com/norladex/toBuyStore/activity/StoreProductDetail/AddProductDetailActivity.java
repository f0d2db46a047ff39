/*
 * Creates a new store product from the shared product detail form. The confirm button is wired to
 * submitProduct, and saveProduct turns the form into a JSON body and POSTs it to the products
 * collection. ProductResponseHandler.handleCreateResponse passes the outcome to onProductSaved. On
 * success that method logs analytics, returns RESULT_OK and closes the screen, and on failure it
 * shows an error and clears isConfirming. saveProduct shows the loading indicator and
 * onProductSaved hides it.
 */
package com.norladex.toBuyStore.activity.StoreProductDetail;

import android.os.Bundle;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.model.order.OptionItem;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.core.util.ApiClient;
import app.delivery.api.product.DeliveryProductForm;
import app.delivery.api.product.ProductResponseHandler;
import app.callback.OrderCallback2;
import app.store.productdetail.AddProductWebviewOpener;
import app.ui.AnalyticsTracker;
import app.net.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProductDetailActivity extends ProductDetailActivity {
    @Override
    public void configureAppBar() {
        super.configureAppBar();
        this.setToolBarTitle(this.getString(R.string.add_product_detail_activity_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initAdapters() {
        // Add mode wires only the confirm button and sets up no delete button, unlike the edit
        // screen.
        this.confirmButton.setOnClickListener(v -> submitProduct());
    }

    @Override
    public void saveProduct(String supplyPeriodUrl) {
        // The loading indicator shown here is hidden only in onProductSaved, at the end of both
        // its branches.
        this.getAnimationHelper().showLoading();
        DeliveryProductForm productForm = this.buildProductParams(supplyPeriodUrl);

        OrderCallback2<DeliveryStoreProduct> callback = this::onProductSaved;
        HashMap<String, String> map = new HashMap<>();
        // The same header map is filled by createAuthorizedBody and then sent as the request
        // headers in the POST below.
        JSONObject object = RequestBuilder.createAuthorizedBody(LoginUser.instance, map, "Authorization");
        try {
            // Ties the new product to the owner's store through the objectId held by the
            // OwnedStore singleton.
            object.put("toBuyStore", OwnedStore.instance.myStore.objectId);
            object.put("name", productForm.name);
            object.put("basicPrice", productForm.basicPrice);
            // Calories and daily supply are left out of the body entirely when unset, whereas the
            // edit screen sends -1 for them.
            if (productForm.hasCalories) {
                object.put("calories", productForm.calories);
            }
            if (productForm.hasDailySupply) {
                object.put("dailySupply", productForm.dailySupply);
            }
            object.put("description", productForm.description);
            JSONArray supplyPeriodArray = new JSONArray();
            // supplyPeriod is always sent as an array, holding the single supplyPeriod string when
            // it is non-empty and otherwise staying an empty array.
            if (!productForm.supplyPeriod.isEmpty()) {
                supplyPeriodArray.put(productForm.supplyPeriod);
            }
            object.put("supplyPeriod", supplyPeriodArray);
            ArrayList<DeliveryMenuTag> productTags = productForm.productTags;
            JSONArray tagArray = new JSONArray();
            // Tags, order types and images are sent as arrays of ids or JSON keys rather than as
            // full objects.
            for (DeliveryMenuTag tag : productTags) {
                tagArray.put(tag.objectId);
            }
            object.put("productTags", tagArray);
            List<ProductOrderType> orderTypes = productForm.orderTypes;
            JSONArray orderTypeArray = new JSONArray();
            for (ProductOrderType type : orderTypes) {
                orderTypeArray.put(type.typeJsonKey);
            }
            object.put("orderTypes", orderTypeArray);
            ArrayList<DeliveryStoreProductOption> customizations = productForm.customizations;
            JSONArray customizationArray = new JSONArray();
            for (DeliveryStoreProductOption option : customizations) {
                JSONObject optionObject = new JSONObject();
                optionObject.put("title", option.title);
                // The select type is sent as its enum constant name.
                optionObject.put("selectType", option.selectType.name());
                optionObject.put("quantityMin", option.quantityMin);
                optionObject.put("quantityMax", option.quantityMax);
                optionObject.put("isRepeatable", option.isRepeatable);
                JSONArray itemArray = new JSONArray();
                // Each option nests its items as objects that carry only name and addCost.
                for (OptionItem item : option.items) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.put("name", item.name);
                    itemObject.put("addCost", item.addCost);
                    itemArray.put(itemObject);
                }
                optionObject.put("items", itemArray);
                customizationArray.put(optionObject);
            }
            object.put("customizations", customizationArray);
            ArrayList<FileObject> images = productForm.images;
            JSONArray imageArray = new JSONArray();
            for (FileObject image : images) {
                imageArray.put(image.objectId);
            }
            object.put("images", imageArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs to baseUrl plus "toBuyStoreProducts/", with handleCreateResponse receiving the
        // callback together with the raw response and error.
        HttpClient.post(RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreProducts/"), object, map,
                (response, error) -> ProductResponseHandler.handleCreateResponse(callback, response, error));
    }

    @Override
    public void refreshSupplyPeriodUi() {
        // The info icon opens a single-button dialog, and the AddProductWebviewOpener built with
        // this activity is passed as its handler.
        this.infoImageView.setOnClickListener(v -> {
            this.showConfirmDialog(
                    this.getString(R.string.store_product_supply_period_info_dialog_title),
                    this.getString(R.string.store_product_supply_period_info_dialog_message),
                    this.getString(R.string.btn_got_it),
                    new AddProductWebviewOpener(this));
        });
    }

    public void onProductSaved(boolean success, DeliveryStoreProduct product, ApiClient.ApiResult apiResult) {
        if (success) {
            // Analytics records the store name and product name only after a successful create.
            AnalyticsTracker.logAddProductClick(this, OwnedStore.instance.myStore.name, product.name);
            this.showToast(R.string.create_product_successfully);
            this.setResult(RESULT_OK);
            this.slideOutToFinish();
        } else {
            // Prefers the server's message, and an empty message falls back to the generic
            // try-again string.
            this.showToast(apiResult.message.isEmpty() ? this.getString(R.string.error_occur_please_try_again) :
                    apiResult.message);
            // Clearing isConfirming lets the user submit again after a failure, while the success
            // branch closes the screen instead.
            isConfirming.set(false);
        }
        // Runs after either branch, so the loading shown in saveProduct is always dismissed here.
        this.getAnimationHelper().hideLoading();

    }
}
