/*
 * Reacts to the outcome of confirming an order from the order list. After an accepted order it may
 * print the receipt automatically, and it shows any message from the confirm flow as a one-button
 * dialog on the fragment. Both paths check the fragment's state first, so nothing runs against a
 * detached fragment or a finishing activity.
 */
package app.order.detail;

import android.content.res.Resources;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.cache.PageCache;
import app.ui.base.BaseActivity;
import app.net.http.PrefsHelper;

public class OrderAcceptCallback implements OrderActions {
    public final OrderListFragment fragment;

    public OrderAcceptCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderAccepted(OrderVo order) {
        // 是否有開列印機功能 && 是否有開自動列印??
        if (fragment.isAdded() && fragment.getContext() != null) {
            // Printing needs two flags: the store's printer capability here and the auto-print
            // preference below, which reads false when it was never set.
            boolean b = OwnedStore.instance.myStore.canPrintOutToBuyOrder;
            boolean isUseAutoPrint = PrefsHelper.getBooleanOr(
                    fragment.getContext(),
                    "PREF_AUTO_PRINT_AFTER_ACCEPT_ORDER",
                    false
            );

            if (b) {
                if (isUseAutoPrint) {
                    OrderListPresenter presenter = (OrderListPresenter) fragment.presenter;
                    Resources resources = fragment.getResources();
                    // Presenter and resources are captured before the asynchronous setting load,
                    // and the loaded setting, its success flag and any error go straight to
                    // printReceipt with the accepted order.
                    PageCache.getInstance().loadSetting(
                            "STRING_HIDDEN_SETTING",
                            false,
                            (success, result, error) -> presenter.printReceipt(order, resources, success, result, error)
                    );
                }
            }
        }
    }

    @Override
    public void showMessage(String title, String message) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;

        fragment.showConfirmDialog2(
                title,
                message,
                fragment.getString(R.string.dialog_confirm),
                new BaseActivity.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }
        );
    }
}
