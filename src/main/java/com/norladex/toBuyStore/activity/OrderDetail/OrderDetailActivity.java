/*
 * Shows one order and its actions, with an OrderDetailPresenter that holds the order id, title,
 * type, timer and current order. onCreate reads the extras into the presenter, finds and titles
 * every row and button, sets up the purchaser list and the mode tabs, and then calls
 * loadHiddenSetting. bindOrder, showDeliveryOrder and showGroupBuyDelivery draw the loaded order;
 * bindOrder draws the items in order form and then calls loadGroupBuy for the saved mode. Items
 * appear either as rows in itemsContainer or as purchasers in purchaserRecyclerView, and each draw
 * hides the other. EventBus is registered only between onResume and onPause.
 */
package com.norladex.toBuyStore.activity.OrderDetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryGroupBuy;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.order.OrderItemGroup;
import com.norladex.toBuyStore.model.order.OrderProduateItem;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.printer.Communication;
import com.norladex.toBuyStore.view.OrderDetailAmountRow;
import com.norladex.toBuyStore.view.OrderDetailTextRow;

import app.adapter.PurchaserOrderAdapter;
import app.cache.PageCache;
import app.common.util.OrderUtils;
import app.net.http.DateUtils;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;
import app.order.api.OrderUrls;
import app.order.statistics.OrderItemClickHandler;
import app.orderdetail.action.ActivityDelegateAction;
import app.orderdetail.action.NoopDialogCallback;
import app.orderdetail.action.OrderAcceptHandler;
import app.orderdetail.action.OrderDetailContext;
import app.orderdetail.action.OrderDetailPresenter;
import app.orderdetail.action.OrderDetailPresenterBase;
import app.orderdetail.action.OrderStatusCallback;
import app.orderdetail.action.OrderTabListener;
import app.orderdetail.action.RejectClickListener;
import app.orderdetail.action.ShipOrderAction;
import app.printer.PrintResult;
import app.printer.PrintResultListener;
import app.state.BoolFlag;
import app.ui.base.BaseActivity2;
import app.ui.dialog.CancelOrderDialogFragment;
import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;
import app.view.OrderMenuItemRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order: its items grouped by tag, amounts, receiver, progress and countdown, with accept,
 * reject, refund, ship, print and call. Started with the extras objectId, orderNo,
 * FRAGMENT_ARGS_ORDER_NAME/TYPE and EXTRA_SHOW_RECEIVER_INFO; OrderDetailPresenter loads the order.
 */
public class OrderDetailActivity extends BaseActivity2 implements OrderDetailContext {

    /**
     * Held as the base type. The methods here cast it to OrderDetailPresenter, which onCreate
     * always assigns.
     */
    public OrderDetailPresenterBase presenter;
    public OrderDetailActivityDelegate delegate;

    public TextView countDownView;
    public TextView detailTotalView;
    public TextView statusTextView;
    public OrderDetailTextRow orderNoRow;
    public OrderDetailTextRow progressRow;
    public OrderDetailTextRow receiverRow;
    public OrderDetailTextRow receiverPhoneRow;
    public OrderDetailTextRow courierPhoneRow;
    public OrderDetailTextRow noteRow;
    public TabLayout menuModeTabLayout;
    public LinearLayout itemsContainer;
    public RecyclerView purchaserRecyclerView;
    public OrderDetailAmountRow productAmountRow;
    public OrderDetailAmountRow storeAmountRow;
    public Button acceptButton;
    public Button rejectButton;
    public Button refundButton;
    public Button shipButton;
    public Button printButton;

    public PurchaserOrderAdapter purchaserAdapter = new PurchaserOrderAdapter();
    public CancelOrderDialogFragment cancelDialog;
    /**
     * A raw list that starts empty and is passed to each item row and to the purchaser adapter.
     */
    public List hiddenSettingList = new ArrayList();
    /**
     * Products keyed by objectId, replaced on every draw; only items found here get the sold-out
     * switch.
     */
    public HashMap<String, DeliveryStoreProduct> productMap = new HashMap<>();
    /**
     * Read from EXTRA_SHOW_RECEIVER_INFO with a default of true; when it is false, bindOrder hides
     * the receiver name and phone rows.
     */
    public boolean showReceiverInfo = true;
    /**
     * Print jobs sent to a saved printer and not yet answered.
     */
    public AtomicInteger pendingRequests = new AtomicInteger();
    /**
     * A single listener instance bound to onPrintResult, which counts pendingRequests down.
     */
    public PrintResultListener resultCallback = this::onPrintResult;

    @Override
    public int getLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new OrderDetailActivityDelegate(this);

        OrderDetailPresenter orderPresenter = new OrderDetailPresenter(this);
        presenter = orderPresenter;
        // Without intent extras, the presenter keeps the extras it already holds; each read below
        // supplies a default for a missing key.
        if (getIntent().getExtras() != null) {
            orderPresenter.extras = getIntent().getExtras();
        }
        orderPresenter.orderId = orderPresenter.extras.getString("objectId", "");
        orderPresenter.title = orderPresenter.extras.getString("FRAGMENT_ARGS_ORDER_NAME", "");
        orderPresenter.orderType = orderPresenter.extras.getString("FRAGMENT_ARGS_ORDER_TYPE", "");
        showReceiverInfo = orderPresenter.extras.getBoolean("EXTRA_SHOW_RECEIVER_INFO", true);

        // titleTextView comes from the base activity and is null-checked. The bar shows the order
        // number, not the order name.
        if (titleTextView != null) {
            titleTextView.setText(orderPresenter.extras.getString("orderNo", ""));
        }
        countDownView = findViewById(R.id.countDownTextView);
        detailTotalView = findViewById(R.id.detailTotalTextView);
        statusTextView = findViewById(R.id.statusTextView);
        orderNoRow = findViewById(R.id.orderNoRow);
        progressRow = findViewById(R.id.progressRow);
        receiverRow = findViewById(R.id.receiverRow);
        receiverPhoneRow = findViewById(R.id.receiverPhoneRow);
        courierPhoneRow = findViewById(R.id.courierPhoneRow);
        noteRow = findViewById(R.id.noteRow);
        menuModeTabLayout = findViewById(R.id.menuModeTabLayout);
        itemsContainer = findViewById(R.id.itemsLinearLayout);
        purchaserRecyclerView = findViewById(R.id.purchaserRecyclerView);
        productAmountRow = findViewById(R.id.productAmountRow);
        storeAmountRow = findViewById(R.id.storeAmountRow);
        acceptButton = findViewById(R.id.acceptButton);
        rejectButton = findViewById(R.id.rejectButton);
        refundButton = findViewById(R.id.refundButton);
        shipButton = findViewById(R.id.shipButton);
        printButton = findViewById(R.id.printButton);
        // Row titles are fixed here; bindOrder fills only the detail texts.
        orderNoRow.titleTextView.setText(R.string.order_no);
        progressRow.titleTextView.setText(R.string.order_progress);
        receiverRow.titleTextView.setText(R.string.order_receiver);
        receiverPhoneRow.titleTextView.setText(R.string.order_receiver_phone);
        courierPhoneRow.titleTextView.setText(R.string.order_courier_phone);
        noteRow.titleTextView.setText(R.string.order_note);

        purchaserRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RequestBuilder.setupRecyclerView(purchaserRecyclerView);
        purchaserRecyclerView.setAdapter(purchaserAdapter);
        // Purchaser rows report their changes through an OrderStatusCallback bound to this screen.
        purchaserAdapter.purchaserOrderListener = new OrderStatusCallback(this);

        // Both tabs take their selection from the saved IS_ORDER_MENU_GROUP_MODE preference, so
        // exactly one starts selected: false selects the common tab, true selects the group tab.
        menuModeTabLayout.addTab(menuModeTabLayout.newTab().setText(R.string.order_menu_common_mode), !isGroupMenuMode());
        menuModeTabLayout.addTab(menuModeTabLayout.newTab().setText(R.string.order_menu_group_mode), isGroupMenuMode());
        // The listener is added after the tabs, so the initial selection above is not reported to
        // OrderTabListener.
        menuModeTabLayout.addOnTabSelectedListener(new OrderTabListener(this));

        // Called last, once every view field has been set.
        orderPresenter.loadHiddenSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the screen is visible, so BoolFlag events posted while it is
        // paused are not delivered here.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Posted after an accept dialog changed an order: this screen shows the order again.
     */
    public void onEvent(BoolFlag flag) {
        if (flag.selected) {
            refreshOrder();
        }
    }

    @Override
    public void onDestroy() {
        ((OrderDetailPresenter) presenter).timer.cancel();
        super.onDestroy();
    }

    /**
     * Shows the order's status, progress, receiver, amounts and items, and the actions its status
     * allows.
     */
    public void bindOrder(OrderVo order, Bundle extras) {
        // When no name is found (an empty string), the raw status code is shown instead.
        String statusName = OrderItemClickHandler.orderName(getResources(), order.status);
        statusTextView.setText(statusName.isEmpty() ? order.status : statusName);
        orderNoRow.detailTextView.setText(order.orderNo);
        progressRow.detailTextView.setText(buildProgressText(order));

        int receiverVisibility = showReceiverInfo ? View.VISIBLE : View.GONE;
        receiverRow.setVisibility(receiverVisibility);
        receiverPhoneRow.setVisibility(receiverVisibility);
        // The name and the address share one line, separated by a space.
        receiverRow.detailTextView.setText(order.receiver.receiverFullName + " " + order.receiver.receiverAddress);
        receiverPhoneRow.detailTextView.setText(order.receiver.receiverPhone);
        receiverPhoneRow.setListener(() -> confirmCall(order.receiver.receiverPhone));
        // The courier row appears only when the handler has a phone number. Taps on it and on the
        // receiver phone both go through confirmCall.
        courierPhoneRow.setVisibility(order.handler.phone.isEmpty() ? View.GONE : View.VISIBLE);
        courierPhoneRow.detailTextView.setText(order.handler.name + " " + order.handler.phone);
        courierPhoneRow.setListener(() -> confirmCall(order.handler.phone));
        noteRow.setVisibility(order.note.isEmpty() ? View.GONE : View.VISIBLE);
        noteRow.detailTextView.setText(order.note);

        productAmountRow.setAmount(order.getTotalPrice());
        storeAmountRow.setAmount(order.total.storeAmountPayable);

        // established and await count as pending; handling and requestDelivery count as accepted.
        // For example, await shows accept, refund and reject (unless the store already rejected),
        // handling shows only refund, and shipping shows only ship. Print follows the store
        // setting, not the status.
        boolean pending = order.status.equals("established") || order.status.equals("await");
        boolean accepted = order.status.equals("handling") || order.status.equals("requestDelivery");
        acceptButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        rejectButton.setVisibility(pending && order.progressLog.rejectedByStoreDate == null ? View.VISIBLE : View.GONE);
        refundButton.setVisibility(pending || accepted ? View.VISIBLE : View.GONE);
        shipButton.setVisibility(order.status.equals("shipping") ? View.VISIBLE : View.GONE);
        printButton.setVisibility(OwnedStore.instance.myStore.canPrintOutToBuyOrder ? View.VISIBLE : View.GONE);

        // Stores that hand every store delivery to the platform skip the delivery choice, as in
        // the order list.
        acceptButton.setOnClickListener(v -> {
            if (order.type.equals("storeDelivery") && !OwnedStore.instance.myStore.storeDeliveryInfo.isAllForNorladexDelivery) {
                DeliveryHelper.confirmOrderWithDeliveryChoice(this, order, new OrderAcceptHandler(this));
            } else {
                DeliveryHelper.confirmOrder(this, order, new OrderAcceptHandler(this));
            }
        });
        rejectButton.setOnClickListener(new RejectClickListener(this, order));
        refundButton.setOnClickListener(v -> openOrderDialog());
        shipButton.setOnClickListener(v -> showDialog(getString(R.string.notice), getString(R.string.order_ship_confirm),
                getString(R.string.button_confirm), new ShipOrderAction(this)));
        // Printing first fetches STRING_HIDDEN_SETTING from PageCache, then passes the fetch
        // outcome and this order to printReceipt.
        printButton.setOnClickListener(v -> PageCache.getInstance().fetch("STRING_HIDDEN_SETTING", false,
                (success, entry, result) -> ((OrderDetailPresenter) presenter).printReceipt(order, success, entry, result)));

        // An order with an empty groupBuyId has no group buy, so the mode tabs are hidden.
        menuModeTabLayout.setVisibility(order.groupBuyId.isEmpty() ? View.GONE : View.VISIBLE);
        // Items are drawn in order form with the current productMap first; loadGroupBuy is then
        // called with the saved mode.
        showDeliveryOrder(order, productMap, 0);
        ((OrderDetailPresenter) presenter).loadGroupBuy(isGroupMenuMode());
    }

    /**
     * The status dates logged so far, one line each, oldest first.
     */
    public String buildProgressText(OrderVo order) {
        StringBuilder sb = new StringBuilder();
        // Each line is added only when its date is set, in this fixed order, so skipped steps
        // leave no blank lines.
        appendProgress(sb, R.string.order_progress_created, order.createdAt);
        // Acceptance uses handlingDate and falls back to requestDeliveryDate when handlingDate is
        // null.
        appendProgress(sb, R.string.order_progress_accepted, order.progressLog.handlingDate != null ? order.progressLog.handlingDate : order.progressLog.requestDeliveryDate);
        appendProgress(sb, R.string.order_progress_meals_finished, order.progressLog.finishProductionOfMealsDate);
        appendProgress(sb, R.string.order_progress_shipping, order.progressLog.shippingDate);
        appendProgress(sb, R.string.order_shipped, order.progressLog.shippedDate);
        appendProgress(sb, R.string.order_status_refunding_delivery, order.progressLog.refundingDate);
        return sb.toString();
    }

    public void appendProgress(StringBuilder sb, int titleRes, java.util.Date date) {
        if (date != null) {
            // The newline goes before every line except the first, so the text has no trailing
            // break. For example, with only the created and shipped dates set, the text is two
            // lines: created first, then shipped, each as date, space, title.
            sb.append(sb.length() > 0 ? "\n" : "").append(DateUtils.formatShortDateTime(date)).append(" ").append(getString(titleRes));
        }
    }

    /**
     * Items under their tag titles, as the server grouped them; an order without groups shows
     * its items under one list. Items whose product is in productMap get the sold-out switch.
     */
    public void showDeliveryOrder(OrderVo order, HashMap<String, DeliveryStoreProduct> products, int layoutCode) {
        // Stored so that later draws and callbacks use the same product map.
        productMap = products;
        // Switches to order form and removes the old rows, so redrawing does not stack duplicates.
        purchaserRecyclerView.setVisibility(View.GONE);
        itemsContainer.setVisibility(View.VISIBLE);
        itemsContainer.removeAllViews();

        List<OrderItemGroup> groups = order.orderItemGroups;
        // When the server sent no groups, all the order's items are wrapped in one new group, so
        // the loop below has a single path.
        if (groups.isEmpty()) {
            OrderItemGroup all = new OrderItemGroup();
            all.orderProduateItems = order.orderProduateItems;
            groups = new ArrayList<>();
            groups.add(all);
        }
        for (OrderItemGroup group : groups) {
            // A group with an empty tag gets no title row.
            if (!group.tagName.isEmpty()) {
                TextView tagView = new TextView(this);
                tagView.setText(group.tagName);
                tagView.setTextAppearance(this, R.style.OrderDetailCustomizationTitle);
                itemsContainer.addView(tagView);
            }
            for (int i = 0; i < group.orderProduateItems.size(); i++) {
                OrderProduateItem item = group.orderProduateItems.get(i);
                OrderMenuItemRow row = new OrderMenuItemRow(this);
                DeliveryStoreProduct product = products.get(item.objectId);
                // The third argument is true for every row except the group's last; three items
                // give true, true, false. An item missing from the map is passed as sold out, with
                // its switch GONE.
                row.bindItem(item, hiddenSettingList, i < group.orderProduateItems.size() - 1,
                        product == null || product.isSoldOut, product == null ? View.GONE : View.VISIBLE);
                if (product != null) {
                    // Toggling the switch passes the product id and its new state to a fresh
                    // OrderStatusCallback.
                    row.setSaleStateListener(isSoldOut -> new OrderStatusCallback(this).applyStatus(product.objectId, isSoldOut));
                }
                itemsContainer.addView(row);
            }
        }
    }

    /**
     * Group mode lists the purchasers of the group buy with their items; otherwise the order's own
     * items are shown.
     */
    public void showGroupBuyDelivery(boolean isGroupMode, DeliveryGroupBuy groupBuy, HashMap<String, DeliveryStoreProduct> products, int layoutCode) {
        // Without a group buy, this falls back to drawing the presenter's current order in order
        // form.
        if (groupBuy == null) {
            showDeliveryOrder(((OrderDetailPresenter) presenter).order, products, layoutCode);
            return;
        }
        productMap = products;
        itemsContainer.setVisibility(View.GONE);
        purchaserRecyclerView.setVisibility(View.VISIBLE);
        // The adapter receives the purchasers, the products and the hidden setting list, then
        // redraws all of its rows.
        purchaserAdapter.orders = groupBuy.details;
        purchaserAdapter.productsById = products;
        purchaserAdapter.selectedIds = hiddenSettingList;
        purchaserAdapter.notifyDataSetChanged();
    }

    public boolean isGroupMenuMode() {
        // Read from preferences on every call rather than cached.
        return PrefsHelper.getBoolean(this, "IS_ORDER_MENU_GROUP_MODE");
    }

    /**
     * Asks for the refund reason; OrderDetailPresenter.refund sends it and closes the dialog.
     */
    public void openOrderDialog() {
        cancelDialog = new CancelOrderDialogFragment();
        cancelDialog.listener = reason -> ((OrderDetailPresenter) presenter).refund(reason);
        cancelDialog.show(getSupportFragmentManager(), CancelOrderDialogFragment.class.getName());
    }

    public void dismissDialogFragment() {
        // dismissAllowingStateLoss also works after state is saved. Nulling the field makes a
        // second call do nothing.
        if (cancelDialog != null) {
            cancelDialog.dismissAllowingStateLoss();
            cancelDialog = null;
        }
    }

    /**
     * This screen has no price input; kept for the presenter's diff result.
     */
    public void clearPriceInput() {
    }

    public void refreshOrder() {
        presenter.reloadOrder();
    }

    public void showProgress() {
        // Only one progress dialog exists at a time: a call while one is open does nothing, and
        // hideProgressDialog clears the field so the next call can open a new one.
        if (progressDialog == null) {
            progressDialog = android.app.ProgressDialog.show(this, "", getString(R.string.processing));
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Dialing starts only after the user confirms, through ActivityDelegateAction.
     */
    public void confirmCall(String phone) {
        // An empty number shows no dialog, so nothing is dialled.
        if (!phone.isEmpty()) {
            showDialog("", getString(R.string.order_call_confirm, phone), getString(R.string.button_confirm),
                    new ActivityDelegateAction(delegate, phone));
        }
    }

    /**
     * Registers the call with the platform's forwarding service for this order, then opens the
     * dialer with the number.
     */
    public void callPhone(String phone) {
        HashMap<String, String> headers = new HashMap<>();
        // The body and the headers map both come from RequestBuilder.withAuthorization for the
        // logged-in user, with the header name Authorization; the order id and phone number are
        // then added to the body.
        JSONObject params = RequestBuilder.withAuthorization(LoginUser.instance, headers, "Authorization");
        try {
            params.put("toBuyOrderId", ((OrderDetailPresenter) presenter).orderId);
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialer opens right after the post is sent, without waiting, and the response
        // callback does nothing.
        HttpClient.post(OrderUrls.getRegisterForwardingUrl(), params, headers, (url, body) -> { });
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The progress shown for the print jobs closes with the last answer; a failure is shown with
     * the printer's error.
     */
    public void onPrintResult(PrintResult result) {
        // Each answer counts one job down, and the progress closes at zero or below. With two
        // jobs, the first answer leaves 1 and the progress stays; the second reaches 0 and hides
        // it.
        if (pendingRequests.decrementAndGet() <= 0) {
            hideProgressDialog();
        }
        // Any result other than Success shows the printer error, even while other jobs are still
        // pending.
        if (result.result != Communication.Result.Success) {
            showConfirmDialog(getString(R.string.printing_error), OrderUtils.getPrinterErrorMessage(result),
                    getString(R.string.button_ok), new NoopDialogCallback(this));
        }
    }
}
