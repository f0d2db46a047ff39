package app.util.delivery;

import android.content.Context;

/**
 * Helpers of the order and delivery screens.
 */
public class DeliveryHelper {

    /**
     * The status bar's height in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // printing (receipts, printer settings)

    /**
     * An amount in dollars with thousands separators, the sign first: 1200 gives "$1,200" and -15
     * gives "-$15".
     */
    public static String formatDollar(int amount) {
        return (amount < 0 ? "-" : "") + "$" + new java.text.DecimalFormat("#,##0").format(Math.abs((long) amount));
    }

    /**
     * The raster builder of a printer emulation: StarPRNT ESC GS S, StarPRNT L the same with
     * run-length compression, StarLine ESC X, StarGraphic raster lines, StarDotImpact ESC K,
     * EscPos GS v 0 and EscPosMobile page mode.
     */
    public static com.starmicronics.starioextension.ICommandBuilder createCommandBuilder(com.starmicronics.starioextension.StarIoExt.Emulation emulation) {
        switch (emulation) {
            case StarPRNT:
                return new app.raster.GsSRasterWriter();
            case StarPRNTL:
                return new app.raster.RleRasterWriter();
            case StarLine:
                return new app.raster.RasterEscXWriter();
            case StarGraphic:
                return new app.raster.RasterBandWriter();
            case StarDotImpact:
                return new app.raster.RasterEscKWriter();
            case EscPos:
                return new app.raster.BitImageBuilder();
            default:
                return new app.raster.RasterPageBuilder();
        }
    }

    // finance (bills, fee records, wallet, discounts)

    /**
     * An amount in New Taiwan dollars with thousands separators, the sign first: 1200 gives
     * "NT$ 1,200" and -15 gives "-NT$ 15".
     */
    public static String formatNtDollarSpaced(int amount) {
        return (amount < 0 ? "-" : "") + "NT$ " + new java.text.DecimalFormat("#,##0").format(Math.abs((long) amount));
    }

    /**
     * The web page of a platform event the store is invited to, under the backend's base URL.
     */
    public static String getGroupActivityUrl(String eventId) {
        return app.core.util.ApiClient.baseUrl + "to-buy-store-group-invited-activity/" + eventId;
    }

    // delivery (address search, fee, delivery orders)

    /**
     * Geocodes a typed address with Google's web API; the listener gets ArrayList<LocationAddress>
     * (model.googleplace) on the main thread.
     */
    public static void geocodeAddressGooglePlace(String address, app.callback.OrderCallback2 listener) {
        geocode(address, new app.location.search2.LocationAddressSearch(listener));
    }

    /**
     * Same lookup for the purchase screens; the listener gets ArrayList<LocationAddress>
     * (model.customerPurchase.googleplace).
     */
    public static void geocodeAddress(String address, app.callback.OrderCallback2 listener) {
        geocode(address, new app.location.search.LocationAddressLoader(listener));
    }

    public static void geocode(String address, app.net.http.HttpClient.HttpCallback callback) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
            params.put("address", address);
            params.put("language", "zh-TW");
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        app.net.http.HttpClient.get("https://maps.googleapis.com/maps/api/geocode/json", params, new java.util.HashMap<>(), callback);
    }

    /**
     * Parses Google's {status, results, error_message} answer: status OK or ZERO_RESULTS is a
     * success with the results array, anything else (or no answer) a failure with the status text.
     */
    public static void parseStatusResponseAlt(String body, app.core.util.ApiClient.ArrayCallback callback) {
        String status = "";
        try {
            org.json.JSONObject json = new org.json.JSONObject(body);
            status = json.optString("status");
            if (status.equals("OK") || status.equals("ZERO_RESULTS")) {
                org.json.JSONArray results = json.optJSONArray("results");
                callback.onResult(true, results != null ? results : new org.json.JSONArray(), new app.core.util.ApiClient.ApiResult());
                return;
            }
            status = json.optString("error_message", status);
        } catch (Exception e) {
            // no answer or not JSON
        }
        callback.onResult(false, new org.json.JSONArray(), new app.core.util.ApiClient.ApiResult(0, status, status));
    }

    /**
     * The delivery fee from the store to the receiver; the listener gets a
     * DeliveryCustomerPurchaseFee.
     */
    public static void fetchPurchaseFee(String storeId, double lat, double lng, app.callback.OrderCallback2 listener) {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        org.json.JSONObject params = app.util.RequestBuilder.authParams(com.norladex.toBuyStore.model.user.LoginUser.instance, headers, "Authorization");
        try {
            params.put("toBuyStoreId", storeId);
            params.put("lat", lat);
            params.put("lng", lng);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        app.net.http.HttpClient.get(app.util.RequestBuilder.joinPath(new StringBuilder(), app.core.util.ApiClient.baseUrl, "deliveries/simulatedShipment"),
                params, headers, new app.customerpurchase.DeliveryFeeRequest(listener));
    }

    /**
     * Sets a delivery order's status; the listener gets the updated DeliveryOrder.
     */
    public static void updateOrderStatus(String orderId, String status, app.callback.OrderCallback2 listener) {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        org.json.JSONObject params = app.util.RequestBuilder.authParams(com.norladex.toBuyStore.model.user.LoginUser.instance, headers, "Authorization");
        try {
            params.put("status", status);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        app.net.http.HttpClient.put(app.util.RequestBuilder.joinPathWithId(new StringBuilder(), app.core.util.ApiClient.baseUrl,
                "toBuyOrders/:orderId/status", ":orderId", orderId), params, headers, new app.customerpurchase.geocode.DeliveryOrderLoader(listener));
    }

    /**
     * One delivery order; the listener gets the DeliveryOrder, or null when none could be read.
     */
    public static void fetchOrder(String orderId, app.callback.OrderCallback2 listener) {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        org.json.JSONObject params = app.util.RequestBuilder.authParams(com.norladex.toBuyStore.model.user.LoginUser.instance, headers, "Authorization");
        app.net.http.HttpClient.get(app.util.RequestBuilder.joinPathWithId(new StringBuilder(), app.core.util.ApiClient.baseUrl,
                "toBuyOrders/:orderId", ":orderId", orderId), params, headers, new app.customerpurchase.geocode.DeliveryOrderNullableLoader(listener));
    }

    /**
     * Searches a courier again for an order whose courier search ended, with the new expected
     * time and fee; the listener gets no object.
     */
    public static void restartAutoDispatch(String orderId, String expectedTime, int shipmentNum, app.callback.OrderCallback2 listener) {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        org.json.JSONObject params = app.util.RequestBuilder.authParams(com.norladex.toBuyStore.model.user.LoginUser.instance, headers, "Authorization");
        try {
            params.put("expectedTime", expectedTime);
            params.put("shipmentNum", shipmentNum);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        app.net.http.HttpClient.put(app.util.RequestBuilder.joinPathWithId(new StringBuilder(), app.core.util.ApiClient.baseUrl,
                "toBuyOrders/:orderId/autoDispatch", ":orderId", orderId), params, headers, new app.customerpurchase.DeliveryOrderStatusRequest(listener));
    }

    /**
     * The store's delivery orders (consignment and customer purchase), newest first, 20 a page:
     * createdBefore pages back, createdAfter limits to newer ones, and the two flags ask for
     * finished or unfinished orders only. The listener gets ArrayList<DeliveryOrder>.
     */
    public static void getConsignmentOrders(String createdBefore, String createdAfter, boolean finishedOnly, boolean unfinishedOnly, app.callback.OrderCallback2 listener) {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        org.json.JSONObject params = app.util.RequestBuilder.authParams(com.norladex.toBuyStore.model.user.LoginUser.instance, headers, "Authorization");
        try {
            params.put("types", new org.json.JSONArray().put("storeConsignmentVer1").put("storeConsignment"));
            params.put("limit", 20);
            if (createdBefore != null)
                params.put("createdBefore", createdBefore);
            if (createdAfter != null)
                params.put("createdAfter", createdAfter);
            if (finishedOnly || unfinishedOnly)
                params.put("isFinished", finishedOnly);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        app.net.http.HttpClient.get(app.util.RequestBuilder.joinPath(new StringBuilder(), app.core.util.ApiClient.baseUrl, "toBuyOrders"),
                params, headers, new app.customerpurchase.geocode.DeliveryOrderListLoader(listener));
    }

    // area orders (A02, A03): money texts of the order list and detail
    public static String formatNtDollar(int amount) {
        return (amount < 0 ? "-" : "") + "NT$" + new java.text.DecimalFormat("#,##0").format(Math.abs((long) amount));
    }

    /**
     * A list mark before a title, e.g. '\u2022' and "Drinks" give "\u2022 Drinks".
     */
    public static String prefixSymbol(String text, char symbol) {
        return symbol + " " + text;
    }

    /**
     * Accepting an order: looks up the order's delivery region, then AcceptOrderResultCallback
     * offers the pick-up time (or says the time is out of service).
     */
    public static void confirmOrder(androidx.fragment.app.FragmentActivity activity, com.norladex.toBuyStore.model.order.OrderVo order, app.order.detail.OrderActions actions) {
        android.app.ProgressDialog progressDialog = android.app.ProgressDialog.show(activity, "", activity.getString(com.norladex.toBuyStore.R.string.processing));
        app.delivery2.DeliveryUtils.fetchDeliveryRegions(order.objectId, order.regionId,
                new app.order.dialog.AcceptOrderResultCallback(order, activity, actions, progressDialog));
    }

    /**
     * A store-delivery order: the store chooses the platform's courier (with its fee) or its own.
     */
    public static void confirmOrderWithDeliveryChoice(androidx.fragment.app.FragmentActivity activity, com.norladex.toBuyStore.model.order.OrderVo order, app.order.detail.OrderActions actions) {
        app.order.dialog.picker.PickUpOptionDialogFragment dialog = new app.order.dialog.picker.PickUpOptionDialogFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("consignmentFeeTemp", com.norladex.toBuyStore.model.store.OwnedStore.instance.myStore.storeDeliveryInfo.serviceChargeValue);
        args.putString("dialogTitle", activity.getString(com.norladex.toBuyStore.R.string.accept_to_carrier));
        args.putSerializable("OrderVo", order);
        dialog.setArguments(args);
        dialog.orderSubmitCallback = actions;
        dialog.show(activity.getSupportFragmentManager(), app.order.dialog.picker.PickUpOptionDialogFragment.class.getName());
    }

    /**
     * The platform's courier delivers a store-delivery order: accepted as any other order.
     */
    public static void startConsignmentDelivery(androidx.fragment.app.FragmentActivity activity, com.norladex.toBuyStore.model.order.OrderVo order, app.order.detail.OrderActions actions) {
        confirmOrder(activity, order, actions);
    }

    /**
     * The courier's pick-up time for an order expected at expectedTime: the order's pick-up gap
     * earlier, as the order list shows it. Null when the region has service times and none of
     * them covers the pick-up time of day.
     */
    public static java.util.Date findAvailableDeliveryTime(com.norladex.toBuyStore.model.order.OrderVo order, java.util.Date expectedTime, com.norladex.toBuyStore.model.delivery.DeliveryRegion region) {
        java.util.Date pickUpTime = new java.util.Date(expectedTime.getTime() - order.SIMPLE_EXPECTED_PICKUP_TIME_GAP * 60000L);
        if (region.serviceTimes.isEmpty()) {
            return pickUpTime;
        }
        for (com.norladex.toBuyStore.model.delivery.ServiceTime serviceTime : region.serviceTimes) {
            if (serviceTime.time.size() < 2) {
                continue;
            }
            java.util.ArrayList<java.util.Date> times = new java.util.ArrayList<>();
            times.add(new java.util.Date(serviceTime.time.get(0).getTime()));
            times.add(new java.util.Date(serviceTime.time.get(1).getTime()));
            app.delivery2.DeliveryUtils.applyDateToServiceTimes(times, pickUpTime);
            if (!pickUpTime.before(times.get(0)) && !pickUpTime.after(times.get(1))) {
                return pickUpTime;
            }
        }
        return null;
    }

    // A13 system notices

    /**
     * The stored read time of each notice (SYSTEM_NOTICE_LAST_READ_TIME, a JSON array of
     * noticeId/lastReadTime objects); an unreadable entry is skipped.
     */
    public static java.util.HashMap<String, java.util.Date> loadReadNoticeTimes(Context context) {
        java.util.HashMap<String, java.util.Date> times = new java.util.HashMap<>();
        String stored = app.net.http.PrefsHelper.getString(context, "SYSTEM_NOTICE_LAST_READ_TIME");
        try {
            org.json.JSONArray array = new org.json.JSONArray(stored == null || stored.isEmpty() ? "[]" : stored);
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject entry = array.optJSONObject(i);
                if (entry != null && entry.optString("noticeId").length() > 0 && entry.optString("lastReadTime").length() > 0) {
                    times.put(entry.optString("noticeId"), app.net.http.DateUtils.parseIsoUtc(entry.optString("lastReadTime")));
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return times;
    }
}
