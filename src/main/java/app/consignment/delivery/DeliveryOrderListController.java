/*
 * Drives a pull-to-refresh list of consignment delivery orders. A pull on the header, or a
 * visibility change with show true, fetches the first page through refreshCallback, which replaces
 * the list. Show false, or loadOrders(false), fetches the page after the last loaded order through
 * loadMoreCallback, which appends to it. deliveryOrders is the state the callbacks and the adapter
 * share, and both callbacks end in hideLoading.
 */
package app.consignment.delivery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Consignment.ConsignmentActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.adapter.DeliveryOrderAdapter;
import app.callback.OrderCallback2;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.DateUtils;
import app.ui.base.BaseActivity;
import app.util.delivery.DeliveryHelper;
import app.util.RequestBuilder;
import app.store.delivery.DeliveryOrderFragment;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

import java.util.ArrayList;

public class DeliveryOrderListController implements ConsignmentActivity.VisibilityListener, DeliveryOrderPage {

    public DeliveryOrderAdapter deliveryAdapter;
    public RecyclerView itemsRecyclerView;
    public PtrClassicFrameLayout ptrFrame;
    public DeliveryLoadingView loadingView;
    public RelativeLayout remindContainer;
    /**
     * Starts empty and is handed to the adapter at construction. refreshCallback swaps in the
     * server's list and loadMoreCallback appends, so refreshList must re-point the adapter at
     * whatever list this field holds.
     */
    public ArrayList<DeliveryOrder> deliveryOrders = new ArrayList<>();

    public DeliveryOrderListController(BaseActivity activity, View rootView, DeliveryLoadingView loadingView) {
        this.loadingView = loadingView;
        deliveryAdapter = new DeliveryOrderAdapter(activity, deliveryOrders);
        itemsRecyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        ptrFrame = rootView.findViewById(R.id.ptrClassicFrameLayout);
        remindContainer = rootView.findViewById(R.id.remindContainer);
        TextView remindTextView = rootView.findViewById(R.id.remindTextView);

        setupRecyclerView(activity);
        setLoadMoreAnimation();

        itemsRecyclerView.setAdapter(deliveryAdapter);
        // The load-more handler is given this controller as a DeliveryOrderPage, whose
        // loadOrders(false) requests the next page.
        deliveryAdapter.loadMoreListener = new DeliveryOrderPage.LoadMoreHandler(this);
        deliveryAdapter.orderListener = new DeliveryOrderFragment.OrderClickListener(activity);
    }

    @Override
    public void onVisibilityChanged(Boolean show) {
        // The general indicator is skipped while the pull header is already refreshing, so a pull
        // shows only the header animation; both callbacks still call hideLoading.
        boolean mIsHeadLoading = ptrFrame.isRefreshing();
        if (!mIsHeadLoading) {
            loadingView.showLoading();
        }
        if (show) {
            DeliveryHelper.getConsignmentOrders(null, null, false, false, refreshCallback);
        } else {
            // Paging cursor: the last loaded order's createdAt, formatted as ISO UTC. With three
            // orders, the third one's timestamp is sent. With none it is null, so the first page
            // is fetched but appended through loadMoreCallback.
            DeliveryOrder lastItem = deliveryOrders.size() > 0 ? deliveryOrders.get(deliveryOrders.size() - 1) : null;
            String lastCreatedAt = lastItem == null ? null : DateUtils.isoUtcParseFormat.format(lastItem.createdAt);
            DeliveryHelper.getConsignmentOrders(lastCreatedAt, null, false, false, loadMoreCallback);
        }
    }
    private void setLoadMoreAnimation() {
        View loadMoreAnimationView = LayoutInflater.from(ptrFrame.getContext()).inflate(R.layout.load_more_animation_view, ptrFrame, false);
        ImageView gogoroImageView = loadMoreAnimationView.findViewById(R.id.gogoroImageView);
        ImageView frontWheelImageView = loadMoreAnimationView.findViewById(R.id.frontWheelImageView);
        ImageView backWheelImageView = loadMoreAnimationView.findViewById(R.id.backWheelImageView);

        Animation mShakeAnimation = AnimationUtils.loadAnimation(gogoroImageView.getContext(), R.anim.loading_shake);
        mShakeAnimation.setInterpolator(new AccelerateInterpolator());
        // -1 is Animation.INFINITE, so the shake repeats without end.
        mShakeAnimation.setRepeatCount(-1);
        gogoroImageView.startAnimation(mShakeAnimation);

        // Each wheel turns 360 degrees about its own centre every 100 ms, repeating without end,
        // and each wheel has its own Animation object.
        Animation mRotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        mRotateAnimation.setDuration(100);
        mRotateAnimation.setRepeatCount(-1);
        frontWheelImageView.setAnimation(mRotateAnimation);
        mRotateAnimation.startNow();

        Animation mRotateAnimation2 = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        mRotateAnimation2.setDuration(100);
        mRotateAnimation2.setRepeatCount(-1);
        backWheelImageView.setAnimation(mRotateAnimation2);
        mRotateAnimation2.startNow();

        // Starting a refresh by pulling calls onVisibilityChanged(true), whose isRefreshing check
        // then holds back the second loading indicator.
        ptrFrame.setHeaderView(loadMoreAnimationView);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onVisibilityChanged(true);
            }
        });
    }
    /**
     * First-page result. On success the returned list replaces deliveryOrders, and noMoreData is
     * reset to FALSE so paging can resume after an earlier empty or failed page.
     */
    public OrderCallback2<ArrayList<DeliveryOrder>> refreshCallback = new OrderCallback2<ArrayList<DeliveryOrder>>() {
        @Override
        public void onResult(boolean isSuccess, ArrayList<DeliveryOrder> orders, ApiClient.ApiResult result) {
            if (isSuccess) {
                deliveryOrders = orders;
                deliveryAdapter.noMoreData = Boolean.FALSE;
                refreshList();
            } else {
                // On failure the current list is kept, the header is closed and the empty-state
                // reminder is re-evaluated.
                DebugLog.log(result.message);
                afterPullingUpdate(ptrFrame);
                updateRemindVisibility();
            }
            loadingView.hideLoading();
        }
    };
    /**
     * Next-page result. A failure or an empty page sets noMoreData to TRUE and leaves the list and
     * header as they are; a non-empty page is appended in place and redrawn.
     */
    public OrderCallback2<ArrayList<DeliveryOrder>> loadMoreCallback = new OrderCallback2<ArrayList<DeliveryOrder>>() {
        @Override
        public void onResult(boolean isSuccess, ArrayList<DeliveryOrder> newOrders, ApiClient.ApiResult result) {
            if (!isSuccess) {
                DebugLog.log("product: get older fail");
                DebugLog.log(result.message);
                deliveryAdapter.noMoreData = Boolean.TRUE;
            } else if (newOrders.size() == 0) {
                deliveryAdapter.noMoreData = Boolean.TRUE;
            } else {
                deliveryOrders.addAll(newOrders);
                refreshList();
            }
            loadingView.hideLoading();
        }
    };

    /**
     * Re-points the adapter at the current list, which is needed after refreshCallback swaps in a
     * new one. It then redraws every row, closes the header and updates the empty-state reminder.
     */
    public void refreshList() {
        deliveryAdapter.orders = deliveryOrders;
        deliveryAdapter.notifyDataSetChanged();
        afterPullingUpdate(ptrFrame);
        updateRemindVisibility();
    }


    protected void afterPullingUpdate(PtrClassicFrameLayout ptrFrame) {
        // The header keeps showing for at least its minimum loading time.
        ptrFrame.refreshComplete();
    }

    /**
     * An empty list shows the reminder and hides the whole pull frame. A non-empty or null list
     * shows the frame and hides the reminder.
     */
    public final void updateRemindVisibility() {
        DebugLog.log("dataList=" + deliveryOrders);
        if (deliveryOrders != null && deliveryOrders.size() <= 0) {
            remindContainer.setVisibility(View.VISIBLE);
            ptrFrame.setVisibility(View.GONE);
        } else {
            remindContainer.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecyclerView(BaseActivity activity) {
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        RequestBuilder.prepareRecyclerView(itemsRecyclerView);
    }

    /**
     * True reloads from the first page; false loads the page after the last order.
     */
    @Override
    public void loadOrders(boolean refresh) {
        onVisibilityChanged(refresh);
    }
}
