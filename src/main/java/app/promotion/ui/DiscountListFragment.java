/*
 * Shows discounts and platform events in a pull-to-refresh list and routes taps: platform events
 * go to a web page, other discounts to an editor, and the add button to a creation screen. Each
 * screen is started with its own request code (69 add, 70 edit, 76 web page), and onActivityResult
 * reloads the list when that screen reports success. loadDiscounts resets paging state and starts
 * the loading animation, and onDiscountsLoaded fills the adapter and stops both spinners. When the
 * arguments carry push data, the event page it names opens right after the view is built.
 */
package app.promotion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.DiscountSetting.AddDiscountActivity;
import com.norladex.toBuyStore.activity.DiscountSetting.EditDiscountActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.model.delivery.EventsPlusDiscounts.EventsPlusDiscounts;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.util.delivery.DeliveryHelper;
import app.adapter.EventsPlusDiscountsAdapter;
import app.store.promotion.EventsPlusDiscountsLoader;
import app.ui.base.BaseFragment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.util.RequestBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountListFragment extends BaseFragment {
    public RecyclerView itemsList;
    public SwipeRefreshLayout refreshLayout;
    public Button addButton;
    public EventsPlusDiscountsAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_discount_list;
    }

    /**
     * Request code 76 lets onActivityResult reload the list when the page returns with its
     * should-reload extra set.
     */
    public void openWebPage(String eventId) {
        Intent intent = new Intent(this.hostActivity, WebviewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_URL", DeliveryHelper.getGroupActivityUrl(eventId));
        intent.putExtra("EXTRA_WEBVIEW_TITLE", this.hostActivity.getString(R.string.events_plus_discounts_title_platform_event));
        intent.putExtra("EXTRA_WEBVIEW_SLIDE_BOTTOM_TO_FINISH", true);
        this.startActivitySlideUp(intent, 76);
    }

    public void onDiscountClicked(EventsPlusDiscounts discount) {
        // Platform events open in a web page, other discounts in the editor.
        if (discount.type.ordinal() != 1) {
            Intent intent = new Intent(this.getContext(), EditDiscountActivity.class);
            intent.putExtra("EXTRA_DELIVERY_DISCOUNTS", discount.discountContent);
            // Request code 70 makes onActivityResult reload the list when the editor returns
            // RESULT_OK.
            this.startActivitySlideUp(intent, 70);
        } else {
            this.openWebPage(discount.objectId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean shouldReload;
        DebugLog.log("requestCode=" + requestCode + "/resultCode=" + resultCode);
        // Any other request code, or any result other than RESULT_OK, leaves the list as it is.
        switch (requestCode) {
            case 69:
                if (resultCode == Activity.RESULT_OK) this.loadDiscounts();
                break;
            case 70:
                if (resultCode == Activity.RESULT_OK) this.loadDiscounts();
                break;
            case 76:
                // The web page can return OK without asking for a reload, so the list reloads only
                // when the extra is true; a null Intent counts as no reload.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    shouldReload = data.getBooleanExtra("EXTRA_WEBVIEW_RESULT_SHOULD_RELOAD", false);
                    if (shouldReload) this.loadDiscounts();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.itemsList = this.rootView.findViewById(R.id.itemsRecyclerView);
        this.refreshLayout = this.rootView.findViewById(R.id.swipeRefreshLayout);
        this.addButton = this.rootView.findViewById(R.id.addDiscountBtn);
        // The adapter must exist before loadDiscounts runs at the end of this method, since
        // loadDiscounts writes adapter.noMoreData.
        this.adapter = new EventsPlusDiscountsAdapter();
        this.adapter.clickListener = this::onDiscountClicked;
        this.addButton.setOnClickListener((view) -> {
            Intent intent = new Intent(this.getContext(), AddDiscountActivity.class);
            // Request 69 causes a reload in onActivityResult when the add screen returns
            // RESULT_OK.
            this.startActivityForResult(intent, 69);
        });
        this.itemsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        RequestBuilder.setupRecyclerView(this.itemsList);
        this.itemsList.setAdapter(this.adapter);
        // Pull-to-refresh runs the same full reload as the first load.
        this.refreshLayout.setOnRefreshListener(() -> this.loadDiscounts());
        this.loadDiscounts();
        this.setHasOptionsMenu(true);
        // Arguments that carry PUSH_DATA open the event web page at once. If the arguments lack a
        // parsable JSON object with the event id key, the JSONException is caught and its stack
        // trace printed, and only the list is shown.
        try {
            Bundle args = this.getArguments();
            if (args != null) {
                String pushDataStr = args.getString("PUSH_DATA", "");
                JSONObject json = new JSONObject(pushDataStr);
                String eventId = json.getString("toBuyStoreGroupInvitedActivityId");
                this.openWebPage(eventId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the whole list rather than appending to it. A result of fewer than 25 items marks
     * the end of data: 10 items sets noMoreData to true, while exactly 25 keeps the false set by
     * loadDiscounts. The events-and-discounts badge is cleared only on success, and both spinners
     * are stopped in either case.
     */
    public void onDiscountsLoaded(boolean success, ArrayList discounts, ApiClient.ApiResult error) {
        EventsPlusDiscountsAdapter adapter;
        if (success) {
            adapter = this.adapter;
            adapter.discounts.clear();
            adapter.discounts.addAll(discounts);
            if (discounts.size() < 25) adapter.noMoreData = Boolean.valueOf(true);
            adapter.notifyDataSetChanged();
            BadgeManager.INSTANCE.removeBadge(BadgeManager.NavBadge.ORDER_EVENTS_DISCOUNTS);
        } else {
            this.showToast2(error.message);
        }
        this.refreshLayout.setRefreshing(false);
        this.getAnimationHelper().stop();
    }

    /**
     * noMoreData is reset before every load because onDiscountsLoaded only ever sets it to true;
     * without the reset, an earlier short result would keep the list marked as finished. The
     * loader's two null arguments are passed as they are, and the result arrives in
     * onDiscountsLoaded.
     */
    public final void loadDiscounts() {
        this.adapter.noMoreData = Boolean.valueOf(false);
        this.getAnimationHelper().start();
        EventsPlusDiscountsLoader.loadEventsPlusDiscounts(null, null, this::onDiscountsLoaded);
    }
}
