/*
 * Static helpers for the delivery flow, falling into three groups; the class keeps no state beyond
 * two constants. Service windows are ServiceTime objects whose time list holds [begin, end].
 * createServiceTime builds them, isValidServiceTimes guards them, and the intersect and
 * containment checks compare them at whole-minute precision. Order helpers sum amounts over
 * OrderVo lists or decide printability. Request helpers build a URL from ApiClient.baseUrl, attach
 * the logged-in user's Authorization, and pass the caller's OrderCallback2 to HttpClient inside a
 * loader object. checkForegroundEnter keeps its last-seen time in preferences.
 */
package app.delivery2;

import android.content.Context;
import android.util.Pair;

import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.order.CustomizationItem;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.order.ProductCustomization;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.DateUtils;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;
import app.util.RequestBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryUtils {
    /**
     * Timestamps are divided by MILLIS_PER_MINUTE throughout, so the window checks ignore seconds
     * and milliseconds: 10:00:59 and 10:00:00 count as the same minute.
     */
    private static final long MILLIS_PER_MINUTE = 60000L;
    /**
     * One hour in milliseconds, the threshold used by checkForegroundEnter and
     * isMoreThanHourAhead.
     */
    private static final long MILLIS_PER_HOUR = 3600000L;

    /**
     * The other helpers read only the first two entries of each time list, so a window needs at
     * least two entries. An empty list passes as valid.
     */
    public static boolean isValidServiceTimes(ArrayList<ServiceTime> serviceTimes) {
        for (ServiceTime serviceTime : serviceTimes) {
            if (serviceTime.time.size() < 2)
                return false;
        }
        return true;
    }

    /**
     * Posts the pickup time as UTC ISO text, the product value and the carrier type for the
     * current store. The store id comes from OwnedStore.instance, so a store must already be
     * loaded. If a put throws, the stack trace is printed and the request still goes out with
     * whatever fields were set.
     */
    public static void checkConsignmentFee(Date date, int amount,
                                           String carrier, final OrderCallback2<ArrayList<ArrearsInfo>> listener) {
        String url = RequestBuilder.buildPathUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStores/:storeId/checkConsignmentFee",
                ":storeId", OwnedStore.instance.myStore.objectId);

        JSONObject json = new JSONObject();
        try {
            json.put("expectPickUpTime", DateUtils.formatIsoUtc(date));
            json.put("consignmentProductValue", amount);
            json.put("type", carrier);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());

        HttpClient.post(url, json, headers, new ItemListLoader(listener));
    }

    /**
     * Builds the two-entry [begin, end] list that isValidServiceTimes expects. The given Date
     * objects are stored as they are, not copied, so later changes to them show up in the window.
     */
    public static ServiceTime createServiceTime(Date begin, Date end){
        ArrayList<Date> time = new ArrayList<Date>();
        time.add(begin);
        time.add(end);

        ServiceTime result = new ServiceTime();
        result.time = time;
        return result;
    }

    /**
     * Scales a fraction to a percent with at most two decimals: 0.1234 gives "12.34" and 0.5 gives
     * "50". Zero, negative and NaN input all give "0".
     */
    public static String formatPercent(double percent){
        double tempPercent = percent > 0 ? percent*100 : 0;
        return new DecimalFormat("#.##").format(tempPercent);
    }

    /**
     * Queries tags for one category in the current store, with skipPureSystemGroup always true.
     * The headers map is filled through createAuthParams.
     */
    public static void fetchDeliveryMenuTags(String category, final OrderCallback2<ArrayList<DeliveryMenuTag>> listener) {
        String url = RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyTags");

        HashMap<String, String> headers = new HashMap<String, String>();
        JSONObject requestParams = RequestBuilder.createAuthParams(
                LoginUser.instance, headers, "Authorization");

        try {
            requestParams.put("category", category);
            requestParams.put("storeId", OwnedStore.instance.myStore.objectId);
            requestParams.put("skipPureSystemGroup", true);
        } catch (JSONException e) {
        }

        HttpClient.get(url, requestParams, headers, new DeliveryMenuTagLoader(listener));
    }

    /**
     * Intersects every window of the first list with every window of the second. Two windows
     * overlap when each ends no earlier than the other begins, and the overlap runs from the later
     * begin to the earlier end. For example, [10:00, 12:00] and [11:00, 13:00] give [11:00,
     * 12:00]. Windows that only touch, such as [10:00, 11:00] and [11:00, 12:00], give a
     * zero-length [11:00, 11:00], which is kept only when isIncludeTouch is true. If either list
     * fails isValidServiceTimes, the result is empty.
     */
    public static ArrayList<ServiceTime> intersectServiceTimes(ArrayList<ServiceTime> serviceTimes1, ArrayList<ServiceTime> serviceTimes2, boolean isIncludeTouch){
        ArrayList<ServiceTime> result = new ArrayList<ServiceTime>();

        if(!DeliveryUtils.isValidServiceTimes(serviceTimes1))
            return result;
        if(!DeliveryUtils.isValidServiceTimes(serviceTimes2))
            return result;

        for(int i = 0; i < serviceTimes1.size(); i++){
            ArrayList<Date> current1 = serviceTimes1.get(i).time;
            Date begin1 = current1.get(0);
            Date end1 = current1.get(1);

            for(int j = 0; j < serviceTimes2.size(); j++){
                ArrayList<Date> current2 = serviceTimes2.get(j).time;

                Date begin2 = current2.get(0);
                Date end2 = current2.get(1);

                Date date1 = new Date();
                Date date2 = new Date();

                boolean hasIntersect;
                hasIntersect = ((end2.getTime()/MILLIS_PER_MINUTE >= begin1.getTime()/MILLIS_PER_MINUTE) && (end1.getTime()/MILLIS_PER_MINUTE >= begin2.getTime()/MILLIS_PER_MINUTE));

                if(hasIntersect){
                    // When the minutes are equal, the second list's Date is taken. The result
                    // holds the input Date objects themselves.
                    Date newBegin =  begin1.getTime()/MILLIS_PER_MINUTE > begin2.getTime()/MILLIS_PER_MINUTE ? begin1 : begin2;
                    Date newEnd = end1.getTime()/MILLIS_PER_MINUTE < end2.getTime()/MILLIS_PER_MINUTE ? end1 : end2;

                    if( (newBegin.getTime()/MILLIS_PER_MINUTE) < (newEnd.getTime()/MILLIS_PER_MINUTE) ||
                            ( isIncludeTouch && (newBegin.getTime()/MILLIS_PER_MINUTE)== (newEnd.getTime()/MILLIS_PER_MINUTE)) )
                        result.add(createServiceTime(newBegin, newEnd));
                }
            }
        }

        // Pairs are produced in input order, so the result is sorted with ServiceTimeComparator
        // before it is returned.
        Collections.sort(result, new ServiceTimeComparator());
        return result;
    }

    /**
     * Drops the first two characters and parses the rest: "AB42" gives 42. A null text, text
     * shorter than two characters or a non-numeric tail all return 0, because every exception is
     * caught.
     */
    public static int parseNumberAfterPrefix(String text) {
        int result = 0;
        try {
            result = Integer.parseInt(text.substring(2));
        } catch (Exception ex) {}
        return result;
    }

    /**
     * first is true when at least one order is in arrears; second sums the store's amountPayable
     * over those orders. An empty list gives (false, 0).
     */
    public static Pair<Boolean, Integer> getArrearsPayment(ArrayList<OrderVo> orderList) {

        int result = 0;
        boolean hasArrears = false;

        for (OrderVo order : orderList) {
            if(order.isPaymentsInArrears) {
                result += order.getStore().amountPayable;
                hasArrears = true;
            }
        }

        return new Pair<>(hasArrears, result);
    }

    /**
     * Mirrors getArrearsPayment for orders that are not in arrears, but sums
     * total.storeAmountPayable instead of the store's amountPayable.
     */
    public static Pair<Boolean, Integer> getNonArrearsPayment(ArrayList<OrderVo> orderList) {

        int result = 0;
        boolean hasNonArrears = false;

        for (OrderVo order : orderList) {
            if (!order.isPaymentsInArrears) {
                result += order.total.storeAmountPayable;
                hasNonArrears = true;
            }
        }

        return new Pair<>(hasNonArrears, result);
    }

    /**
     * Adds productAmount and totalStoreDiff for every order, whether in arrears or not. An empty
     * list gives 0.
     */
    public static int sumProductAmount(ArrayList<OrderVo> orderList) {

        int result = 0;

        for (OrderVo order : orderList) {
            result += (order.getStore().productAmount + order.total.totalStoreDiff);
        }


        return result;
    }

    /**
     * Unlike the other requests, the store id comes from the argument rather than
     * OwnedStore.instance. The order id is sent as a query parameter.
     */
    public static void fetchDeliveryRegions(String toBuyOrderId, String storeId, final OrderCallback2<DeliveryRegion> listener) {
        String url = RequestBuilder.buildPathUrl(new StringBuilder(), ApiClient.baseUrl, "regions/:storeId",
                ":storeId", storeId);

        HashMap<String, String> headers = new HashMap<String, String>();
        JSONObject requestParams = RequestBuilder.createAuthParams(
                LoginUser.instance, headers, "Authorization");

        try {
            requestParams.put("toBuyOrderId", toBuyOrderId);
        } catch (JSONException e) {
        }

        HttpClient.get(url, requestParams, headers, new DeliveryRegionDetailLoader(listener));
    }

    /**
     * Maps a time of day to a half-hour slot: the index is 2 × hour, plus 1 when the minutes are
     * 30 or more. For example, 09:15 gives 2×10 − 1 − 1 = 18, and 09:45 gives 19. The formatted
     * text must be hour:minute with nothing after the minutes. region needs one entry per slot, so
     * a 23:45 time needs 48 entries.
     */
    public static int getPriceForTime(Date date, ArrayList<Integer> region){
        String dateFormat = DateUtils.timeOnlyFormat.format(date);

        String hour = dateFormat.substring(0, dateFormat.indexOf(':'));
        String miniute = dateFormat.substring(dateFormat.indexOf(':') + 1);
        boolean isThirty = Integer.parseInt(miniute) < 30;

        return region.get(((2 * (Integer.parseInt(hour) + 1)) - (isThirty ? 1 : 0)) - 1);
    }

    /**
     * Wraps a single [begin, end] window in a list for use with the list-based helpers.
     */
    public static ArrayList<ServiceTime> createServiceTimeList(Date begin, Date end){
        ArrayList<ServiceTime> timeList = new ArrayList<ServiceTime>();
        timeList.add(DeliveryUtils.createServiceTime(begin, end));
        return timeList;
    }

    /**
     * Returns copies of the customizations with free items (addCost 0) dropped when their name is
     * in itemNames. Priced items stay even when named. Customizations left with no items are
     * omitted. The source items lists are only read, never edited. If clone fails, a blank
     * ProductCustomization receives the filtered items instead.
     */
    public static List<ProductCustomization> filterCustomizations(List<ProductCustomization> customizations, List<String> itemNames) {
        List<ProductCustomization> result = new ArrayList<>();

        for (ProductCustomization productCustomization : customizations) {
            ProductCustomization filteredCus = new ProductCustomization();
            try {
                filteredCus = (ProductCustomization) productCustomization.clone();
            } catch (CloneNotSupportedException e) {
            }

            ArrayList<CustomizationItem> filteredItems = new ArrayList<>();
            for (CustomizationItem customizationItem : productCustomization.items) {
                if (itemNames.contains(customizationItem.name) && customizationItem.addCost == 0)
                    continue;
                filteredItems.add(customizationItem);
            }

            filteredCus.items = filteredItems;

            if (filteredItems.isEmpty() == false)
                result.add(filteredCus);
        }

        return result;
    }

    /**
     * A null window gives false; otherwise the single window is checked through
     * isDateInAnyServiceTime.
     */
    public static boolean isDateInServiceTime(Date date, ServiceTime serviceTime) {
        if (serviceTime == null)
            return false;
        ArrayList<ServiceTime> temp = new ArrayList<>();
        temp.add(serviceTime);
        return isDateInAnyServiceTime(date, temp);
    }

    /**
     * Returns true as soon as any window contains date at minute precision, with both ends
     * inclusive: with [10:00, 12:00], 12:00:59 counts and 12:01 does not. range is 1, so range − 1
     * widens the bounds by nothing. An empty list gives false. Windows are not checked with
     * isValidServiceTimes here, so each one needs two entries.
     */
    public static boolean isDateInAnyServiceTime(Date date, ArrayList<ServiceTime> serviceTimes) {
        boolean result = false;
        for(int i = 0; i < serviceTimes.size(); i++){
            ArrayList<Date> current = serviceTimes.get(i).time;
            Date begin = current.get(0);
            Date end = current.get(1);

            long range = 1;
            if (((date.getTime() / MILLIS_PER_MINUTE) >= (begin.getTime() / MILLIS_PER_MINUTE) - (range - 1))
                    && ((date.getTime() / MILLIS_PER_MINUTE) <= (end.getTime() / MILLIS_PER_MINUTE) + (range - 1))) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Compares only the date field of each ServiceTime, by year, month and day in the local time
     * zone, through the Date getters; the time of day is ignored. A null date gives false, and
     * each entry's date must be set.
     */
    public static Boolean containsSameDate(Date date, ArrayList<ServiceTime> serviceTimes) {

        if (date == null)
            return false;

        boolean result = false;
        for(int i = 0; i < serviceTimes.size(); i++){
            Date current = serviceTimes.get(i).date;

            if(current.getYear() == date.getYear() && current.getMonth() == date.getMonth() && current.getDate() == date.getDate()){
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Sends a PUT with an empty body to the order's checkingOrder path. The order comes back
     * through OrderInfoLoader, as in fetchOrder.
     */
    public static void fetchCheckingOrder(String toBuyOrderId, final OrderCallback2<OrderVo> listener) {
        String url = RequestBuilder.buildPathUrl(new StringBuilder(), ApiClient.baseUrl,
                "toBuyOrders/:toBuyOrderId/checkingOrder", ":toBuyOrderId", toBuyOrderId);

        JSONObject json = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());

        HttpClient.put(url, json, headers, new OrderInfoLoader(listener));
    }

    /**
     * Uses the same empty-body PUT pattern for rejectedByStoreDate; the untyped listener is
     * wrapped in a FlagLoader.
     */
    public static void fetchRejectedByStoreDate(String toBuyOrderId, final OrderCallback2 listener) {
        String url = RequestBuilder.buildPathUrl(new StringBuilder(), ApiClient.baseUrl,
                "toBuyOrders/:toBuyOrderId/rejectedByStoreDate", ":toBuyOrderId", toBuyOrderId);

        JSONObject json = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());

        HttpClient.put(url, json, headers, new FlagLoader(listener));
    }

    /**
     * Moves every Date in the list onto date's calendar day in place, keeping each one's time of
     * day. Because createServiceTime stores Dates without copying them, any ServiceTime built from
     * these objects changes too.
     */
    public static void applyDateToServiceTimes(ArrayList<Date> serviceTimes, Date date){
        for(int i = 0; i < serviceTimes.size(); i++){
            serviceTimes.get(i).setYear(date.getYear());
            serviceTimes.get(i).setMonth(date.getMonth());
            serviceTimes.get(i).setDate(date.getDate());
        }
    }

    /**
     * Records each foreground entry in preferences and reports whether more than an hour has
     * passed since the previous one. When the user is not logged in, it returns false without
     * reading or writing anything. An empty key falls back to the default key. The new time is
     * written before the comparison, so the next call measures from now. A missing value reads as
     * 0, so the first call returns true. Math.abs means a stored time in the future also counts.
     */
    public static boolean checkForegroundEnter(Context context, String key) {

        boolean result = false;
        if (LoginUser.instance.isLoggedIn() == false)
            return result;

        String foregroundCheckKey = key.isEmpty() ? "PREF_FOREDGROUND_CHECK_ENTER_TIME" : key;
        long now = System.currentTimeMillis();
        PrefsHelper.getInstance(context);
        long lastEnter = PrefsHelper.prefs.getLong(foregroundCheckKey, 0L);
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putLong(foregroundCheckKey, now);
        PrefsHelper.editor.commit();

        if (Math.abs(now - lastEnter) > MILLIS_PER_HOUR)
            result = true;

        return result;
    }

    /**
     * Returns true only when date lies strictly more than an hour in the future. A null date, a
     * past date or exactly one hour ahead gives false.
     */
    public static boolean isMoreThanHourAhead(Date date) {

        boolean result = false;

        if (date == null)
            return result;

        long now = System.currentTimeMillis();
        long diff = date.getTime() - now;
        if (diff > MILLIS_PER_HOUR)
            result = true;

        return result;
    }

    /**
     * && binds tighter than ||. So this is true when the store can print and the order has a
     * pickup time, or when the order is a "storeDelivery" with carrier "toBuyStore", whatever the
     * store setting.
     */
    public static boolean canPrintOrder(OrderVo orderVo) {

        boolean result = OwnedStore.instance.myStore.canPrintOutToBuyOrder && orderVo.hasExpectPickUpTime;

        return result || orderVo.type.equals("storeDelivery") && orderVo.carrier.equals("toBuyStore");
    }

    /**
     * cancelDescription is sent only when it is non-empty, while status is always sent. The
     * response goes through OrderStatusLoader.
     */
    public static void updateOrderStatus(String orderId, String status, String cancelDescription, final OrderCallback2<OrderVo> listener) {
        String url = RequestBuilder.buildPathUrl(new StringBuilder(), ApiClient.baseUrl,
                "toBuyOrders/:orderId/status", ":orderId", orderId);

        HashMap<String, String> headers = new HashMap<String, String>();
        JSONObject requestParams = RequestBuilder.createAuthParams(LoginUser.instance, headers, "Authorization");

        try {
            if (cancelDescription.isEmpty() == false)
                requestParams.put("cancelDescription", cancelDescription);
            requestParams.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.put(url, requestParams, headers, new OrderStatusLoader(listener));
    }

    // service check (A09)

    public static boolean isNotServiceDay(Date date, ArrayList<ServiceTime> notServiceIn) {
        // A day counts as not served when it matches the calendar day of any entry's date in
        // notServiceIn.
        return containsSameDate(date, notServiceIn);
    }

    /**
     * Checks one window inclusively at minute precision; a null serviceTime gives false.
     */
    public static boolean isInTimeRange(Date date, ServiceTime serviceTime) {
        return isDateInServiceTime(date, serviceTime);
    }

    // area orders (A03): one order by id, for the order detail
    public static void fetchOrder(String toBuyOrderId, final OrderCallback2<OrderVo> listener) {
        // Sends a GET with empty parameters; the result goes through the same OrderInfoLoader as
        // fetchCheckingOrder.
        String url = RequestBuilder.buildPathUrl(new StringBuilder(), ApiClient.baseUrl,
                "toBuyOrders/:toBuyOrderId", ":toBuyOrderId", toBuyOrderId);

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());

        HttpClient.get(url, new JSONObject(), headers, new OrderInfoLoader(listener));
    }
}
