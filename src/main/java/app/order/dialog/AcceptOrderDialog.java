/*
 * Shows a dialog that confirms accepting an order at a proposed pick-up time. A caller builds it
 * through newInstance, which packs the order, title, time label, time in milliseconds and a
 * visibility flag into the arguments bundle. onCreate reads these back into fields, and
 * onCreateView binds them to the layout. Tapping the time label sends the order to
 * OrderUtils.markOrderDelivering and, on success, hands the server's order to the listener.
 * Tapping the later option passes control to PickUpLaterClickListener, which builds a picker from
 * these same fields. The listener must be assigned before any tap, because the success path calls
 * it without a null check.
 */
package app.order.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.callback.OrderCallback2;
import app.order.detail.OrderActions;
import app.common.util.OrderUtils;
import app.ui.AnalyticsTracker;
import app.state.BoolFlag;
import app.core.util.ApiClient.ApiResult;
import app.net.http.DateUtils;
import de.greenrobot.event.EventBus;

import java.util.Date;

public class AcceptOrderDialog extends DialogFragment {
    /**
     * Assigned by the creator after newInstance and not stored in the arguments bundle, so only
     * the instance it was assigned on has it.
     */
    public OrderActions listener;
    public ProgressDialog progressDialog;

    public TextView titleTextView;
    public TextView expectedTimeTextView;
    public TextView pickUpTimeTextView;
    public TextView pickUpLaterTextView;
    public TextView cancelTextView;
    public View strokeView;

    /**
     * These defaults stay in place when there are no arguments, or when reading them throws before
     * reaching a field.
     */
    public String pickUpTimeString = "";
    public String title = "";
    public OrderVo order = new OrderVo();
    public Date pickUpTime = new Date();
    public boolean pickUpLater = true;

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, where a plain commit would throw.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The bundle keys here must match those read in onCreate. Passing pick_up_later as true hides
     * the later option and its divider.
     */
    public static AcceptOrderDialog newInstance(OrderVo order, String title, String pickUpTimeString, long pickUpTime, boolean pick_up_later) {
        AcceptOrderDialog fragment = new AcceptOrderDialog();
        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_OPTION_PICK_UP_TIME_STRING", pickUpTimeString);
        args.putSerializable("OrderVo", order);
        args.putLong("EXTRA_PICKUP_TIME", pickUpTime);
        args.putBoolean("EXTRA_PICKUP_LATER", pick_up_later);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // One exception stops the remaining reads. For example, if the OrderVo cast fails,
            // title and pickUpTimeString are already set, but pickUpTime and pickUpLater keep
            // their defaults of now and true.
            try {
                title = getArguments().getString("EXTRA_TITLE");
                pickUpTimeString = getArguments().getString("EXTRA_OPTION_PICK_UP_TIME_STRING");
                order = (OrderVo) getArguments().getSerializable("OrderVo");
                pickUpTime = new Date(getArguments().getLong("EXTRA_PICKUP_TIME"));
                pickUpLater = getArguments().getBoolean("EXTRA_PICKUP_LATER");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View view = layoutInflater.inflate(R.layout.dialog_accpet_order_with_later, container, false);


        titleTextView = view.findViewById(R.id.acceptTitleTextView);
        expectedTimeTextView = view.findViewById(R.id.expectedTimeTextView);
        pickUpTimeTextView = view.findViewById(R.id.pickUptimeTextView);
        strokeView = view.findViewById(R.id.stokeView);
        pickUpLaterTextView = view.findViewById(R.id.pickUpLaterTextView);
        cancelTextView = view.findViewById(R.id.cancelTextView);

        // The flag is inverted relative to visibility: true hides the later option. Takeaway and
        // storeDelivery orders pass true, and every other order type passes false.
        pickUpLaterTextView.setVisibility(pickUpLater ? View.GONE : View.VISIBLE);
        strokeView.setVisibility(pickUpLater ? View.GONE : View.VISIBLE);

        titleTextView.setText(title);
        expectedTimeTextView.setText(DateUtils.formatDateTime(order.expectedTime));
        pickUpTimeTextView.setText(pickUpTimeString);
        // Tapping the time itself accepts at the stored pickUpTime, with no offset.
        pickUpTimeTextView.setOnClickListener(view1 -> acceptOrder());
        // That listener opens the picker and then dismisses this dialog.
        pickUpLaterTextView.setOnClickListener(new PickUpLaterClickListener(this));
        cancelTextView.setOnClickListener(view1 -> dismiss());
        return view;
    }

    /**
     * Shows a blocking progress dialog and then accepts the order. deliverName is "norladex" only
     * when the order type is storeDelivery; for every other type it is null.
     */
    public void acceptOrder() {
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.processing));
        String deliverName = order.type.equals("storeDelivery") ? "norladex" : null;
        OrderUtils.markOrderDelivering(order, pickUpTime.getTime(), deliverName, new OrderCallback2() {
            @Override
            public void onResult(boolean isSuccess, Object object, ApiResult result) {
                OrderVo orderVoFromServer = (OrderVo) object;
                try {
                    // The progress dialog is dismissed before the context check, so it closes even
                    // when the fragment has already detached.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A null context means the fragment is detached. Returning here skips the
                    // listener, the toast and the event.
                    if (getContext() == null) {
                        return;
                    }
                    if (isSuccess) {
                        AnalyticsTracker.logClickEvent(getContext(), orderVoFromServer.getStore().name, orderVoFromServer.orderNo);
                        listener.onOrderAccepted(orderVoFromServer);
                    } else {
                        Toast.makeText(getContext(), R.string.network_error_please_try_again, Toast.LENGTH_SHORT).show();
                    }

                    // This is posted after both success and failure, so subscribers refresh either
                    // way. dismissAllowingStateLoss tolerates a result that arrives after the
                    // state was saved.
                    EventBus.getDefault().post(new BoolFlag(true));
                    dismissAllowingStateLoss();

                } catch (IllegalArgumentException e) {
                    // do nothing...
                }
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
