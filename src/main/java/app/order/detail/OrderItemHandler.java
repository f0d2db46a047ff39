/*
 * Turns actions on order list rows into work: dialogs for refunding and rejecting, server status
 * updates, confirmation through the delivery helper, receipt printing, and opening the detail
 * screen. Every action works from the fragment it was built with. Most reach the list presenter by
 * casting the fragment's presenter field, so that field must hold an OrderListPresenter. Results
 * come back through callbacks that lead to the fragment or the presenter, such as onOrderUpdated
 * after a status change or printReceipt after the setting load.
 */
package app.order.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.adapter.OrderListAdapter;
import app.common.util.OrderUtils;
import app.delivery2.DeliveryUtils;
import app.ui.dialog.CancelOrderDialogFragment;
import app.cache.PageCache;
import app.ui.AnalyticsTracker;
import app.ui.TagRegistry;
import app.util.delivery.DeliveryHelper;

public class OrderItemHandler implements OrderListAdapter.OrderActionListener {

    public final OrderListFragment fragment;

    public OrderItemHandler(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefundRequested(OrderVo orderObj) {
        // Without a fragment manager the dialog cannot be shown, so the request is dropped. The
        // listener gets the dialog so it can dismiss it once the refund status is saved.
        if (fragment.getFragmentManager() != null) {
            CancelOrderDialogFragment dialog = new CancelOrderDialogFragment();
            dialog.show(fragment.getFragmentManager(), CancelOrderDialogFragment.class.getName());

            dialog.listener = new RefundReasonHandler(fragment, orderObj, dialog);
        }
    }

    @Override
    public void onConfirmOrder(OrderVo order) {
        // Each confirmation gets a fresh OrderAcceptCallback, which may auto-print and shows
        // messages on this fragment.
        DeliveryHelper.confirmOrder(fragment.getActivity(), order, new OrderAcceptCallback(fragment));
    }

    @Override
    public void onDeliveryChosen(OrderVo orderObj) {
        // When the store's all-delivery flag is set, the order is confirmed as in onConfirmOrder.
        // Otherwise it goes through the variant that lets a delivery be chosen.
        if (OwnedStore.instance.myStore.storeDeliveryInfo.isAllForNorladexDelivery) {
            DeliveryHelper.confirmOrder(fragment.getActivity(), orderObj, new OrderAcceptCallback(fragment));
        } else {
            DeliveryHelper.confirmOrderWithDeliveryChoice(fragment.getActivity(), orderObj, new OrderAcceptCallback(fragment));
        }
    }

    @Override
    public void onMarkShipped(OrderVo orderObj) {
        // The status string is sent as given, and the fragment's onOrderUpdated receives success,
        // result and error.
        OrderUtils.updateOrderStatus(
                orderObj.objectId,
                "shipped",
                (success, result, error) -> fragment.onOrderUpdated(success, result, error)
        );
    }

    @Override
    public void onMarkShipping(OrderVo orderObj) {
        OrderUtils.updateOrderStatus(
                orderObj.objectId,
                "shipping",
                (success, result, error) -> fragment.onOrderUpdated(success, result, error)
        );
    }

    @Override
    public void onCancelOrder(OrderVo orderObj) {
        // Reloads the printer on the presenter's view, then fetches the order and passes the
        // result to onReceiptResult. The cast needs that view to be an OrderListFragment.
        OrderListPresenter presenter = (OrderListPresenter) fragment.presenter;
        ((OrderListFragment) presenter.view).reloadPrinter();
        DeliveryUtils.fetchCheckingOrder(
                orderObj.objectId,
                (success, result, error) -> presenter.onReceiptResult(success, result, error)
        );
    }

    @Override
    public void onOpenOrderDetail(OrderVo orderObj) {
        // The detail screen receives the order's id and number plus the current list's type and
        // label, taken from the presenter's state.
        OrderListPresenter presenter = (OrderListPresenter) fragment.presenter;
        OrderContainerView view = presenter.view;
        String objectId = orderObj.objectId;
        String orderNo = orderObj.orderNo;
        OrderListState listType = presenter.state;
        String orderType = listType.orderType;
        String orderName = listType.label;
        Fragment host = (OrderListFragment) view;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(host.getActivity(), OrderDetailActivity.class);
        bundle.putString("objectId", objectId);
        bundle.putString("orderNo", orderNo);
        bundle.putString("FRAGMENT_ARGS_ORDER_TYPE", orderType);
        bundle.putString("FRAGMENT_ARGS_ORDER_NAME", orderName);
        intent.putExtras(bundle);
        host.startActivity(intent);

        // the opened order no longer counts as having a pick-up time float
        TagRegistry registry = TagRegistry.getInstance();
        // The tag set may not exist, so the lookup is null-checked before this order's id is
        // removed.
        if (registry.tagSets.get("GLOBAL_SETS_KEY_ORDERS_HAVE_PICK_UP_TIME_FLOATS") != null) {
            registry.tagSets.get("GLOBAL_SETS_KEY_ORDERS_HAVE_PICK_UP_TIME_FLOATS").remove(orderObj.objectId);
        }
    }

    @Override
    public void onRejectOrder(OrderVo orderObj) {
        // The title is empty. Only a positive click reaches RejectOrderCallback, which calls the
        // server and reloads the list.
        fragment.showYesNoDialog2(
                "",
                fragment.getString(R.string.rejected_order_msg),
                fragment.getString(R.string.button_confirm),
                new RejectOrderCallback(fragment, orderObj)
        );
    }

    @Override
    public void onPrintRequested(OrderVo orderObj) {
        OrderListPresenter presenter = (OrderListPresenter) fragment.presenter;
        Resources resources = fragment.getResources();
        // The setting is loaded before printing. Its result, success flag and error are passed to
        // printReceipt together with the order and the resources captured here.
        PageCache.getInstance().loadSetting(
                "STRING_HIDDEN_SETTING",
                false,
                (success, result, error) -> presenter.printReceipt(orderObj, resources, success, result, error)
        );
    }

    @Override
    public void onShareOrder(OrderVo orderObj) {
        // Sharing records an analytics event, then prints the receipt.
        AnalyticsTracker.logPrintClick(
                fragment.getContext(),
                orderObj.getStore().name,
                orderObj.orderNo
        );

        // From here the print path is the same as onPrintRequested.
        OrderListPresenter presenter = (OrderListPresenter) fragment.presenter;
        Resources resources = fragment.getResources();
        PageCache.getInstance().loadSetting(
                "STRING_HIDDEN_SETTING",
                false,
                (success, result, error) -> presenter.printReceipt(orderObj, resources, success, result, error)
        );
    }

}
