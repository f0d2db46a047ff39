/*
 * Shows an order's details: it loads the order from the backend, stores it in `order` and hands it
 * to the activity to bind, showing progress before each request and hiding it in the callback. A
 * screen load first reads the hidden setting tags from the cache and then fetches the order
 * grouped by tag. That fetch also saves the order type into `extras` and restarts a repeating
 * refresh timer. Product and group-buy lists are fetched when needed and drawn in group or common
 * mode. Status changes, refunds and send or finish results replace `order` on success, and
 * receipts are printed to a Bluetooth printer, a configured Star printer, or both.
 */
package app.orderdetail.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.starmicronics.starioextension.StarIoExt;
import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryGroupBuy;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.order.OrderProduateItem;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.core.util.ApiClient;
import app.delivery2.DeliveryGroupBuyLoader;
import app.delivery2.DeliveryUtils;
import app.order.api.OrderUrls;
import app.common.util.OrderUtils;
import app.delivery.api.product.DeliveryProductApi;
import app.ui.base.BaseActivity2;
import app.cache.CacheEntry;
import app.cache.PageCache;
import app.callback.OrderCallback;
import app.callback.OrderCallback2;
import app.callback.OrderRefreshCallback;
import app.printer.PrintJob;
import app.printer.PrinterModels;
import app.printer.PrinterSpec;
import app.printer.model.ReceiptRenderer;
import app.ui.AnalyticsTracker;

import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.core.DebugLog;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenter implements OrderDetailPresenterBase {

    /**
     * Lets each caller of loadProducts decide how the products are drawn; the map is keyed by each
     * product's objectId.
     */
    public interface ProductsCallback {
        void onProducts(HashMap<String, DeliveryStoreProduct> productMap);
    }

    /**
     * Every method casts this to OrderDetailActivity or BaseActivity2, so the context passed in
     * must be an OrderDetailActivity, or the first cast throws ClassCastException.
     */
    public OrderDetailContext view;
    public Handler            handler;
    public String             orderId   = "";
    public String             title     = "";
    public String             orderType = "";
    /**
     * Starts as an empty OrderVo and is replaced whole by each successful load, send, finish or
     * refund response.
     */
    public OrderVo            order     = new OrderVo();
    /**
     * Passed to every bindOrder call, and it holds the order type under "FRAGMENT_ARGS_ORDER_TYPE"
     * once saveOrderType has run.
     */
    public Bundle             extras   = new Bundle();
    /**
     * While this is null, group mode has to fetch the group buy before it can show products in
     * group mode.
     */
    public DeliveryGroupBuy   groupBuy  = null;

    /**
     * Replaced by a new Timer in startRefreshTimer, because a cancelled Timer cannot schedule
     * tasks again.
     */
    public Timer              timer        = new Timer();
    public TimerTask          refreshTask;

    public OrderDetailPresenter(OrderDetailContext view) {
        this.view = view;
        // Bound to the main looper, so work posted to it runs on the UI thread.
        this.handler  = new Handler(Looper.getMainLooper());
    }

    @Override
    public void reloadOrder() {
        ((OrderDetailActivity)view).showProgress();

        // On success the order is replaced and bound again; on failure the server message is
        // shown. The progress dialog is hidden in both cases.
        OrderCallback2<OrderVo> callback = (success, orderVo, result) -> {
            if (success) {
                order = orderVo;
                ((OrderDetailActivity)view).bindOrder(orderVo, extras);
            } else {
                ((BaseActivity2) view).showToast(result.message);
            }

            ((OrderDetailActivity) view).hideProgressDialog();
        };

        HashMap<String, String> mapHeaders = new HashMap<String, String>();
        // Builds the request body and adds the logged-in user's Authorization header to
        // mapHeaders.
        JSONObject jObjParams = RequestBuilder.withAuthorization(LoginUser.instance, mapHeaders, "Authorization");

        // Uses send with an OrderRefreshCallback, while onHiddenSettingLoaded uses request with an
        // OrderCallback.
        HttpClient.send(OrderUrls.getOrderUrl(orderId), jObjParams, mapHeaders, new OrderRefreshCallback(callback));
    }

    // ----- UI actions -----

    public void loadHiddenSetting() {
        ((OrderDetailActivity)view).showProgress();

        // Filled inside the cache callback and then given to the activity; it stays empty when the
        // cache load fails.
        final List tags = new ArrayList();

        // The order is fetched only from inside this callback, so the activity's hidden setting
        // list is set before the order is first bound.
        PageCache.getInstance().load("STRING_HIDDEN_SETTING", false,
                (success, entry, result) -> onHiddenSettingLoaded(tags, success, entry, result));
    }

    public void onHiddenSettingLoaded(List tags, boolean success, CacheEntry entry, ApiClient.ApiResult result) {
        if (success) {
            try {
                // The cached value must be a JSON array of strings; for example ["a","b"] gives
                // two tags. If parsing fails partway, the error is ignored and the tags already
                // added are kept.
                JSONArray ary = new JSONArray(String.valueOf(entry.value));
                for (int i = 0; i < ary.length(); i++)
                    tags.add(ary.getString(i));
            } catch (JSONException e) {
            }
        }

        ((OrderDetailActivity)view).hiddenSettingList = tags;

        String urlStr = OrderUrls.getOrderUrl(orderId);

        HashMap<String, String> mapHeaders = new HashMap<String, String>();
        JSONObject jObjParams = RequestBuilder.withAuthorization(LoginUser.instance, mapHeaders, "Authorization");
        try {
            // Asks the server to group the order details by tag, which fits the tag list set just
            // above.
            jObjParams.put("isDetailsGroupByTag", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(urlStr, jObjParams, mapHeaders,
                new OrderCallback(
                        new OrderCallback2<OrderVo>() {
                            @Override
                            public void onResult(boolean success, OrderVo orderVo, ApiClient.ApiResult result) {
                                if (success) {
                                    order = orderVo;

                                    // Runs before bindOrder so that extras already holds the new
                                    // order type when the activity reads it.
                                    saveOrderType();

                                    ((OrderDetailActivity)view).bindOrder(order, extras);
                                    // The timer starts only after a successful detailed load, not
                                    // when the load fails.
                                    startRefreshTimer();
                                } else {
                                    DebugLog.log(result.message);
                                }

                                ((OrderDetailActivity)view).hideProgressDialog();
                            }
                        })
        );
    }

    public void saveOrderType() {
        orderType = order.type;
        extras.putString("FRAGMENT_ARGS_ORDER_TYPE", orderType);
    }


    public final void startRefreshTimer() {
        // Cancelling and purging the old timer first means only one refresh task runs at a time.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        timer = new Timer();

        // A TimerTask cannot be scheduled again once it has been used or cancelled, so a new
        // CountDownTask is made every time.
        if (refreshTask != null)
            refreshTask.cancel();

        refreshTask = new CountDownTask(this);

        // Starts with no delay and then repeats every 61 milliseconds until the timer is
        // cancelled.
        timer.schedule(refreshTask, 0, 61);
    }



    @Override
    public void fetchOrder() {
        ((OrderDetailActivity)view).showProgress();

        // A separate load path: unlike onHiddenSettingLoaded, it neither updates orderType nor
        // starts the refresh timer.
        DeliveryUtils.fetchOrder(orderId, (success, orderVo, result) -> {
            if (success) {
                order = orderVo;

                ((OrderDetailActivity)view).bindOrder(order, extras);
            } else {
                ((BaseActivity2) view).showToast(result.message);
            }

            ((OrderDetailActivity) view).hideProgressDialog();
        });
    }

    @Override
    public void loadProducts(ProductsCallback callback) {
        ((OrderDetailActivity) view).showProgress();

        // Fetches the store's product list with the product order-type JSON keys and passes the
        // result, along with the caller's callback, to onProductsLoaded.
        DeliveryProductApi.fetchStoreProducts(
                "", false, 0, ProductOrderType.listJsonKeys(),
                (success, list, result) -> onProductsLoaded(callback, success, list, result)
        );
    }

    // ----- Endpoint result handlers -----
    public void onProductsLoaded(ProductsCallback callback,
                                  final boolean success, final ArrayList list, final ApiClient.ApiResult result) {
        if (success) {
            HashMap<String, DeliveryStoreProduct> productMap = new HashMap<>();
            // This is an unchecked cast, so every element must be a DeliveryStoreProduct. When two
            // products share an objectId, the later one replaces the earlier.
            for (DeliveryStoreProduct product : (ArrayList<DeliveryStoreProduct>) list) {
                productMap.put(product.objectId, product);
            }

            // The callback draws the products while the progress dialog is still showing; the
            // dialog is hidden afterwards.
            callback.onProducts(productMap);

        } else {
            ((BaseActivity2) this.view).showToast(R.string.error_occur_please_try_again);
        }

        ((OrderDetailActivity)view).hideProgressDialog();
    }


    public final String buildCountText(DeliveryGroupBuy groupBuy) {
        if (groupBuy != null) {
            // Group mode counts detail entries, not quantities; for example, three details give 3.
            return view.getString(R.string.order_menu_detail_count_group_mode, groupBuy.details.size());
        } else {
            int count = 0;

            // Common mode adds up the quantities; for example, items with counts 2 and 3 give 5.
            for (OrderProduateItem item: order.orderProduateItems) {
                count += item.count;
            }

            return view.getString(R.string.order_menu_detail_count_common_mode, count);
        }
    }

    @Override
    public void onSendResult(boolean success, OrderVo orderVo, ApiClient.ApiResult result) {
        // The price input is cleared only on success, so a failed send leaves the entered value
        // for another try.
        if (success) {
            order = orderVo;

            ((OrderDetailActivity)view).bindOrder(order, extras);

            ((BaseActivity2) view).showToast(R.string.diff_send_successfully);

            ((OrderDetailActivity)view).clearPriceInput();
        } else {
            ((BaseActivity2) view).showToast(result.message);
            DebugLog.log(result.message);
        }
        ((OrderDetailActivity)view).hideProgressDialog();
    }

    @Override
    public void onFinishResult(boolean success, OrderVo orderVo, ApiClient.ApiResult result) {
        if (success) {
            order = orderVo;
            // After a successful finish, hideProgressDialog still runs below on the finishing
            // activity.
            view.finish();
        } else {
            ((BaseActivity2) view).showToast(result.message);
        }

        ((OrderDetailActivity)view).hideProgressDialog();
    }

    public void loadGroupBuy(boolean isGroupMode) {
        String dGroupBuyId = order.groupBuyId;

        // There are three cases. In group mode with a group-buy id and nothing cached, the group
        // buy is fetched. In group mode with a cached group buy, the store products are shown.
        // Otherwise the common products are shown. groupBuyId must not be null.
        if (isGroupMode && !dGroupBuyId.isEmpty()) {
            if (groupBuy == null)
                fetchGroupBuy(dGroupBuyId);
            else
                loadProducts(productMap -> showStoreProducts(productMap));
        } else {
            loadProducts(productMap -> showCommonProducts(productMap));
        }
    }

    private void fetchGroupBuy(String dGroupBuyId) {
        ((OrderDetailActivity) view).showProgress();

        // Here `result` is the group buy and `props` is the API result. Products are loaded even
        // when the fetch fails, and whatever group buy the loader returned is passed on.
        OrderCallback2<DeliveryGroupBuy> orderCallback2 = (success, result, props) -> {
            if (success) {
                groupBuy = result;
            } else {
                // When the server sends no message, the generic "please try again" text is shown
                // instead.
                if (props.message.isEmpty()) {
                    ((BaseActivity2) view).showToast(R.string.error_occur_please_try_again);

                } else {
                    ((BaseActivity2) view).showToast(props.message);
                }
            }

            // loadProducts shows progress again and hides it in onProductsLoaded, while this
            // callback hides it as soon as that request starts.
            loadProducts(productMap -> showGroupBuy(result, productMap));

            ((OrderDetailActivity) view).hideProgressDialog();
        };

        HashMap<String, String> mapHeaders = new HashMap<String, String>();
        JSONObject jObjParams = RequestBuilder.withAuthorization(LoginUser.instance, mapHeaders, "Authorization");

        // Builds the group-buy URL from the base URL and the path template, with the id given for
        // the :groupBuyId placeholder.
        String urlStr = RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "groupBuys/:groupBuyId", ":groupBuyId", dGroupBuyId);

        HttpClient.request(urlStr, jObjParams, mapHeaders, new DeliveryGroupBuyLoader(orderCallback2));
    }


    /**
     * Draws the group buy that was just fetched, in group mode, and counts its detail entries.
     */
    public void showGroupBuy(DeliveryGroupBuy groupBuy, HashMap<String, DeliveryStoreProduct> productMap) {
        ((OrderDetailActivity) view).showGroupBuyDelivery(true, groupBuy, productMap, orderTypeCode(true));
        ((OrderDetailActivity) view).detailTotalView.setText(buildCountText(groupBuy));
    }

    /**
     * Uses the cached groupBuy field but passes false for the mode flag; the count still comes
     * from the group buy's details.
     */
    public void showStoreProducts(HashMap<String, DeliveryStoreProduct> productMap) {
        ((OrderDetailActivity) view).showGroupBuyDelivery(false, groupBuy, productMap, orderTypeCode(true));
        ((OrderDetailActivity) view).detailTotalView.setText(buildCountText(groupBuy));
    }

    /**
     * Draws the order's own items, and the count is the total quantity across all items.
     */
    public void showCommonProducts(HashMap<String, DeliveryStoreProduct> productMap) {
        ((OrderDetailActivity) view).showDeliveryOrder(order, productMap, orderTypeCode(false));
        ((OrderDetailActivity) view).detailTotalView.setText(buildCountText(null));
    }


    // Consignment orders use layout code 8, all others 0
    public final int orderTypeCode(boolean isDelivery) {
        // order.type must not be null, or equals throws NullPointerException.
        if (order.type.equals("storeConsignmentVer1")) {
            return 8;
        }

        return 0;
    }

    public void onStoreProductResult(boolean success, DeliveryStoreProduct product, ApiClient.ApiResult result) {
        if (success) {
            // On success the products are loaded again for the activity's current menu mode, so
            // the screen shows the updated product.
            loadGroupBuy(((OrderDetailActivity) view).isGroupMenuMode());

        } else if (result.message.isEmpty()) {
            ((BaseActivity2) view).showToast(R.string.network_error_please_try_again);

        } else {
            ((BaseActivity2) view).showToast(result.message);
        }

        ((OrderDetailActivity)view).hideProgressDialog();
    }


    public void onRefundResult(boolean success, OrderVo orderVo, ApiClient.ApiResult result) {
        if (success) {
            // A successful refund response replaces the order and binds it again.
            order = orderVo;

            ((OrderDetailActivity)view).bindOrder(order, extras);
        } else {
            ((BaseActivity2) view).showToast(result.message);
        }

        ((OrderDetailActivity)view).hideProgressDialog();
    }

    public void refund(String refundReason) {
        ((OrderDetailActivity)view).showProgress();

        // Sets the status to "refunding" with the given reason; only on success is the dialog
        // fragment dismissed.
        DeliveryUtils.updateOrderStatus(orderId,
                "refunding",
                refundReason, (success, orderVo, result) -> {
                    if (success) {
                        order = orderVo;
                        ((OrderDetailActivity)view).bindOrder(order, extras);

                        ((OrderDetailActivity)view).dismissDialogFragment();
                    } else {
                        ((BaseActivity2) view).showToast(result.message);
                    }

                    ((OrderDetailActivity) view).hideProgressDialog();
                });
    }

    /**
     * The order parameter hides the field of the same name, so the receipt prints the order that
     * was passed in.
     */
    public void printReceipt(OrderVo order, boolean success, CacheEntry cacheEntry, ApiClient.ApiResult result) {
        ArrayList<String> strings = new ArrayList<>();

        if (success) {
            try {
                // Uses the same JSON string-array format as the hidden settings; a parse error
                // keeps the lines read so far and is ignored.
                JSONArray jsonArray = new JSONArray(String.valueOf(cacheEntry.value));
                for (int i = 0; i < jsonArray.length(); i++)
                    strings.add(jsonArray.getString(i));

            } catch (JSONException e) {
            }
        }

        final OrderDetailActivity activity = (OrderDetailActivity) view;

        // Returns before any logging or printing if the activity is already finishing.
        if (activity.isFinishing())
            return;

        AnalyticsTracker.logPrintClick(activity, order.getStore().name, order.orderNo);

        PreferenceManager.getDefaultSharedPreferences(activity);
        String printerSettingString = PrefsHelper.getString(activity, "pref_key_printer_settings_json");

        // Let's check what printers we have:
        List<PrinterSpec> printerList = new ArrayList<PrinterSpec>();

        try {
            // The settings must be a JSON array of objects with all seven keys. A missing key or
            // bad entry stops parsing but keeps the printers already added, and an unreadable
            // string leaves the list empty.
            JSONArray jsonArray = new JSONArray(printerSettingString);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PrinterSpec printerSpec = new PrinterSpec(jsonObject.getInt("ModelIndex"), jsonObject.getString("PortName"),
                        jsonObject.getString("PortSettings"), jsonObject.getString("MACAddress"),
                        jsonObject.getString("ModelName"), jsonObject.getBoolean("CashDrawerOpenActiveHigh"),
                        jsonObject.getInt("PaperSize"));

                printerList.add(printerSpec);
            }
        } catch (JSONException e) {
        }

        PrefsHelper.getInstance(activity);
        PrefsHelper.prefs.getInt("pref_key_allreceipts_settings", 0);

        // Only the first configured printer is used; any further entries are ignored.
        PrinterSpec printerSpec = printerList.isEmpty() ? null : printerList.get(0);
        String portName = PrefsHelper.getString(activity, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME");
        // Printing needs either a configured printer or a saved Bluetooth device name; with
        // neither, only a toast is shown.
        if (printerSpec == null && portName.isEmpty()) {
            activity.showToast(R.string.printer_not_connected_please_go_to_setting_page);
            return;
        }

        // The two checks are independent, so when both are set a single call prints to both
        // printers.
        if (!portName.isEmpty()) {
            activity.showProgress();

            // The Bluetooth path always renders at 384 pixels wide, whatever the configured paper
            // size.
            int width = 384;
            Bitmap logi = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);

            PrintJob.PrintJobBuilder builder = new PrintJob.PrintJobBuilder();
            builder.image = logi;
            builder.order = order;
            builder.lines = strings;

            // Renders the logo, the order and the cached lines into one bitmap that is sent to the
            // printer as an image.
            ReceiptRenderer rotateReceipt = ReceiptRenderer.createRenderer(8, width, new PrintJob(builder));
            activity.getResources();
            Bitmap printData = rotateReceipt.render();
            PrinterManager.getInstance().printImage(printData, activity);

            // Progress is hidden as soon as printImage returns.
            activity.hideProgressDialog();
        }

        if (printerSpec != null) {
            activity.showProgress();

            // The printer's command emulation comes from its model code, and the render width
            // comes from its paper size setting.
            StarIoExt.Emulation emulation = PrinterModels.getEmulation(printerSpec.code);
            int paperWidth = printerSpec.paperWidth;

            Bitmap logi = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);

            PrintJob.PrintJobBuilder builder = new PrintJob.PrintJobBuilder();
            builder.image = logi;
            builder.order = order;
            builder.lines = strings;

            ReceiptRenderer rotateReceipt = ReceiptRenderer.createRenderer(8, paperWidth, new PrintJob(builder));
            // Turns the rendered receipt into a byte command stream for that emulation.
            byte[] printData = OrderUtils.buildReceiptData(emulation, rotateReceipt, activity.getResources());
            // Counts this job as pending before the printer thread starts.
            activity.pendingRequests.incrementAndGet();

            // Sends the bytes on a printer thread to the printer named in the spec and reports
            // back through activity.resultCallback; unlike the Bluetooth path, progress is not
            // hidden here.
            OrderUtils.startPrinterThread(activity, printData, printerSpec.name, printerSpec.displayName, 8000, 20000,
                    activity, activity.resultCallback);
        }
    }
}
