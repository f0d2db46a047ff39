/*
 * Shows an existing product either for editing or read-only, depending on isEditable. refillValues
 * copies deliveryStoreProduct into the form fields. initAdapters puts yes/no confirmation dialogs
 * in front of both delete and update. deleteProduct sends a DELETE for the product's objectId, and
 * saveProduct builds the same JSON fields as creation, minus the store id, and PUTs them to the
 * product URL. Each request shows the loading indicator first, and its callback either finishes
 * the screen with RESULT_OK or shows an error and re-enables the action.
 */
package com.norladex.toBuyStore.activity.StoreProductDetail;

import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.model.order.OptionItem;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.core.util.ApiClient;
import app.delivery.api.product.DeliveryProductForm;
import app.shop.main.api.product.ProductDeleteResponseHandler;
import app.delivery.api.product.ProductResponseHandler;
import app.common.util.OrderUtils;
import app.callback.OrderCallback2;
import app.store.productdetail.EditProductConfirmHandler;
import app.store.productdetail.EditProductRefreshCallback;
import app.store.productdetail.EditProductWebviewOpener;
import app.net.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProductDetailActivity extends ProductDetailActivity{
    @Override
    public void configureAppBar() {
        super.configureAppBar();
        // The title reflects the mode: an edit title when isEditable is set, and a view-only title
        // otherwise.
        if(this.isEditable){
            this.setToolBarTitle(this.getString(R.string.edit_product_detail_activity_title));
        }else{
            this.setToolBarTitle(this.getString(R.string.look_product_detail_activity_title));
        }
    }

    @Override
    public void refillValues(){
        // The base refill runs first, and then the text fields are filled from
        // deliveryStoreProduct.
        super.refillValues();

        {
            String name = this.deliveryStoreProduct.name;
            this.productNameEditText.setText(name);
        }

        {
            int price = this.deliveryStoreProduct.basicPrice;
            // The int price is shown as plain digits, so 120 becomes "120".
            this.productPriceEditText.setText(String.valueOf(price));
        }

        {
            if(this.deliveryStoreProduct.hasCalories){
                // Calories are filled only when the product has them, and the value is narrowed to
                // int before display.
                int calorie = (int) this.deliveryStoreProduct.calories;
                this.calorieEditText.setText(String.valueOf(calorie));
            }
        }

        {
            if(this.deliveryStoreProduct.hasDailySupplyLimit){
                // The daily supply field is filled only when the product has a daily supply limit,
                // and is otherwise left untouched.
                int quantity = this.deliveryStoreProduct.dailySupply;
                this.dailySupplyEditText.setText(String.valueOf(quantity));
            }
        }

        {
            String description = this.deliveryStoreProduct.description;
            this.descriptionEditText.setText(description);
        }
    }

    @Override
    public void initAdapters(){
        {
            // The delete button appears only in editable mode, and a GONE view receives no clicks
            // even though the listener below is still attached.
            this.deleteButton.setVisibility(this.isEditable ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(v ->{
                // Deleting needs confirmation, and the handler built with this activity receives
                // the dialog's answer.
                this.showYesNoDialog(this.getString(R.string.hint), this.getString(R.string.confirm_delete_product),
                        this.getString(R.string.button_ok), new EditProductConfirmHandler(this));
            });
        }

        this.confirmButton.setOnClickListener(v -> {
            // Updating also goes through a yes/no dialog, whose answer is handed to
            // EditProductRefreshCallback.
            this.showYesNoDialog(this.getString(R.string.hint), this.getString(R.string.confirm_update_product),
                    this.getString(R.string.button_ok), new EditProductRefreshCallback(this));
        });
    }

    /**
     * Static, with every field reached through the activity parameter rather than this.
     */
    public static void deleteProduct(EditProductDetailActivity activity){
        // Blocks repeated delete taps while the request is in flight; the failure branch
        // re-enables the button and success closes the screen.
        activity.deleteButton.setClickable(false);
        activity.hideKeyboard();
        activity.getAnimationHelper().showLoading();
        String productId = activity.deliveryStoreProduct.objectId;
        //delete product
        OrderCallback2<DeliveryStoreProduct> callback2 = (aBoolean, deliveryStoreProduct, apiResult) -> {
            if(aBoolean){
                activity.showToast(R.string.delete_product_successfully);
                activity.setResult(RESULT_OK);
                activity.slideOutToFinish();
            }else{
                // Prefers the server's message, and an empty message falls back to the
                // network-error string.
                activity.showToast(apiResult.message.isEmpty() ? activity.getString(R.string.network_error_please_try_again) : apiResult.message);
                activity.deleteButton.setClickable(true);
            }
            activity.getAnimationHelper().hideLoading();
        };
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = RequestBuilder.createAuthorizedBody(LoginUser.instance, map, "Authorization");
        // The URL is built from the base URL, the "toBuyStoreProducts/:productId" template, the
        // ":productId" token and the product's objectId, and the same header map is sent.
        HttpClient.delete(RequestBuilder.buildAndReplace(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreProducts/:productId", ":productId", productId),
                object, map, new ProductDeleteResponseHandler(callback2));
    }

    @Override
    public void saveProduct(String supplyPeriodUrl) {
        this.getAnimationHelper().showLoading();

        // Calls the base builder directly and sets the id by hand, the same result the override
        // below produces.
        DeliveryProductForm productForm = super.buildProductParams(supplyPeriodUrl);
        productForm.deliveryStoreProductObjectId = this.deliveryStoreProduct.objectId;

        // The update payload is a JSONObject rather than a product, and the loading indicator is
        // hidden after both outcomes.
        OrderCallback2<JSONObject> callback2 = (aBoolean, jsonObject, apiResult) -> {
            if(aBoolean){
                this.showToast(R.string.update_product_successfully);
                this.setResult(RESULT_OK);
                this.slideOutToFinish();
            }else{
                this.showToast(apiResult.message.isEmpty() ? this.getString(R.string.network_error_please_try_again) : apiResult.message);
                // Clearing isConfirming re-enables the confirm flow after a failed update.
                this.isConfirming.set(false);
            }
            this.getAnimationHelper().hideLoading();
        };

        HashMap<String, String> map = new HashMap<>();
        JSONObject object = RequestBuilder.createAuthorizedBody(LoginUser.instance, map, "Authorization");
        try {
            object.put("name", productForm.name);
            object.put("basicPrice", productForm.basicPrice);
            // Unlike creation, an unset calories or daily supply is sent as -1, so the PUT always
            // carries both keys.
            if (productForm.hasCalories) {
                object.put("calories", productForm.calories);
            } else {
                object.put("calories", -1);
            }
            if (productForm.hasDailySupply) {
                object.put("dailySupply", productForm.dailySupply);
            } else {
                object.put("dailySupply", -1);
            }
            object.put("description", productForm.description);
            // supplyPeriod is always an array, holding one entry when the string is non-empty and
            // otherwise staying empty.
            JSONArray supplyPeriodArray = new JSONArray();
            if (!productForm.supplyPeriod.isEmpty()) {
                supplyPeriodArray.put(productForm.supplyPeriod);
            }
            object.put("supplyPeriod", supplyPeriodArray);
            ArrayList<DeliveryMenuTag> productTags = productForm.productTags;
            JSONArray tagArray = new JSONArray();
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
            // Customizations are serialized exactly as on creation: title, the select type's enum
            // name, min/max quantity, the repeat flag and the item name/addCost pairs.
            for (DeliveryStoreProductOption option : customizations) {
                JSONObject optionObject = new JSONObject();
                optionObject.put("title", option.title);
                optionObject.put("selectType", option.selectType.name());
                optionObject.put("quantityMin", option.quantityMin);
                optionObject.put("quantityMax", option.quantityMax);
                optionObject.put("isRepeatable", option.isRepeatable);
                JSONArray itemArray = new JSONArray();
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
        } catch (Exception e) {}
        // The PUT target comes from OrderUtils.getProductUrl for this product's id, and
        // handleUpdateResponse receives callback2 together with the raw response and error.
        HttpClient.put(OrderUtils.getProductUrl(productForm.deliveryStoreProductObjectId), object, map,
                (response, error) -> ProductResponseHandler.handleUpdateResponse(callback2, response, error));
    }

    @Override
    public DeliveryProductForm buildProductParams(String supplyPeriodUrl){
        // Extends the base form with the existing product's objectId, so any caller of
        // buildProductParams gets a form tied to this product.
        DeliveryProductForm productForm = super.buildProductParams(supplyPeriodUrl);
        productForm.deliveryStoreProductObjectId = this.deliveryStoreProduct.objectId;

        return productForm;
    }

    @Override
    public void refreshSupplyPeriodUi() {
        // Unlike the add screen, the supply period info uses a two-button dialog offering the
        // managing website or dismissal, handled by EditProductWebviewOpener.
        this.infoImageView.setOnClickListener(v -> {
            this.showYesNoDialog(this.getString(R.string.store_product_supply_period_info_dialog_title),
                    this.getString(R.string.store_product_supply_period_info_dialog_message),
                    this.getString(R.string.go_to_managing_website),
                    this.getString(R.string.btn_got_it),
                    new EditProductWebviewOpener(this));
        });
    }
}
