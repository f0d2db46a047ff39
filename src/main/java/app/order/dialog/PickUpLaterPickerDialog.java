/*
 * Shows a list of pick-up delays. When one is picked, it accepts the order and then posts the
 * chosen delay to the server. The arguments are read in onCreateView, which fills the options,
 * title, subtitle, order and pick-up time used by the adapter and the submit flow. A tap runs
 * submitPickUpTime, then requestPickUpTime, then onOptionResult. That last step either hands the
 * updated order to the listener or retries. Every final outcome posts a BoolFlag event and
 * dismisses, except a failed accept, which only shows a toast and leaves the picker open.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.dialog.orderPickUpTime.TimeFloatOption;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.callback.OrderCallback2;
import app.callback.OrderLoader;
import app.order.api.OrderUrls;
import app.order.detail.OrderActions;
import app.common.util.OrderUtils;
import app.state.BoolFlag;
import app.ui.AnalyticsTracker;
import app.core.util.ApiClient.ApiResult;
import app.util.RequestBuilder;
import app.net.http.DateUtils;
import app.net.http.HttpClient;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PickUpLaterPickerDialog extends DialogFragment {
    public TimeOptionAdapter adapter;

    public TextView titleTextView;
    public TextView expectedTimeTextView;
    public RecyclerView optionsRecyclerView;

    /**
     * Starts as an empty list, so the adapter still has a list when the bundle carries no options.
     */
    public List<TimeFloatOption> options = new ArrayList<>();
    public String title;
    public String subTitle;
    public OrderVo order = new OrderVo();
    public OrderActions listener;
    public ProgressDialog progressDialog;
    /**
     * Counts failed time-float posts for the current option; it is reset to 0 after giving up.
     */
    public int retryCount = 0;
    public TextView cancelTextView;
    public Date pickUpTime = new Date();

    /**
     * Same state-loss-tolerant add as AcceptOrderDialog.show.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Accepts the order at the original pickUpTime; the chosen offset is applied only afterwards
     * by requestPickUpTime. deliverName follows the same storeDelivery rule as AcceptOrderDialog.
     */
    public final void submitPickUpTime(TimeFloatOption option) {
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.processing));
        String deliverName = order.type.equals("storeDelivery") ? "norladex" : null;
        OrderUtils.markOrderDelivering(order, pickUpTime.getTime(), deliverName, new OrderCallback2() {
            @Override
            public void onResult(boolean isSuccess, Object object, ApiResult result) {
                OrderVo orderVoFromServer = (OrderVo) object;
                try {
                    // A null context means the fragment is detached, and nothing further runs.
                    if (getContext() == null) {
                        return;
                    }
                    if (isSuccess) {
                        AnalyticsTracker.logClickEvent(getContext(), orderVoFromServer.getStore().name, orderVoFromServer.orderNo);
                        // On success the progress dialog stays up until requestPickUpTime
                        // dismisses it.
                        requestPickUpTime(option);
                    } else {
                        Toast.makeText(getContext(), R.string.network_error_please_try_again, Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                } catch (IllegalArgumentException e) {
                    // do nothing...
                }
            }
        });
    }

    /**
     * This is re-entered on every retry with the same option, so each attempt posts the same
     * offset.
     */
    public final void requestPickUpTime(TimeFloatOption option) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The callback binds the option, so onOptionResult can resend it on a retry.
        OrderCallback2<OrderVo> callback = (success, orderVo, result) -> {
            onOptionResult(option, success, orderVo, result);
        };

        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.buildJsonWithHeaders(LoginUser.instance, headers, "Authorization");
        // The body carries the offset in minutes; for example, the third option sends 20. If the
        // put fails, the error is only printed and the post still goes out.
        try {
            params.put("expectPickUpTimeFloat", option.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The post goes to the time-floats URL for this order's objectId, and the response returns
        // through OrderLoader to the callback.
        HttpClient.post(
            OrderUrls.getTimeFloatsUrl(order.objectId),
            params,
            headers,
            new OrderLoader(callback)
        );
    }

    /**
     * The shared end step for both success and giving up.
     */
    public final void notifyAndDismiss() {
        EventBus.getDefault().post(new BoolFlag(true));
        dismissAllowingStateLoss();
    }

    /**
     * Retries while retryCount is below 3. The first failure raises it to 1, the second to 2 and
     * the third to 3, and the fourth failure gives up, so at most four posts are made. Giving up
     * shows the server message with the order's expected pick-up time, then dismisses. The success
     * path calls the listener without a null check; the give-up path checks it first.
     */
    public void onOptionResult(final TimeFloatOption item, boolean isSuccess, OrderVo orderVoFromServer, ApiResult result) {
        try {
            if (isSuccess) {
                listener.onOrderAccepted(orderVoFromServer);
                notifyAndDismiss();
            } else {
                if (retryCount < 3) {
                    retryCount++;
                    requestPickUpTime(item);
                } else {
                    retryCount = 0;
                    if (listener != null) {
                        listener.showMessage(result.message, getString(
                            R.string.order_pick_up_time_float_fail_message,
                            DateUtils.formatShortDateTime(order.expectPickUpTime)
                        ));
                    }
                    notifyAndDismiss();
                }
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            // do nothing...
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View view = layoutInflater.inflate(R.layout.dialog_pick_up_later_picker, container, false);

        // Each key is read only if present. An exception stops the remaining reads and leaves the
        // later fields at their defaults.
        Bundle arguments = getArguments();
        if(arguments!=null) {
            try {
                if(arguments.containsKey("EXTRA_TIME_FLOATS_OPTION_LIST")){
                    options = (List<TimeFloatOption>)
                        arguments.getSerializable("EXTRA_TIME_FLOATS_OPTION_LIST");
                }
                if(arguments.containsKey("EXTRA_TITLE")){
                    title=arguments.getString("EXTRA_TITLE");
                }
                if(arguments.containsKey("EXTRA_SUB_TITLE")){
                    subTitle=arguments.getString("EXTRA_SUB_TITLE");
                }
                if(arguments.containsKey("OrderVo")){
                    order=(OrderVo)arguments.getSerializable("OrderVo");
                }
                if (arguments.containsKey("EXTRA_PICKUP_TIME")) {
                    pickUpTime = new Date(getArguments().getLong("EXTRA_PICKUP_TIME"));
                }
            } catch (Exception e) {
                // do nothing...
            }
        }

        titleTextView = view.findViewById(R.id.acceptTitleTextView);
        expectedTimeTextView = view.findViewById(R.id.expectedTimeTextView);
        optionsRecyclerView = view.findViewById(R.id.pickerRecyclerView);
        cancelTextView = view.findViewById(R.id.cancelTextView);

        cancelTextView.setOnClickListener(view1 -> dismiss());

        // Back presses and outside taps cannot close the picker; only the cancel text or a
        // completed request does.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // The adapter wraps the same list read from the arguments.
        adapter = new TimeOptionAdapter(options);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        optionsRecyclerView.setLayoutManager(layoutManager);
        RequestBuilder.configure(optionsRecyclerView);
        optionsRecyclerView.setAdapter(adapter);
        // Each tap ignores the position and submits the tapped option.
        adapter.listener = (position, option) -> submitPickUpTime(option);
        titleTextView.setText(title);
        expectedTimeTextView.setText(subTitle);

        return view;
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
