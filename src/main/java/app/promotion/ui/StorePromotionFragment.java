/*
 * Screen that shows how many promotions the store has left and whether one is running, with a
 * button to start a new one. loadPromotion fetches the store's promotion and onPromotionLoaded
 * updates the texts and the button. Loading runs on create, on pull-to-refresh and after a
 * successful start through reloadPromotion. The button disables itself and opens a confirmation
 * whose PromotionDialogCallback shares the requesting flag and the button with this fragment, so
 * start requests cannot overlap.
 */
package app.promotion.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.promotion.promotion.StorePromotion;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.ui.base.BaseFragment;
import app.core.util.ApiClient;
import app.promotion.load.PromotionLoader;
import app.callback.OrderCallback2;
import app.net.http.HttpClient;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class StorePromotionFragment extends BaseFragment {
    public SwipeRefreshLayout refreshLayout;
    public TextView remainText;
    public TextView intervalText;
    public Button promotionButton;
    /**
     * Shared with PromotionDialogCallback, which sets it while a start request is pending and
     * clears it when the dialog is declined or the request finishes.
     */
    public AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set in onCreateView before the first load, because loadPromotion puts it into the request
     * path.
     */
    public String storeId;

    @Override
    public int getLayout() {
        return R.layout.fragment_platform_service;
    }

    /**
     * Static entry used by PromotionDialogCallback's result callback to refresh the screen after a
     * successful start.
     */
    public static void reloadPromotion(StorePromotionFragment fragment) {
        fragment.loadPromotion();
    }

    public final void loadPromotion() {
        this.getAnimationHelper().start();
        OrderCallback2 callback = (OrderCallback2<StorePromotion>) this::onPromotionLoaded;
        HashMap headers = new HashMap();
        JSONObject params = RequestBuilder.withAuthHeader(LoginUser.instance, headers, "Authorization");

        // The store id replaces the id placeholder in the path template.
        HttpClient.get(
                RequestBuilder.concatReplace(new StringBuilder(), ApiClient.baseUrl, "toBuyStores/:toBuyStoreId/promotion", ":toBuyStoreId", this.storeId),
                params,
                headers,
                (urlStr, accumulator) -> PromotionLoader.loadPromotion(callback, urlStr, accumulator));
    }

    /**
     * The button state depends on the promotions remaining and on whether one is active. For
     * example, remain 3 while inactive enables the button with the main style, while remain 3
     * during an active promotion, or remain 0, greys the button out and disables it. The interval
     * text is filled only while a promotion is active. The refresh spinner and animation stop on
     * both success and failure.
     */
    public void onPromotionLoaded(boolean success, StorePromotion promotion, ApiClient.ApiResult error) {
        if (!success) {
            String message;
            // A blank server message falls back to the generic network-error string.
            if (error.message.length() > 0) {
                message = error.message;
            } else {
                message = this.hostActivity.getString(R.string.network_error_please_try_again);
            }
            this.showToast2(message);
        } else {
            int remain = promotion.promotionRemain.toBuyStore;
            this.remainText.setText(this.hostActivity.getString(R.string.store_promotion_remain, remain));
            if (promotion.isPromotionActive()) {
                this.intervalText.setText(this.hostActivity.getString(R.string.store_promotion_in_interval, promotion.promotionalTime.formatRange()));
            } else {
                this.intervalText.setText("");
            }
            if (promotion.promotionRemain.toBuyStore > 0 && !promotion.isPromotionActive()) {
                this.promotionButton.setBackgroundResource(R.drawable.btn_main_round_selector);
                this.promotionButton.setEnabled(true);
            } else {
                this.promotionButton.setBackgroundResource(R.drawable.bg_gray_rounded_rect_solid);
                this.promotionButton.setEnabled(false);
            }
        }
        this.refreshLayout.setRefreshing(false);
        this.getAnimationHelper().stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must be set before loadPromotion runs at the end of this method.
        this.storeId = OwnedStore.instance.myStore.objectId;
        this.refreshLayout = this.rootView.findViewById(R.id.swipeRefreshLayout);
        this.remainText = this.rootView.findViewById(R.id.promotionRemainTextView);
        this.intervalText = this.rootView.findViewById(R.id.promotionalTimeTextView);
        this.promotionButton = this.rootView.findViewById(R.id.promotionButton);
        this.refreshLayout.setOnRefreshListener(() -> this.loadPromotion());
        this.promotionButton.setOnClickListener((view) -> {
            // Disabled before the dialog opens so further taps do nothing; PromotionDialogCallback
            // re-enables it when the dialog is declined or the request ends.
            this.promotionButton.setEnabled(false);
            String title = "";
            String msg = this.hostActivity.getString(R.string.store_promotion_dialog_message);
            String positiveBtn = this.hostActivity.getString(R.string.button_ok);
            this.showYesNoDialog2(title, msg, positiveBtn, new PromotionDialogCallback(this));
        });
        this.loadPromotion();
        return this.rootView;
    }
}
