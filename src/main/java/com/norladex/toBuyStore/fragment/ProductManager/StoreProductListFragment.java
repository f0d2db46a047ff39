/*
 * Shows the owned store's products in a paged, swipe-to-refresh list that can be filtered by menu
 * tag and sorted by order type, and lets the owner add products or put every sold-out product back
 * on sale. onCreateView wires the views, picks the first order type and runs loadProducts, which
 * fetches from position 0 and replaces the list. The adapter's load-more callback runs
 * loadMoreProducts, and its onPageLoaded appends the next page. Both paths read selectedTag and
 * selectedOrderType, so the tag and order-type pickers only change those fields and reload.
 * updateAllForSaleButton runs after each successful fetch to keep the bulk button and the
 * allForSale flag in step with the loaded products.
 */
package com.norladex.toBuyStore.fragment.ProductManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ProductAdapter;
import app.core.util.ApiClient.ApiResult;
import app.delivery2.DeliveryUtils;
import app.delivery.api.product.DeliveryProductApi;
import app.ui.base.BaseFragment;
import app.store.product.customization.ProductActionHandler;
import app.util.RequestBuilder;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.AddProductDetailActivity;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.store.OwnedStore;

import java.util.ArrayList;
import java.util.List;

public class StoreProductListFragment extends BaseFragment {
    public RecyclerView itemsRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProductAdapter adapter;
    public Button allProductForSaleBtn;
    public LinearLayout addProductContainer;
    public ArrayList<DeliveryStoreProduct> products = new ArrayList<>();
    /**
     * True when no loaded product is sold out; updateAllForSaleButton recomputes it and the bulk
     * button sends it as the sold-out flag.
     */
    public boolean allForSale = false;
    public TextView productTagTextView;
    /**
     * Read only in onCreateView, so it must be set before the view is created to affect the add
     * button and the alert text.
     */
    public boolean editable = true;
    public ImageView tagArrowImageView;
    /**
     * A default DeliveryMenuTag means all products and one built with true means products without
     * a tag; its objectId and isEmptyTag go into every fetch.
     */
    public DeliveryMenuTag selectedTag = new DeliveryMenuTag();
    public TextView orderTypeTextView;
    public List<ProductOrderType> orderTypes = new ArrayList<>();
    /**
     * Its typeJsonKey is the single sort key of every fetch; defaultOrderType stands in when the
     * store lists no order types.
     */
    public ProductOrderType selectedOrderType = ProductOrderType.general;
    public ProductOrderType defaultOrderType = ProductOrderType.general;
    public TextView alertTextView;
    public ImageView typeArrowImageView;

    @Override
    public int getLayout() {
        return R.layout.fragment_store_product_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 73 is the request code addProductContainer launches with; both cases reload the first
        // page only on RESULT_OK.
        switch (requestCode) {
            case 72:
                onProductDetailResult(resultCode);
                break;
            case 73:
                onAddProductResult(resultCode);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        itemsRecyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        productTagTextView = (TextView) rootView.findViewById(R.id.productTagTextView);
        orderTypeTextView = (TextView) rootView.findViewById(R.id.orderTypeTextView);
        allProductForSaleBtn = (Button) rootView.findViewById(R.id.allProductForSaleBtn);
        addProductContainer = (LinearLayout) rootView.findViewById(R.id.addProductContainer);
        alertTextView = (TextView) rootView.findViewById(R.id.alertTextView);
        tagArrowImageView = (ImageView) rootView.findViewById(R.id.tagArrowImageView);
        typeArrowImageView = (ImageView) rootView.findViewById(R.id.typeArrowImageView);

        // The store's first order type becomes the initial sort; with an empty list the general
        // default is used, which onOrderTypeSelected also falls back to.
        orderTypes = OwnedStore.instance.myStore.getProductOrderTypes();
        selectedOrderType = orderTypes.size() > 0 ? orderTypes.get(0) : defaultOrderType;
        orderTypeTextView.setText(getString(selectedOrderType.titleResId));

        adapter = new ProductAdapter();
        adapter.actionListener = new ProductActionHandler(this);

        // The adapter drives paging by calling loadMoreProducts, which appends the next page.
        adapter.loadMoreListener = this::loadMoreProducts;

        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RequestBuilder.setupRecyclerView(itemsRecyclerView);
        itemsRecyclerView.setAdapter(adapter);

        // loadProducts runs on pull-to-refresh and once at creation; its callback clears the
        // refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(this::loadProducts);
        loadProducts();

        // Sends the IDs of the products loaded so far with allForSale as the sold-out flag;
        // updateAllForSaleButton only leaves the button enabled when some product is sold out, and
        // then allForSale is false. The button stays disabled until the callback, which reloads on
        // success or shows the server message, falling back to a network-error string when that
        // message is empty.
        allProductForSaleBtn.setOnClickListener((View view) -> {
            allProductForSaleBtn.setEnabled(false);
            getAnimationHelper().show();
            ArrayList<String> productIds = new ArrayList<>();
            for (DeliveryStoreProduct product : products) {
                productIds.add(product.getObjectId());
            }
            DeliveryProductApi.setProductsSoldOut(productIds, allForSale, (
                    (success, data, result) -> {
                        if (success) {
                            loadProducts();
                        } else {
                            showToast2(result.message.isEmpty() ? hostActivity.getString(R.string.network_error_please_try_again) : result.message);
                        }
                        getAnimationHelper().hide();
                        allProductForSaleBtn.setEnabled(true);
                    }));
        });

        addProductContainer.setOnClickListener((view) -> {
            startActivityForResult(new Intent(hostActivity, AddProductDetailActivity.class), 73);
        });

        productTagTextView.setOnClickListener((view) -> {
            getAnimationHelper().show();
            DeliveryUtils.fetchDeliveryMenuTags("storeProduct", this::onTagsLoaded);
        });

        // Both arrows forward their clicks to the text views, so each opens the same picker as its
        // label.
        tagArrowImageView.setOnClickListener((view) -> productTagTextView.performClick());

        // With no store order types the picker offers only the default's title, and
        // onOrderTypeSelected then maps any chosen index to the default.
        orderTypeTextView.setOnClickListener((View view) -> {
            List<String> orderTypeTitles = new ArrayList<>();
            if (orderTypes.size() > 0) {
                for (ProductOrderType type: orderTypes) {
                    orderTypeTitles.add(getString(type.getTitleResId()));
                }
            } else if (selectedOrderType == defaultOrderType) {
                orderTypeTitles.add(getString(selectedOrderType.getTitleResId()));
            }
            showListPickerDialog(orderTypeTitles, this::onOrderTypeSelected);
        });
        typeArrowImageView.setOnClickListener(v -> orderTypeTextView.performClick());

        // INVISIBLE rather than GONE keeps the add button's space in the layout.
        addProductContainer.setVisibility(this.editable ? View.VISIBLE : View.INVISIBLE);
        alertTextView.setText(this.editable ? R.string.product_manager_alert_is_allowed_to_edit : R.string.product_manager_alert);

        return rootView;
    }

    public final void onAddProductResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) return;
        loadProducts();
    }

    public final void onProductDetailResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) return;
        loadProducts();
    }

    public void onOrderTypeSelected(int index) {
        // The index refers to orderTypes when it is non-empty; otherwise the default is used.
        selectedOrderType = orderTypes.size() <= 0 ? defaultOrderType : orderTypes.get(index);
        orderTypeTextView.setText(getString(selectedOrderType.titleResId));
        loadProducts();
    }

    /**
     * The picker lists an all-products entry, then each tag title, then a no-tag entry, so tag i
     * sits at index i+1. With three tags there are five titles: index 0 selects all, index 4
     * builds the empty-tag filter, and index 2 selects tags.get(1). On failure no picker or
     * message is shown, and the loading animation is hidden either way.
     */
    public void onTagsLoaded(boolean success, ArrayList tags, ApiResult result) {
        if (success) {
            ArrayList<String> titles = new ArrayList<>();
            titles.add(getString(R.string.all_product_tag));
            for (DeliveryMenuTag tag: (ArrayList<DeliveryMenuTag>)tags) {
                titles.add(tag.title);
            }
            titles.add(getString(R.string.no_product_tag));

            showListPickerDialog(titles, (int index) -> {
                productTagTextView.setText(titles.get(index));
                if (index == 0) selectedTag = new DeliveryMenuTag();
                else if (index == titles.size() - 1) selectedTag = new DeliveryMenuTag(true);
                else {
                    selectedTag = (DeliveryMenuTag) tags.get(index - 1);
                }

                loadProducts();
            });
        }
        getAnimationHelper().hide();
    }


    public final void loadMoreProducts() {
        getAnimationHelper().show();
        List<String> sort = new ArrayList<>();
        sort.add(selectedOrderType.typeJsonKey);

        // The adapter's item count is the start position, where loadProducts passes 0; tag and
        // sort match the first page.
        DeliveryProductApi.fetchStoreProducts(selectedTag.objectId, selectedTag.isEmptyTag, adapter.getItemCount(), sort, this::onPageLoaded);
    }

    public void onPageLoaded(boolean success, ArrayList<DeliveryStoreProduct> products, ApiResult result) {
        if (success) {
            this.products.addAll(products);
            // A page with fewer than 10000 items marks the end, so the adapter stops asking for
            // more.
            if (products.size() < 10000) {
                this.adapter.noMoreData = true;
            }
            this.adapter.products.addAll(products);
            this.adapter.notifyDataSetChanged();
            updateAllForSaleButton();
        } else {
            showToastById(R.string.error_occur_please_try_again);
        }

        getAnimationHelper().hide();
    }

    /**
     * Stops at the first sold-out product and offers the enabled let-all-for-sale action. If none
     * is sold out, the button turns gray and disabled and is hidden with GONE when nothing is
     * loaded. For example, one sold-out product among five leaves allForSale false and the button
     * enabled.
     */
    public final void updateAllForSaleButton() {
        allForSale = true;
        for (DeliveryStoreProduct product : products) {
            if (product.isSoldOut) {
                allProductForSaleBtn.setText(R.string.let_all_for_sale);
                allProductForSaleBtn.setBackgroundResource(R.drawable.btn_main_round_selector);
                allForSale = false;
                allProductForSaleBtn.setEnabled(true);
                allProductForSaleBtn.setVisibility(View.VISIBLE);
                return;
            }
        }
        allProductForSaleBtn.setText(R.string.already_has_all_for_sale);
        allProductForSaleBtn.setBackgroundResource(R.drawable.btn_gray_round_rect);
        allForSale = true;
        allProductForSaleBtn.setEnabled(false);
        allProductForSaleBtn.setVisibility(products.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public final void loadProducts() {
        // Paging is turned back on before the first-page fetch; a short page turns it off again.
        adapter.noMoreData = false;
        getAnimationHelper().show();

        List<String> sort = new ArrayList<>();
        sort.add(selectedOrderType.typeJsonKey);

        // The fetched list replaces this.products rather than being appended, and the refresh
        // spinner stops whether or not the fetch succeeds.
        DeliveryProductApi.fetchStoreProducts(selectedTag.objectId, selectedTag.isEmptyTag, 0, sort, (boolean success, ArrayList<DeliveryStoreProduct> products, ApiResult result) -> {
            swipeRefreshLayout.setRefreshing(false);
            if (success) {
                this.products = products;
                adapter.setProducts(this.products);
                updateAllForSaleButton();
            } else {
                showToastById(R.string.error_occur_please_try_again);
            }
            getAnimationHelper().hide();
        });

    }

    // Static accessors called by ProductAdapter and ProductActionHandler.
    public static Context hostContext(StoreProductListFragment fragment) {
        // All three context accessors return the fragment's hostActivity.
        return fragment.hostActivity;
    }

    public static Context appContext(StoreProductListFragment fragment) {
        return fragment.hostActivity;
    }

    public static Context viewContext(StoreProductListFragment fragment) {
        return fragment.hostActivity;
    }

    public static void showErrorAlert(StoreProductListFragment fragment, String message) {
        // Both error helpers show the message as a toast through showToast2.
        fragment.showToast2(message);
    }

    public static void showErrorMessage(StoreProductListFragment fragment, String message) {
        fragment.showToast2(message);
    }
}
