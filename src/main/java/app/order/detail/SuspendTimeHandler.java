/*
 * Lets the store pause taking orders for a chosen time or end a running pause. showSuspendTimes
 * builds a picker whose choice goes to onSuspendTimeSelected, and showStopConfirm asks before
 * ending the pause. Both send the request through DeliveryStoreService and show a loading state
 * until its callback runs.
 */
package app.order.detail;

import android.widget.ArrayAdapter;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.SuspendTime;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.adapter.OrderListAdapter;
import app.adapter.SimplePickerAdapter;
import app.ui.base.BaseActivity;
import app.store.service.DeliveryStoreService;

public class SuspendTimeHandler implements OrderListAdapter.NewOrderActionListener {

    public final OrderListFragment fragment;

    public SuspendTimeHandler(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuspendTimeSelected(Object selectData) {
        // Picker entries other than SuspendTime are ignored, and no loading state is shown for
        // them.
        if (selectData instanceof SuspendTime) {
            SuspendTime chosen = (SuspendTime) selectData;

            OrderListFragment.getViewModelForList(fragment).showLoading();
            DeliveryStoreService.suspendStore(chosen.minutes, (suc, resp, err) -> {
                // On success only the stop choice shows a notice; a successful timed pause shows
                // nothing. Errors are reported only while the fragment is attached, and the
                // network error text is used when the server message is empty. The loading state
                // is hidden in every case.
                if (suc) {
                    if (chosen.equals(SuspendTime.stop)) {
                        OrderListFragment.applyPositionAgain(fragment, R.string.suspend_time_stopped);
                    }
                } else if (fragment.isAdded()) {
                    String message = err.errorMessage.isEmpty() ?
                            fragment.getString(R.string.network_error_please_try_again) :
                            err.errorMessage;

                    OrderListFragment.showMessageFromResult(fragment, message);
                }

                OrderListFragment.getViewModelFor(fragment).hideLoading();
            });
        }
    }

    @Override
    public void showStopConfirm() {
        String title = fragment.context.getString(R.string.suspend_time_stop_dialog_title);
        String detail = fragment.context.getString(R.string.suspend_time_stop_dialog_content);
        String okButtonTitle = fragment.context.getString(R.string.button_ok);
        String closeButtonTitle = fragment.context.getString(R.string.button_close);

        BaseActivity.ConfirmCallback callback = new BaseActivity.ConfirmCallback() {
            @Override
            public void onPositiveClick() {
                fragment.getAnimationHelper().showLoading();
                // Zero minutes is sent as the request that ends the pause. Success shows the
                // stopped notice.
                DeliveryStoreService.suspendStore(0, (suc, resp, err) -> {
                    if (suc) {
                        OrderListFragment.applyPosition(fragment, R.string.suspend_time_stopped);
                    } else if (fragment.isAdded()) {
                        String message = err.errorMessage.isEmpty() ?
                                fragment.getString(R.string.network_error_please_try_again) :
                                err.errorMessage;

                        OrderListFragment.showMessage(fragment, message);
                    }

                    OrderListFragment.getViewModel(fragment).hideLoading();
                });
            }

            @Override
            public void onNegativeClick() {
            }
        };

        if (fragment.getActivity() != null && fragment.isAdded()) {
            // The dialog needs an attached fragment whose activity is a BaseActivity. Any
            // exception from the cast or from the dialog is printed rather than thrown.
            try {
                ((BaseActivity) fragment.getActivity()).showYesNoDialog(title, detail, okButtonTitle, closeButtonTitle, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSuspendTimes() {
        ArrayAdapter<SuspendTime> arrayAdapter = new SimplePickerAdapter<>(fragment.getContext());
        arrayAdapter.add(SuspendTime.fifteenMins);
        arrayAdapter.add(SuspendTime.thirtyMins);
        arrayAdapter.add(SuspendTime.fortyFiveMins);
        arrayAdapter.add(SuspendTime.sixtyMins);

        // The stop entry is offered only when more than one second of pause remains. At exactly
        // 1000 ms it is left out.
        if (OwnedStore.instance.myStore.getSuspendRemainingMillis() > 1000) {
            arrayAdapter.add(SuspendTime.stop);
        }

        // The selection is routed back to this handler's onSuspendTimeSelected.
        fragment.showPickerDialog2(R.string.suspend_time_title, arrayAdapter, this::onSuspendTimeSelected);
    }

}
