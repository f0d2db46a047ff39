/*
 * Lets the user reorder tags by dragging rows up or down, then saves the new order. While
 * dragging, onMove swaps entries in the adapter's tags list. When the drag ends, clearView
 * compares that list with the fragment's tags, and if they differ it sends every tag id in the new
 * order to the sort endpoint. On success the fragment reloads and a toast confirms. On failure the
 * adapter list is refilled from the earlier order and an error toast is shown. Swiping is turned
 * off.
 */
package app.store.product.customization;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.delivery.tag.DeliveryTagApi;
import app.store.customization.ProductTagSettingFragment;
import app.net.http.HttpClient;

import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagSortCallback extends ItemTouchHelper.SimpleCallback {
    public final ProductTagSettingFragment fragment;

    public TagSortCallback(ProductTagSettingFragment fragment) {
        // Drag directions are up and down, and the swipe directions are 0, so rows can only be
        // dragged, never swiped away.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.fragment = fragment;
    }

    /**
     * A drag moves the tag in the adapter's list only; the order is sent when the drag ends.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A long drag can arrive as several onMove calls, each swapping just the two positions it
        // names; moving row 0 to row 2 becomes 0↔1 and then 1↔2.
        Collections.swap(this.fragment.adapter.tags, from, to);
        this.fragment.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the user lets go of a row, and only here is a server request made.
        super.clearView(recyclerView, viewHolder);

        // The fragment's tags stand for the order before dragging, and they are also the source
        // for the rollback on failure.
        ArrayList tagsBefore = this.fragment.tags;
        ArrayList tagsAfter = this.fragment.adapter.tags;

        // A drag that brings a tag back to where it started leaves the lists equal, so nothing is
        // sent.
        if (!tagsBefore.equals(tagsAfter)) {

            this.fragment.getAnimationHelper().showLoading();

            // tagsBefore is captured here so that onTagsSorted can restore it if the server
            // rejects the new order.
            OrderCallback2<Object> callback = (s, o, r) -> onTagsSorted(tagsBefore, s, o, r);

            HashMap<String, String> clientHeader = new HashMap<>();
            JSONObject body = RequestBuilder.authorizedBody(LoginUser.instance, clientHeader, "Authorization");
            try {
                JSONArray tagIds = new JSONArray();

                for (DeliveryMenuTag deliveryMenuTag : this.fragment.adapter.tags) {
                    tagIds.put(deliveryMenuTag.objectId);
                }

                // The list key carries every tag id in the adapter's current order; an exception
                // while building it is swallowed and the request is still sent.
                body.put("list", tagIds);
            } catch (Exception ignored) { }

            String url = RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "toBuyTags/", "sortTags/");
            // PUT to baseUrl + toBuyTags/sortTags/; onRawResponse passes the outcome on to the
            // callback.
            HttpClient.put(url, body, clientHeader, (s, m) -> DeliveryTagApi.onRawResponse(callback, s, m));
        }
    }

    // Callback
    public void onTagsSorted(ArrayList tagsBefore, boolean isSuccess, Object result2, ApiClient.ApiResult result) {

        if (isSuccess) {
            // On success the fragment is asked to reload, so it picks up the order from the
            // server.
            ProductTagSettingFragment.reloadProducts(this.fragment);
            this.fragment.showToast2(this.fragment.hostActivity.getString(R.string.product_tag_sorted_successfully));
        } else {

            // The adapter list is emptied and refilled with the pre-drag order, then redrawn in
            // full.
            this.fragment.adapter.tags.clear();
            this.fragment.adapter.tags.addAll(tagsBefore);
            this.fragment.adapter.notifyDataSetChanged();

            String errorMessage;
            if (result.message.isEmpty()) {
                errorMessage = this.fragment.hostActivity.getString(R.string.error_occur_please_try_again);
            }
            else {
                errorMessage = result.message;
            }

            this.fragment.showToast2(errorMessage);
        }

        this.fragment.getAnimationHelper().hideLoading();
    }
}
