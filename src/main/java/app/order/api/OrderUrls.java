/*
 * Builds the order endpoint URLs on ApiClient.baseUrl, some through RequestBuilder and some by
 * plain concatenation of the order id. It also computes the createdAfter cutoff used by order
 * queries. Every method is static and keeps no state, and the static block runs formatThreeDaysAgo
 * twice when the class loads.
 */
package app.order.api;

import app.core.util.ApiClient;
import app.core.util.ApiConstants;
import app.net.http.DateUtils;
import app.util.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrderUrls extends ApiConstants {

    static {
        formatThreeDaysAgo();
        formatThreeDaysAgo();
    }

    // Start of the day three days ago, formatted for the "createdAfter" query
    public static String formatThreeDaysAgo(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years, e.g. in a non-leap year March 2 becomes
        // February 27, before the time is cut to midnight in the device's default time zone.
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The result is formatted by DateUtils.formatIsoUtc. A fresh value is computed on every
        // call, so the cutoff moves forward each day.
        return DateUtils.formatIsoUtc(calendar.getTime());
    }
    public static String getOrderCountUrl() {
        return RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyOrders/getCount");
        }
    public static String getOrdersUrl() {
        return RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyOrders");
    }
    public static String getPaymentCommentsUrl(String orderId) {
        return ApiClient.baseUrl + "toBuyOrders/" + orderId + "/paymentComments";
    }
    public static String getOrderUrl(String orderId) {
        return RequestBuilder.buildUrlWithId(new StringBuilder(), ApiClient.baseUrl, "toBuyOrders/", orderId);
    }
    public static String getOrderStatusUrl(String orderId) {
        // The order id is concatenated unescaped, so it must already be a valid path segment.
        return ApiClient.baseUrl + "toBuyOrders/" + orderId + "/status";
    }

    public static String getFinishMealsDateUrl(String orderId) {
        return ApiClient.baseUrl + "toBuyOrders/" + orderId + "/finishMealsDate";
    }
    public static String getTimeFloatsUrl(String orderId) {
        return ApiClient.baseUrl + "toBuyOrders/" + orderId + "/timeFloats";
    }
    public static String getRegisterForwardingUrl() {
        return RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "/sipPhoneNums/registerForwarding");
    }
    public static String getNotServiceProcessUrl() {
        return RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyOrders/notServiceProcess");
    }



}
