/*
 * Lists the store's item names and lets the user mark each one sold out or for sale, with one
 * button that puts every listed item back on sale. Two loads feed the adapter. loadItemNames
 * fetches the names for the owned store, and loadStore fetches the store to learn which names are
 * sold out. Both run when the view is created and again on pull-to-refresh. After any successful
 * status change only loadStore runs again, which refreshes the sold-out set. Each request shows
 * the shared loading indicator and its callback hides it, and errors fall back to a generic
 * message when the server sends none.
 */
package app.store.product.customization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.adapter.ProductCustomizationAdapter;
import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.net.http.HttpClient;
import app.net.store.StoreApi;
import app.ui.base.BaseFragment;

import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductItemListFragment extends BaseFragment {

    public ProductCustomizationAdapter adapter;
    public RecyclerView itemsRecyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Button allProductButton;
    /**
     * Holds the names from the last successful loadItemNames, and the all-for-sale button sends
     * this whole list. It starts empty, so a tap before the first load completes sends an empty
     * list.
     */
    public List<String> itemNames = new ArrayList<>();

    public ProductItemListFragment() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_product_customization_item_list;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        this.itemsRecyclerView = this.rootView.findViewById(R.id.itemsRecyclerView);
        this.refreshLayout = this.rootView.findViewById(R.id.swipeRefreshLayout);
        this.allProductButton = this.rootView.findViewById(R.id.allProductForSaleBtn);
        TextView alertTextView = this.rootView.findViewById(R.id.alertTextView);

        this.adapter = new ProductCustomizationAdapter();
        // Row toggle from the adapter: the item name and its new sold-out flag are sent, and on
        // success the store is reloaded instead of the adapter being patched locally.
        this.adapter.saleStateListener = (itemName, isSoldOut) -> {
            this.getAnimationHelper().showLoading();

            StoreApi.updateItemStatus(itemName, isSoldOut, (isSuccess, responseObject, result) -> {
                if (isSuccess) {
                    this.loadStore();
                } else {
                    String errorMessage = result.message.isEmpty() ? this.hostActivity.getString(R.string.error_occur_please_try_again) : result.message;
                    this.showToast2(errorMessage);
                }

                this.getAnimationHelper().hideLoading();
            });
        };
        this.itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        RequestBuilder.setupRecyclerView(this.itemsRecyclerView);
        this.itemsRecyclerView.setAdapter(this.adapter);

        // Refresh reloads both the names and the sold-out set, but only onItemNamesLoaded stops
        // the refresh spinner.
        this.refreshLayout.setOnRefreshListener(() -> {
            this.loadItemNames();
            this.loadStore();
        });

        // Neither load waits for the other, so their callbacks can arrive in either order, and
        // each one updates its own part of the adapter.
        this.loadItemNames();
        this.loadStore();

        this.allProductButton.setOnClickListener(v -> {
            // The button stays disabled until the response arrives, which blocks repeated taps.
            this.allProductButton.setEnabled(false);
            this.getAnimationHelper().showLoading();

            // Passing false marks every name in itemNames as not sold out.
            StoreApi.updateItemsStatus(this.itemNames, false, (isSuccess, responseObject, result) -> {
                if (isSuccess) {
                    this.loadStore();
                } else {
                    String errorMessage = result.message.isEmpty() ? this.hostActivity.getString(R.string.error_occur_please_try_again) : result.message;
                    this.showToast2(errorMessage);
                }

                this.getAnimationHelper().hideLoading();
                // The button is re-enabled here on both outcomes; after a success, the later
                // onStoreLoaded sets its final state and disables it again when nothing is sold
                // out.
                this.allProductButton.setEnabled(true);
            });
        });

        return this.rootView;
    }

    public final void loadItemNames() {
        this.getAnimationHelper().showLoading();

        // Adapts onItemNamesLoaded to the callback shape that StoreApi.fetchStoreItemNames
        // expects.
        OrderCallback2<List> callback = (s, o, r) -> {
            onItemNamesLoaded(s, o, r);
        };

        JSONObject object = new JSONObject();
        HashMap<String, String> clientHeader = new HashMap<>();

        // The Authorization header is filled directly from the logged-in user instead of through
        // RequestBuilder.
        clientHeader.put("Authorization", LoginUser.instance.getAuthorization());

        String storeId = OwnedStore.instance.myStore.objectId;
        // The path template's :toBuyStoreId placeholder is passed along with the owned store's
        // objectId, so the request targets this store's item names.
        String endpoint = RequestBuilder.appendAndReplace(new StringBuilder(), ApiClient.baseUrl, "toBuyStores/:toBuyStoreId/itemsName", ":toBuyStoreId", storeId);

        // The GET is sent with an empty JSON body, and fetchStoreItemNames parses the raw response
        // and then calls the callback.
        HttpClient.get(endpoint, object, clientHeader, (s, m) -> StoreApi.fetchStoreItemNames(callback, s, m));
    }

    public void onItemNamesLoaded(boolean isSuccess, List names, ApiClient.ApiResult result) {

        // Stops the refresh spinner on both success and failure.
        this.refreshLayout.setRefreshing(false);

        if (isSuccess) {
            this.itemNames = names;
            // The adapter's own productNames list is cleared and refilled, so the adapter keeps
            // its list object while itemNames takes the new one.
            this.adapter.productNames.clear();
            this.adapter.productNames.addAll(names);
            this.adapter.notifyDataSetChanged();

            // The bulk button is hidden when the store has no item names at all.
            this.allProductButton.setVisibility(this.itemNames.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            String errorMessage = result.message.isEmpty() ? this.hostActivity.getString(R.string.error_occur_please_try_again) : result.message;
            this.showToast2(errorMessage);
        }

        this.getAnimationHelper().hideLoading();
    }

    public final void loadStore() {
        this.getAnimationHelper().showLoading();
        StoreApi.loadMyStore(this::onStoreLoaded);
    }

    public void onStoreLoaded(boolean isSuccess, DeliveryStore store, ApiClient.ApiResult result) {
        if (isSuccess) {
            // The adapter is given the store's sold-out set itself, and each row is compared
            // against it on the next redraw.
            this.adapter.soldOutNames = store.soldOutItemsNameSet;
            this.adapter.notifyDataSetChanged();

            // An empty sold-out set means everything is already for sale, so the button turns gray
            // and is disabled; any sold-out name enables it with the main style.
            if (store.soldOutItemsNameSet.isEmpty()) {
                this.allProductButton.setText(R.string.already_has_all_for_sale);
                this.allProductButton.setBackgroundResource(R.drawable.btn_gray_round_rect);
                this.allProductButton.setEnabled(false);
            } else {
                this.allProductButton.setText(R.string.let_all_for_sale);
                this.allProductButton.setBackgroundResource(R.drawable.btn_main_round_selector);
                this.allProductButton.setEnabled(true);
            }
        } else {
            String errorMessage = result.message.isEmpty() ? this.hostActivity.getString(R.string.error_occur_please_try_again) : result.message;
            this.showToast2(errorMessage);
        }

        this.getAnimationHelper().hideLoading();
    }
}
