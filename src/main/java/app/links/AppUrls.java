/*
 * Supplies URL strings and two shared static values. Three methods join ApiClient.baseUrl with a
 * fixed path through RequestBuilder.concat. One builds a directions address from two caller
 * values, and three return fixed strings.
 */
package app.links;

import app.core.util.ApiClient;
import app.util.RequestBuilder;

/**
 * URLs and flags used in the application.
 */
public class AppUrls {

    public static final Boolean enabled = false;
    /**
     * Mutable shared state that starts empty, so isPendingEmpty returns true until a caller
     * assigns a non-empty string.
     */
    public static String pendingMessage = "";

    public static String statisticsChartsUrl() {
        return RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "statistics-charts");
    }

    public static String callLogUrl() {
        return RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "to-buy-store-call-log");
    }

    /**
     * Both arguments go into the path raw, separated by a slash, with no encoding.
     */
    public static String directionsUrl(String startLat, String endLat) {
        return "https://www.google.com.tw/maps/dir/" + startLat + "/" + endLat;
    }

    public static String noticeUrl() {
        return RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "to-buy-store-notice");
    }

    /**
     * Uses equals on the field, so setting pendingMessage to null makes this throw
     * NullPointerException.
     */
    public static Boolean isPendingEmpty() {
        if (pendingMessage.equals(""))
            return true;
        else
            return false;
    }

    public static String lineRedirectUrl() {
        return "https://redirect.example/lineMsgRedirect.html?group=LINE_GROUP_ID";
    }

    public static String shareUrl() {
        return "https://link.example/nwAgpf";
    }

    public static String promoUrl() {
        return "https://link.example/9SEijH";
    }
}
