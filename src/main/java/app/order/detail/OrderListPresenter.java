/*
 * Loads a chosen kind of order list, turns orders into receipts, and keeps pick-up reminders in
 * step with the orders it loaded. loadOrders picks status filters from state.orderType and sends
 * the request. Every result comes back through orderListCallback, which replaces state.orders,
 * feeds them to the fragment's adapter, and sets or cancels one AlarmManager reminder per order.
 * The receipt methods read excluded customization names from a cache entry and draw the order as a
 * bitmap with ReceiptRenderer. The bitmap is then shown in a dialog or sent to a Bluetooth printer
 * and/or the first saved Star printer. view is cast to OrderListFragment everywhere, so the
 * presenter only works when built with that fragment.
 */
package app.order.detail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.starmicronics.starioextension.StarIoExt;
import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.CustomizationItem;
import com.norladex.toBuyStore.model.order.OrderProduateItem;
import com.norladex.toBuyStore.model.order.OrderSubLevelProduct;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.order.ProductCustomization;
import com.norladex.toBuyStore.model.order.Receiver;
import com.norladex.toBuyStore.reminders.ReminderReceiver;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.util.delivery.DeliveryHelper;
import app.adapter.OrderListAdapter;
import app.ui.dialog.ImageDialogFragment;
import app.core.util.ApiClient;
import app.common.util.OrderUtils;
import app.printer.PrinterModels;
import app.printer.PrintJob;
import app.printer.PrinterSpec;
import app.printer.model.ReceiptRenderer;
import app.cache.CacheEntry;
import app.callback.OrderCallback2;
import app.delivery2.DeliveryUtils;
import app.order.api.OrderUrls;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.net.http.PrefsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListPresenter implements OrderView {
    /**
     * Holds orderType, label and orders; the callback reads and writes the same instance, so the
     * list the adapter shows is this one.
     */
    public OrderListState state;
    public OrderContainerView view;
    /**
     * Passed as the page size to every list request, so at most 150 orders are asked for per load.
     */
    public int pageSize = 150;

    /**
     * The view must be an OrderListFragment, because every method casts it without checking.
     */
    public OrderListPresenter(OrderContainerView view) {
        this.view = view;
        state = new OrderListState();
    }

    /**
     * The printer is reloaded before dispatching on orderType, and an unknown type does nothing
     * more. A null orderType makes the String switch throw NullPointerException, which the catch
     * prints and swallows like any other failure while the request is being built. When resources
     * is null the previous label is kept.
     */
    public void loadOrders(Resources resources) {
        app.order.detail.OrderListFragment fragment = (app.order.detail.OrderListFragment) view;
        fragment.reloadPrinter();
        try {
            switch (state.orderType) {
                case "newOrder":
                    loadNewOrders(resources);
                    break;
                case "courierOrder":
                    if (resources != null) {
                        state.label = resources.getString(R.string.order_my);
                    }
                    // Courier orders cover two statuses in one request, sorted by the expectedTime
                    // field.
                    String[] statuses = new String[]{"handling", "requestDelivery"};
                    OrderUtils.fetchOrderList(pageSize, statuses, "expectedTime", orderListCallback);
                    break;
                case "shippingOrder":
                    if (resources != null) {
                        state.label = resources.getString(R.string.order_shipping);
                    }
                    OrderUtils.fetchOrderList(pageSize, new String[]{"shipping"}, "expectedTime", orderListCallback);
                    break;
                case "shippedOrder":
                    if (resources != null) {
                        state.label = resources.getString(R.string.order_shipped);
                    }
                    // Shipped orders are requested with a null sort field, unlike the other kinds.
                    OrderUtils.fetchOrderList(pageSize, new String[]{"shipped"}, null, orderListCallback);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other kinds, this one builds the query itself so it can add filterByCheckingOrder
     * before sending it to the orders URL. The status list includes cancelled and refund states,
     * so those orders appear among new orders.
     */
    public final void loadNewOrders(Resources resources) {
        if (resources != null) {
            state.label = resources.getString(R.string.order_new);
        }
        String[] statuses = new String[]{"established", "await", "cancelled", "refunded", "refunding"};
        String url = OrderUrls.getOrdersUrl();
        JSONObject query = OrderUtils.buildOrderQuery(pageSize, statuses, "expectedTime");
        try {
            // If the put fails, the error is only logged and the request is still sent without
            // that flag.
            query.put("filterByCheckingOrder", false);
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }
        OrderUtils.fetchOrders(url, query, orderListCallback);
    }

    /**
     * On success the local broadcast UPDATE_ALL_ORDER tells other registered receivers to refresh;
     * on failure the server message is shown as a toast. In both cases the list is reloaded
     * afterwards.
     */
    public void onReceiptResult(boolean result, OrderVo order, ApiClient.ApiResult oR) {
        app.order.detail.OrderListFragment fragment = (app.order.detail.OrderListFragment) view;
        if (result) {
            fragment.localBroadcastManager.sendBroadcast(new Intent("UPDATE_ALL_ORDER"));
        } else {
            fragment.showToast2(oR.message);
        }
        app.order.detail.OrderListFragment orderListFragment = (app.order.detail.OrderListFragment) view;
        orderListFragment.loadOrders();
    }

    /**
     * When success is true, checkedCategoryIds.value is read as a JSON array of names;
     * customization items with those names and no extra cost are left off the receipt. If parsing
     * fails midway, the names read so far are kept. The preview is drawn at width 576 and shown in
     * an ImageDialogFragment, with the bitmap passed under EXTRA_BITMAP.
     */
    public void showReceiptPreview(final OrderVo order, Resources resources, boolean success, CacheEntry checkedCategoryIds, ApiClient.ApiResult data) {
        ArrayList<String> excludedItems = new ArrayList<>();
        if (success) {
            try {
                // A null value becomes the text "null", which does not parse as a JSONArray; the
                // exception is caught and nothing is excluded.
                JSONArray jArray = new JSONArray(String.valueOf(checkedCategoryIds.value));
                for (int i = 0; i < jArray.length(); ++i)
                    excludedItems.add(jArray.getString(i));
            } catch (JSONException ignored) { }
        }
        // The text form is used here only for the debug log; the dialog image is drawn separately
        // by ReceiptRenderer from the order and excludedItems.
        String receiptText = buildReceiptText(order, resources, excludedItems);
        DebugLog.log("old printing content:\n" + receiptText);

        app.order.detail.OrderListFragment fragment = (app.order.detail.OrderListFragment) view;
        PrinterModels.getEmulation(2);
        Resources res = fragment.getContext().getResources();
        Bitmap backgroundImage = BitmapFactory.decodeResource(res, R.drawable.logo);
        PrintJob.PrintJobBuilder builder = new PrintJob.PrintJobBuilder();
        builder.image = (backgroundImage);
        builder.order = order;
        builder.lines = excludedItems;
        // The preview width (576) differs from the Bluetooth path (384) and from the Star path,
        // which uses the saved printer's paperWidth.
        ReceiptRenderer renderer = ReceiptRenderer.createRenderer(8, 576, new PrintJob(builder));

        fragment.getResources();
        Bitmap renderedBitmap = renderer.render();

        ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_BITMAP", renderedBitmap);
        imageDialogFragment.setArguments(args);
        imageDialogFragment.show(fragment.getChildFragmentManager(), ImageDialogFragment.class.getName());
    }

    /**
     * Excluded names are parsed the same way as in the preview. The saved printer list is then
     * read from preferences. Printing goes to a connected Bluetooth device, to the first saved
     * Star printer, or to both when both exist. With neither, a "not connected" toast is shown.
     */
    public void printReceipt(OrderVo order, Resources resources, boolean success, CacheEntry checkedCategoryIds, ApiClient.ApiResult data) {
        java.util.ArrayList<java.lang.String> excludedItems = new java.util.ArrayList<java.lang.String>();
        if (success) {
            try {
                org.json.JSONArray jArray = new org.json.JSONArray(java.lang.String.valueOf(checkedCategoryIds.value));
                for (int i = 0; i < jArray.length(); ++i)
                    excludedItems.add(jArray.getString(i));
            } catch (org.json.JSONException ignored) { }
        }
        String receiptText = buildReceiptText(order, resources, excludedItems);
        DebugLog.log("old printing content:\n" + receiptText);

        app.order.detail.OrderListFragment fragment = (app.order.detail.OrderListFragment) view;
        // A fragment with no context (not attached) prints nothing and shows no message.
        if (fragment.getContext() != null) {
            Context context = fragment.getContext();
            PreferenceManager.getDefaultSharedPreferences(context);
            String printerSettingsJson = PrefsHelper.getString(context, "pref_key_printer_settings_json");
            java.util.List<PrinterSpec> printerList = new java.util.ArrayList<>();
            try {
                // Each entry needs every listed key. A bad entry throws, ends the loop, and keeps
                // only the printers parsed before it.
                JSONArray printerArray = new JSONArray(printerSettingsJson);
                for (int i = 0; i < printerArray.length(); i++) {
                    JSONObject printerJson = printerArray.getJSONObject(i);
                    printerList.add(new PrinterSpec(printerJson.getInt("ModelIndex"), printerJson.getString("PortName"),
                            printerJson.getString("PortSettings"), printerJson.getString("MACAddress"),
                            printerJson.getString("ModelName"), printerJson.getBoolean("CashDrawerOpenActiveHigh"),
                            printerJson.getInt("PaperSize")));
                }
            } catch (JSONException ignored) { }
            PrefsHelper.getInstance(context);
            PrefsHelper.prefs.getInt("pref_key_allreceipts_settings", 0);

            // Only the first saved printer is ever used; any further entries are ignored.
            PrinterSpec printer = printerList.isEmpty() ? null : printerList.get(0);
            // An empty device name means no Bluetooth printer is connected.
            String bleName = PrefsHelper.getString(fragment.getContext(), "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME");
            if (printer == null && bleName.isEmpty()) {
                fragment.showToastById(R.string.printer_not_connected_please_go_to_setting_page);
            } else {
                // The Bluetooth path prints a 384-wide bitmap through the PrinterManager singleton
                // and reloads the list. It is not an else branch, so the Star path below can also
                // run for the same call.
                if (!bleName.isEmpty()) {
                    fragment.reloadPrinter();
                    Resources resources1 = fragment.getContext().getResources();
                    Bitmap backgroundImage = BitmapFactory.decodeResource(resources1, R.drawable.logo);
                    PrintJob.PrintJobBuilder builder = new PrintJob.PrintJobBuilder();
                    builder.image = (backgroundImage);
                    builder.order = order;
                    builder.lines = excludedItems;
                    ReceiptRenderer renderer = ReceiptRenderer.createRenderer(8, 384, new PrintJob(builder));

                    fragment.getResources();
                    Bitmap renderedBitmap = renderer.render();
                    PrinterManager.getInstance().printImage(renderedBitmap, fragment.getContext());
                    fragment.loadOrders();
                }
                // The Star path picks the command emulation from printer.code and the width from
                // printer.paperWidth. OrderUtils encodes the rendered receipt into bytes and sends
                // them on a printer thread with the 8000 and 20000 arguments. The outcome is
                // reported to fragment.printResultListener.
                if (printer != null) {
                    fragment.reloadPrinter();
                    StarIoExt.Emulation emulation = PrinterModels.getEmulation(printer.code);
                    int paperWidth = printer.paperWidth;
                    Resources res = fragment.getContext().getResources();
                    Bitmap backgroundImage = BitmapFactory.decodeResource(res, R.drawable.logo);
                    PrintJob.PrintJobBuilder builder = new PrintJob.PrintJobBuilder();
                    builder.image = (backgroundImage);
                    builder.order = order;
                    builder.lines = excludedItems;

                    byte[] renderedImage = OrderUtils.buildReceiptData(emulation, ReceiptRenderer.createRenderer(8, paperWidth, new PrintJob(builder)), fragment.getResources());
                    OrderUtils.startPrinterThread(fragment, renderedImage, printer.name, printer.displayName, 8000, 20000, fragment.getActivity(), fragment.printResultListener);
                }
            }
        }
    }

    /**
     * Lists each product with its store-product section, customizations, price and comment, then
     * fills the print_order_string template. A customization item is hidden only when its name is
     * in excludedItems and addCost is 0, so paid add-ons always print. Example: with excluded
     * ["Less ice"], an item "Less ice" costing 0 is skipped, while "Large" with addCost 10 and
     * count 3 prints as a bullet line with the formatted price and "×3".
     */
    public final java.lang.String buildReceiptText(OrderVo order, Resources resources, List<String> excludedItems) {
        java.lang.StringBuilder builder = new java.lang.StringBuilder();

        java.util.List<OrderProduateItem> productItems = order.orderProduateItems;
        for (int i = 0; i < productItems.size(); i++) {
            OrderProduateItem item = productItems.get(i);

            // Products are numbered from 1, so the first line reads "1. name.".
            builder.append(String.format("%d. %s.", i + 1, item.itemName));

            // store product
            OrderSubLevelProduct storeProduct = item.subLevelToBuyStoreProduct;
            java.lang.String storeProductString;
            // The store-product section is emitted only when the sub-product has an id; an empty
            // id gives an empty string, and the check below skips it.
            if (storeProduct.toBuyStoreProductId.isEmpty()) {
                storeProductString = "";
            } else {
                java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder(storeProduct.name);
                if (storeProduct.basicPrice != 0)
                    stringBuilder.append(" ").append(DeliveryHelper.formatNtDollar(storeProduct.basicPrice));
                // A full-width colon separates the sub-product name and price from its
                // customization bullets.
                stringBuilder.append("：");

                for (ProductCustomization customization : storeProduct.customizations)
                    for (CustomizationItem customizationItem : customization.items)
                        if (!excludedItems.contains(customizationItem.name) || customizationItem.addCost != 0)
                            stringBuilder.append("\n• ").append(customizationItem.name).append(customizationItem.addCost != 0 ? " " + DeliveryHelper.formatNtDollar(customizationItem.addCost) : "").append(customizationItem.count > 1 ? "×" + customizationItem.count : "");
                storeProductString = stringBuilder.toString();
            }
            if (!storeProductString.isEmpty())
                builder.append("\n   ").append(storeProductString);

            builder.append("\n   ");
            // The item's base price starts the line, followed by one bullet per shown
            // customization, in the same format as the store-product bullets.
            java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder(DeliveryHelper.formatNtDollar(item.basicPrice));
            for (ProductCustomization customization : item.customizationList)
                for (CustomizationItem customizationItem : customization.items)
                    if (!excludedItems.contains(customizationItem.name) || customizationItem.addCost != 0)
                        stringBuilder.append("\n• ").append(customizationItem.name).append(customizationItem.addCost != 0 ? " " + DeliveryHelper.formatNtDollar(customizationItem.addCost) : "").append(customizationItem.count > 1 ? "×" + customizationItem.count : "");
            builder.append(stringBuilder.toString());

            // The %d conversions require sellingPrice and count to hold integral values.
            String productPrice = String.format("(%d元) ×%d份", item.sellingPrice, item.count);
            builder.append(productPrice);

            // productComment must not be null; an empty comment adds no line.
            if (!item.productComment.isEmpty()) {
                builder.append("\n   ").append(item.productComment);
            }

            builder.append("\n\n");
        }

        // The template gets ten arguments in this order: store name, order number, receiver name,
        // phone, product text, total, amount payable, note, creation time, and the current time as
        // print time. The returned string is the whole formatted receipt.
        java.lang.String string = resources.getString(R.string.print_order_string);
        Receiver receiver = order.receiver;
        java.lang.String tel = receiver.receiverPhone;
        java.lang.String orderItemsString = builder.toString();
        java.lang.String note = order.note;
        java.util.Date date = order.createdAt;
        java.util.Date nowDate = new java.util.Date();
        Object[] args = new Object[]{order.getStore().name, order.orderNo, receiver.receiverFullName, tel, orderItemsString, order.getTotalPrice(), order.getStore().amountPayable, note, DateUtils.dateTimeFormat.format(date), DateUtils.dateTimeFormat.format(nowDate)};
        java.lang.String expectedPickUpTime = java.lang.String.format(string, args);
        return expectedPickUpTime;
    }

    /**
     * Shared by all four list requests. On success it clears the order-management badge (new
     * orders only), replaces state.orders, and hands the list and orderType to the adapter as its
     * data and mode. It shows the empty-state text when no orders came back.
     */
    public OrderCallback2<ArrayList<OrderVo>> orderListCallback = new OrderCallback2<ArrayList<OrderVo>>() {
        @Override
        public void onResult(boolean success, ArrayList<OrderVo> orders, ApiClient.ApiResult oR) {
            if (success) {
                if (state.orderType.equals("newOrder")) {
                    BadgeManager.removeBadge(BadgeManager.NavBadge.ORDER_MANAGEMENT);
                }
                // Clearing and refilling keeps the same list object, which the adapter is then
                // given as its data.
                state.orders.clear();
                state.orders.addAll(orders);

                app.order.detail.OrderListFragment orderListFragment = (app.order.detail.OrderListFragment) OrderListPresenter.this.view;
                List<OrderVo> newObject = state.orders;
                String str = state.orderType;
                OrderListAdapter orderListAdapter = orderListFragment.orderAdapter;
                orderListAdapter.orders = newObject;
                orderListAdapter.mode = str;
                orderListAdapter.notifyDataSetChanged();
                orderListFragment.swipeRefreshLayout.setRefreshing(false);
                if (newObject.size() == 0) {
                    orderListFragment.noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    orderListFragment.noDataTextView.setVisibility(View.GONE);
                }
                // schedule or cancel the pick-up reminder of each order
                OrderListFragment orderListFragment2 = (OrderListFragment) OrderListPresenter.this.view;
                // Each order's PendingIntent uses the number parsed from its orderNo as request
                // code. A later set replaces the earlier reminder through FLAG_UPDATE_CURRENT. A
                // later cancel matches it even though the cancel intent has no extras, because
                // PendingIntent matching ignores extras.
                List<OrderVo> dataList = state.orders;
                DebugLog.log("alarmPickUpTime" + dataList.size());
                int i3 = 0;
                while (i3 < dataList.size()) {
                    OrderVo order = dataList.get(i3);
                    long pickUpTime = order.getAdjustedPickUpTime().getTime();
                    String status = order.status;
                    long startTime;
                    switch (status) {
                        case "handling":
                        case "requestDelivery":
                            // For active orders, the reminder is cancelled once meal production is
                            // logged as finished or the adjusted pick-up time has already passed.
                            if ((order.progressLog.finishProductionOfMealsDate != null) || (pickUpTime <= new Date().getTime())) {
                                Intent intent = new Intent(orderListFragment2.context.getApplicationContext(), ReminderReceiver.class);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(orderListFragment2.context.getApplicationContext(), DeliveryUtils.parseNumberAfterPrefix(order.orderNo), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) orderListFragment2.context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                alarmManager.cancel(pendingIntent);
                            } else {
                                // The inner switch covers both outer cases, so startTime always
                                // becomes the handling or request-delivery date from progressLog;
                                // the current time is only an initial value.
                                startTime = new Date().getTime();
                                switch (status) {
                                    case "handling":
                                        startTime = order.progressLog.handlingDate.getTime();
                                        break;
                                    case "requestDelivery":
                                        startTime = order.progressLog.requestDeliveryDate.getTime();
                                        break;
                                }
                                // A reminder is set only when pick-up is more than
                                // acceptBeforePickupMinutes after the start date. Example: start
                                // 12:00, acceptBeforePickupMinutes 30, pick-up 12:45: 12:45 is
                                // after 12:30, so the alarm is set for 12:45 minus
                                // beforePickupMinutes, e.g. 12:30 when that is 15.
                                if (pickUpTime > startTime + orderListFragment2.acceptBeforePickupMinutes * 60000) {
                                    Intent intent = new Intent(orderListFragment2.context.getApplicationContext(), ReminderReceiver.class);
                                    intent.putExtra("reminder_time", DateUtils.formatTime(order.getAdjustedPickUpTime()));
                                    intent.putExtra("orderNo", order.orderNo);
                                    // Always falls in 0–99999, taken from the current clock.
                                    intent.putExtra("reminder_id", (int) (System.currentTimeMillis() % 100000L));
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(orderListFragment2.context.getApplicationContext(), DeliveryUtils.parseNumberAfterPrefix(order.orderNo), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    long triggerTime = order.getAdjustedPickUpTime().getTime() - orderListFragment2.beforePickupMinutes * 60000; // alarm goes off ahead of the pick-up time
                                    AlarmManager alarmManager = (AlarmManager) orderListFragment2.context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                    // RTC_WAKEUP uses wall-clock time and wakes the device; a
                                    // trigger time already in the past fires at once.
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                                    DebugLog.log("getExpectPickUpTime=" + DateUtils.formatTime(order.expectPickUpTime));
                                }
                            }
                            break;
                        // Any other status, such as shipped or cancelled, removes a pending
                        // reminder for that order.
                        default:
                            Intent intent = new Intent(orderListFragment2.context.getApplicationContext(), ReminderReceiver.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(orderListFragment2.context.getApplicationContext(), DeliveryUtils.parseNumberAfterPrefix(order.orderNo), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager alarmManager = (AlarmManager) orderListFragment2.context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(pendingIntent);
                            break;
                    }
                    i3++;
                }
                DebugLog.log("dataSize=" + state.orders.size());
            } else {
                DebugLog.log(oR.message);
            }
            // After both outcomes the fragment's loadOrders is called and the refresh indicator is
            // stopped, even when the request failed.
            OrderListFragment orderListFragment2 = (OrderListFragment) OrderListPresenter.this.view;
            orderListFragment2.loadOrders();
            OrderListFragment orderListFragment3 = (OrderListFragment) OrderListPresenter.this.view;
            orderListFragment3.swipeRefreshLayout.setRefreshing(false);
        }
    };
}
