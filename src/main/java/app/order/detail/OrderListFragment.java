/*
 * Shows one tab of a store's order list and keeps it refreshed. The order type comes from the
 * fragment arguments and is stored in the presenter's state. onCreateView binds the views and
 * hands that state's order list to the adapter. Reloads go through the presenter on resume, on
 * pull-to-refresh, on local broadcasts, on EventBus events and after an order update. The bus and
 * the receivers are registered in onResume and unregistered in onPause. Printer results and cached
 * pickup-notice minutes arrive through callbacks.
 */
package app.order.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OrderListAdapter;
import app.cache.CacheEntry;
import app.cache.PageCache;
import app.common.util.OrderUtils;
import app.core.DebugLog;
import app.core.util.ApiClient.ApiResult;
import app.net.http.PrefsHelper;
import app.printer.PrintResult;
import app.printer.PrintResultListener;
import app.state.BareMarker;
import app.state.BoolFlag;
import app.state.SingleFlag;
import app.ui.ViewAnimator;
import app.ui.base.BaseFragment;
import app.util.RequestBuilder;

import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.printer.Communication;

import java.util.ArrayList;

public class OrderListFragment extends BaseFragment implements OrderContainerView {

    public TextView noDataTextView;
    public RecyclerView itemsRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView connectivityErrorTextView;
    public TextView androidOSWarningTextView;
    public TextView suspendingTextView;

    public OrderView presenter;
    public OrderListAdapter orderAdapter;

    public Context context;
    public LocalBroadcastManager localBroadcastManager = null;

    /**
     * Argument keys written by newArguments and read back in onCreate.
     */
    private static final String FRAGMENT_ARGS_POSITION = "FRAGMENT_ARGS_POSITION";
    private static final String FRAGMENT_ARGS_ORDER_TYPE = "FRAGMENT_ARGS_ORDER_TYPE";

    /**
     * Builds the arguments this fragment needs, because onCreate reads getArguments() without a
     * null check.
     */
    public static Bundle newArguments(int position, String orderType) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_ARGS_POSITION, position);
        bundle.putString(FRAGMENT_ARGS_ORDER_TYPE, orderType);
        return bundle;
    }

    /**
     * Defaults used until the page-cache callbacks overwrite them; they stay as they are if a load
     * fails.
     */
    public int acceptBeforePickupMinutes = 30;
    public int beforePickupMinutes = 15; // 픽업 XX분전 알림

    /**
     * A single listener instance, kept in a final field for the fragment's whole life, that
     * forwards to onPrintResult.
     */
    public final PrintResultListener printResultListener = this::onPrintResult;

    /**
     * The error dialog is shown only while the fragment is attached, since getString needs a
     * context. loadOrders runs in every case, so the loading indicator is hidden whether or not
     * printing succeeded.
     */
    public void onPrintResult(PrintResult result) {
        if (isAdded()) {
            if (result.result != Communication.Result.Success) {
                // 인쇄실패 출력
                String errorMessage = OrderUtils.getPrinterErrorMessage(result);
                showConfirmDialog2(getString(R.string.printing_error), errorMessage, getString(R.string.button_ok), new EmptyDialogCallback(this));
            }
        }

        loadOrders();
    }

    /**
     * Shows the loading indicator that loadOrders hides.
     */
    public void reloadPrinter() {
        getAnimationHelper().showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached so that onCreateView can pass it to PrefsHelper.
        context = getActivity();

        setHasOptionsMenu(true);

        // Both lookups are asynchronous; their callbacks replace the default minute values.
        PageCache.getInstance().load("STORE_PICKUP_NOTICE_ACCEPT_BEFORE_PICKUP_X_MINUTE", false, this::onAcceptMinutesLoaded);
        PageCache.getInstance().load("STORE_PICKUP_NOTICE_BEFORE_X_MINUTE", false, this::onBeforeMinutesLoaded);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // The presenter gets this fragment as its view, so every later cast of presenter.view
        // gives back this instance.
        presenter = new OrderListPresenter(this);
        OrderListPresenter orderPresenter = (OrderListPresenter) presenter;
        Bundle arguments = getArguments();
        arguments.getInt(FRAGMENT_ARGS_POSITION);
        // The order type is kept in the presenter state; the adapter and the BareMarker handler
        // read it from there.
        orderPresenter.state.orderType = arguments.getString(FRAGMENT_ARGS_ORDER_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Resources resources = getResources();
        OrderListPresenter orderPresenter = (OrderListPresenter) presenter;
        OrderListFragment view = (OrderListFragment) orderPresenter.view;

        // These lookups read rootView after super.onCreateView has returned, so they depend on
        // rootView being set by then.
        view.itemsRecyclerView = (RecyclerView) view.rootView.findViewById(R.id.itemsRecyclerView);
        view.swipeRefreshLayout = (SwipeRefreshLayout) view.rootView.findViewById(R.id.swipeRefreshLayout);
        view.noDataTextView = (TextView) view.rootView.findViewById(R.id.noDataTextView);
        view.connectivityErrorTextView = (TextView) view.rootView.findViewById(R.id.connectivityErrorTextView);
        view.androidOSWarningTextView = (TextView) view.rootView.findViewById(R.id.androidOSWarningTextView);
        view.suspendingTextView = (TextView) view.rootView.findViewById(R.id.suspendingTextView);

        OrderListState state = orderPresenter.state;
        String orderType = state.orderType;
        ArrayList<OrderVo> orders = state.orders;
        // The adapter gets the same list object as state.orders, not a copy made here.
        view.orderAdapter = new OrderListAdapter(view.getActivity(), orderType, orders);
        view.itemsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getActivity()));
        RequestBuilder.setupRecyclerView(view.itemsRecyclerView);
        view.itemsRecyclerView.setAdapter(view.orderAdapter);
        // Change animations are turned off so that notifyItemChanged on row 0 updates the row
        // without a cross-fade. The action listeners are attached only inside this branch, so with
        // no item animator the adapter gets no listeners.
        if ((SimpleItemAnimator) view.itemsRecyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) view.itemsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            view.orderAdapter.orderActionListener = new OrderItemHandler(view);
            view.orderAdapter.newOrderActionListener = new SuspendTimeHandler(view);
        }

        // First load runs before the refresh listener is attached.
        orderPresenter.loadOrders(resources);

        view.swipeRefreshLayout.setOnRefreshListener(new OrderRefreshListener(view));

        // apply the saved printer text size
        PrefsHelper.getInstance(view.context);
        int textSize = PrefsHelper.prefs.getInt("PREF_PRINTER_TEXT_SIZE", 0);
        PrinterManager.getInstance().setCharSize(textSize);

        view.androidOSWarningTextView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_order_list;
    }

    public static void applyPosition(OrderListFragment fragment, int position) {
        fragment.showTopToast2(position);
    }

    public static void showMessage(OrderListFragment fragment, String message) {
        fragment.showToast2(message);
    }

    public static ViewAnimator getViewModel(OrderListFragment fragment) {
        return fragment.animationHelper;
    }

    /**
     * Reloads only when the flag is set; a false flag does nothing.
     */
    public void onEvent(BoolFlag boolFlag) {
        if (boolFlag.selected) {
            ((OrderListPresenter) presenter).loadOrders(getResources());
        }
    }

    /**
     * On the "newOrder" tab, the first row is redrawn, if there is one. On other tabs, the suspend
     * notice is shown only while at least 1000 ms remain: 1500 ms shows it, 999 ms hides it.
     */
    public void onEventMainThread(BareMarker event) {
        OrderListPresenter orderPresenter = (OrderListPresenter) presenter;
        if (orderPresenter.state.orderType.equals("newOrder")) {
            OrderListFragment view = (OrderListFragment) orderPresenter.view;
            if (view.orderAdapter.getItemCount() > 0) {
                view.orderAdapter.notifyItemChanged(0);
            }
        } else if (OwnedStore.instance.myStore.getSuspendRemainingMillis() >= 1000L) {
            ((OrderListFragment) orderPresenter.view).suspendingTextView.setVisibility(View.VISIBLE);
        } else {
            ((OrderListFragment) orderPresenter.view).suspendingTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        DebugLog.log("onPause");
        // Pairs with the sticky registration in onResume, so events are received only while the
        // fragment is resumed.
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        // Both receivers are registered in onResume, so each pause undoes exactly one
        // registration.
        localBroadcastManager.unregisterReceiver(getOrderReceiver);
        localBroadcastManager.unregisterReceiver(allOrderReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((OrderListPresenter) presenter).loadOrders(getResources());

        // With sticky registration, the last posted sticky events are delivered right away.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);

        localBroadcastManager.registerReceiver(getOrderReceiver, new IntentFilter("UPDATE_GET_ORDER"));
        localBroadcastManager.registerReceiver(allOrderReceiver, new IntentFilter("UPDATE_ALL_ORDER"));
    }

    /**
     * Both receivers trigger the same presenter reload; they differ only in the action they listen
     * for.
     */
    public BroadcastReceiver getOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OrderListPresenter orderPresenter = (OrderListPresenter) presenter;
            orderPresenter.loadOrders(getResources());
        }
    };

    public BroadcastReceiver allOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OrderListPresenter orderPresenter = (OrderListPresenter) presenter;
            orderPresenter.loadOrders(getResources());
        }
    };

    /**
     * Only hides the loading indicator; the presenter does the actual order fetch.
     */
    public void loadOrders() {
        getAnimationHelper().hideLoading();
    }

    /**
     * On failure, the server message is shown as a toast. On success, the list is reloaded only
     * while attached, because getResources needs a context.
     */
    public void onOrderUpdated(boolean success, OrderVo order, ApiResult result) {
        if (!success) {
            //error!!
            showToast2(result.message);
        } else if (isAdded()) {
            OrderListPresenter orderPresenter = (OrderListPresenter) presenter;
            orderPresenter.loadOrders(getResources());
        }
    }

    public static void showMessageFromResult(OrderListFragment fragment, String message) {
        fragment.showToast2(message);
    }

    public static ViewAnimator getViewModelForList(OrderListFragment fragment) {
        return fragment.animationHelper;
    }

    public static void applyPositionAgain(OrderListFragment fragment, int position) {
        fragment.showTopToast2(position);
    }

    public static ViewAnimator getViewModelFor(OrderListFragment fragment) {
        return fragment.animationHelper;
    }

    public static void showMessageFromNotice(OrderListFragment fragment, String message) {
        fragment.showToast2(message);
    }

    public static void showMessageFromBroadcast(OrderListFragment fragment, String message) {
        fragment.showToast2(message);
    }

    /**
     * Any exception, such as a null entry or a value that is not an Integer, is swallowed and the
     * default stays in place.
     */
    public void onAcceptMinutesLoaded(boolean success, CacheEntry entry, ApiResult result) {
        if (success) {
            try {
                acceptBeforePickupMinutes = (Integer) entry.value;
            } catch (Exception ignored) {
            }
        }
    }

    public void onBeforeMinutesLoaded(boolean success, CacheEntry entry, ApiResult apiResult) {
        if (success) {
            try {
                beforePickupMinutes = (Integer) entry.value;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The connectivity banner is hidden while connected. On reconnect an UPDATE_ALL_ORDER
     * broadcast is sent, which allOrderReceiver handles only while the fragment is resumed.
     */
    public void onEventMainThread(SingleFlag event) {
        OrderListPresenter orderPresenter = (OrderListPresenter) presenter;
        boolean connected = event.selected;
        OrderListFragment view = (OrderListFragment) orderPresenter.view;
        view.connectivityErrorTextView.setVisibility(connected ? View.GONE : View.VISIBLE);
        if (connected) {
            view.localBroadcastManager.sendBroadcast(new Intent("UPDATE_ALL_ORDER"));
        }
    }
}
