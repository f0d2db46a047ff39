/*
 * Shows the order's pick-up options in a dialog and acts on the tapped row. The fee, title and
 * order are read from the fragment arguments in onCreate, which runs before onCreateDialog builds
 * the list from them. Row 0 hands the order to the consignment delivery flow, and row 1 submits it
 * for store pick-up through submitOrder. On a result, submitOrder notifies orderSubmitCallback
 * only on success, posts an EventBus flag in either case and closes the dialog.
 */
package app.order.dialog.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.AnalyticsTracker;
import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;
import app.common.util.OrderUtils;
import app.order.detail.OrderActions;
import app.state.BoolFlag;
import app.util.delivery.DeliveryHelper;

public class PickUpOptionDialogFragment extends DialogFragment {

    /**
     * Window Views
     */
    public ProgressDialog progressDialog;

    /**
     * Listener
     */
    public OrderActions orderSubmitCallback;

    /**
     * Data holding
     */
    public int[] options = new int[]{R.string.dialog_item_store_delivery_norladex, R.string.dialog_item_store_delivery_store, R.string.dialog_item_back};
    /**
     * Replaced from the arguments in onCreate; the adapter shows it on the first option.
     */
    public int consignmentFee = 0;
    public String dialogTitle = "";
    /**
     * Replaced by the argument order if arguments exist; a missing key leaves it null.
     */
    public OrderVo orderVo = new OrderVo();

    public PickUpOptionDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use a Builder to help make our dialog
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View contentView = inflater.inflate(R.layout.dialog_pick_up_title, null);
        ((TextView) contentView.findViewById(R.id.titleTextView)).setText(dialogTitle);
        builder.setCustomTitle(contentView);

        // Set the builder to include all the delivery options
        builder.setAdapter(new PickUpOptionAdapter(getContext(), options, consignmentFee), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positions follow the order of the options array: 0 is consignment
                        // delivery, 1 is store pick-up, 2 is the back item.
                        switch (which) {
                            case 0:
                                DeliveryHelper.startConsignmentDelivery(getActivity(), orderVo, orderSubmitCallback);
                                break;
                            case 1:
                                submitOrder();
                                break;
                            case 2:
                                // Falls into default, which only breaks; no callback is notified
                                // for this row.
                                dialog.dismiss();
                            default:
                                break;
                        }

                    }
                }
        );

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the field defaults stay: fee 0, an empty title and an empty OrderVo.
        if (getArguments() != null) {
            consignmentFee = getArguments().getInt("consignmentFeeTemp");
            dialogTitle = getArguments().getString("dialogTitle");
            orderVo = (OrderVo) getArguments().getSerializable("OrderVo");
        }
    }

    /**
     * Adds the fragment under the tag and commits, instead of calling the superclass show; the
     * dialog appears once the manager runs the transaction.
     */
    @Override
    public void show(FragmentManager supportFragmentManager, String tag) {
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }


    /**
     * Take the data from the order and submit the order
     */
    public void submitOrder() {
        // The progress dialog stays up until the order call reports back, and onResult dismisses
        // it.
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.processing));
        OrderUtils.markOrderDelivering(orderVo, 0L, "toBuyStore", new OrderCallback2() {
            @Override
            public void onResult(boolean success, Object resultObj, ApiResult apiResult) {
                // The returned order shadows the field, so the log entry and the callback use the
                // order from the result.
                OrderVo orderVo = (OrderVo) resultObj;

                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Notify the callback and close the window
                    if (success) {

                        // Log the accepted order
                        AnalyticsTracker.logClickEvent(
                                getContext(),
                                orderVo.getStore().name,
                                orderVo.orderNo);
                        // orderSubmitCallback must be set by whoever shows the dialog; it is also
                        // passed to the delivery flow for row 0.
                        orderSubmitCallback.onOrderAccepted(orderVo);
                    } else {
                        Toast.makeText(getContext(), R.string.network_error_please_try_again, Toast.LENGTH_SHORT).show();
                    }

                    // Posted after a success or a failure, so listeners are told that the call has
                    // finished either way.
                    de.greenrobot.event.EventBus.getDefault().post(new BoolFlag(true));
                    PickUpOptionDialogFragment.this.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
