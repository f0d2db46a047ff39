/*
 * Static helpers that build a string or cause one small side effect, mostly offered under several
 * names that delegate to one core method per group. URL builders concatenate into a caller's
 * StringBuilder and may then replace a placeholder. Request helpers write the logged-in user's
 * authorization into a caller's header map and return an empty JSONObject for the parameters.
 * String helpers create builders, join texts or log them through DebugLog, and view helpers
 * inflate layouts, set a RecyclerView item animator or a text colour. The class holds no fields;
 * every method works only on its arguments.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DebugLog;

import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The app's shared little helpers, called under many names: URLs from a base and a path (with an
 * optional placeholder replaced), a request's Authorization header with its empty params, string
 * builders for log lines, and view set-up.
 */
public class RequestBuilder {

    // URLs: base + path, or base + path with placeholder replaced by value.

    public static String buildUrl(StringBuilder sb, String base, String path) {
        return sb.append(base).append(path).toString();
    }

    public static String buildUrl(StringBuilder sb, String base, String path, String segment) {
        // The segment is appended as is, with no separator added: base "b/", path "toBuyOrders/"
        // and segment "7" give "b/toBuyOrders/7", so path must end in "/" when one is needed.
        return sb.append(base).append(path).append(segment).toString();
    }

    public static String buildUrl(StringBuilder sb, String base, String path, String placeholder, String value) {
        // String.replace swaps every literal occurrence of placeholder across the whole joined
        // URL, base included, with no regex. Path "toBuyOrders/:orderId/status", placeholder
        // ":orderId" and value "42" give base + "toBuyOrders/42/status". A null value makes
        // String.replace throw NullPointerException.
        return buildUrl(sb, base, path).replace(placeholder, value);
    }

    /**
     * The overloads that follow take the same arguments as a buildUrl overload and hand them
     * straight to it, so each behaves exactly like the buildUrl with the same parameter list.
     */
    public static String concat(StringBuilder sb, String base, String path) {
        return buildUrl(sb, base, path);
    }

    public static String concat(StringBuilder sb, String base, String path, String segment) {
        return buildUrl(sb, base, path, segment);
    }

    /**
     * Unlike its neighbours this overload uses no builder; Java string concatenation turns a null
     * argument into the text "null" instead of failing.
     */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinPath(StringBuilder sb, String base, String path) {
        return buildUrl(sb, base, path);
    }

    public static String appendPath(StringBuilder sb, String base, String path, String segment) {
        return buildUrl(sb, base, path, segment);
    }

    public static String buildString(StringBuilder sb, String base, String path, String segment) {
        return buildUrl(sb, base, path, segment);
    }

    public static String buildUrlWithId(StringBuilder sb, String base, String path, String id) {
        return buildUrl(sb, base, path, id);
    }

    public static String buildPathUrl(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String buildTemplateUrl(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String joinPathWithId(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String appendPathParam(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String appendParam(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String buildUrlWithParam(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String concatAndReplace(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String concatReplace(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String buildAndReplace(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    public static String appendAndReplace(StringBuilder sb, String base, String path, String placeholder, String value) {
        return buildUrl(sb, base, path, placeholder, value);
    }

    // Requests: the user's Authorization into the headers, and new empty params.

    public static JSONObject authorizedBody(LoginUser user, HashMap<String, String> headers, String key) {
        // Writes into the caller's map, replacing any value already stored under key, before the
        // new empty JSONObject is returned. The header is therefore set even if the returned
        // object is ignored, and callers put their parameters into that object afterwards. A null
        // user throws NullPointerException here.
        headers.put(key, user.getAuthorization());
        return new JSONObject();
    }

    public static JSONObject authParams(LoginUser user, HashMap<String, String> headers, String key) {
        // Same as authorizedBody; DeliveryHelper's requests call this name with the key
        // "Authorization" and then fill the returned object.
        return authorizedBody(user, headers, key);
    }

    public static JSONObject createAuthJson(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject createAuthorizedBody(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildAuthParams(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject withAuthorization(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject createAuthParams(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildAuthBody(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject authorize(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject addAuthorization(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject withAuthHeader(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject createAuthorizedJson(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildRequestBody(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildAuthorizedRequest(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildAuthorizedBody(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject putAuthorization(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject prepareRequest(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildJsonWithHeaders(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildJson(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildRequest(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject buildPayload(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject createParams(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    public static JSONObject authorizedParams(LoginUser user, HashMap<String, String> headers, String key) {
        return authorizedBody(user, headers, key);
    }

    // Strings and log lines.

    public static StringBuilder newBuilder(String text) {
        // The StringBuilder(String) constructor throws NullPointerException on null text, so
        // callers must pass at least an empty string.
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text, String more) {
        // A null more is appended as the text "null", following StringBuilder.append, unlike a
        // null text, which throws.
        return new StringBuilder(text).append(more);
    }

    public static StringBuilder newStringBuilder(String text) {
        return newBuilder(text);
    }

    public static StringBuilder startMessage(String text) {
        return newBuilder(text);
    }

    public static StringBuilder buildMessage(String text) {
        return newBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return newBuilder(text);
    }

    public static StringBuilder prefixed(String text) {
        return newBuilder(text);
    }

    public static String join(String a, String b) {
        // Plain concatenation: "a" and "b" give "ab", and a null side shows up as "null".
        return a + b;
    }

    public static String appendText(String a, String b) {
        return join(a, b);
    }

    public static String appendQuery(String a, String b) {
        return join(a, b);
    }

    public static String joinThree(String a, String b, String c) {
        return a + b + c;
    }

    public static void appendAndLog(StringBuilder sb, String text) {
        // Logs the builder's whole content after the append, not just text, and leaves the text in
        // sb. A builder holding "perm: " with text "camera" logs "perm: camera"; a second call on
        // the same builder with ", mic" logs "perm: camera, mic".
        DebugLog.log(sb.append(text).toString());
    }

    public static void append(StringBuilder sb, String text) {
        appendAndLog(sb, text);
    }

    public static void appendAndBuild(StringBuilder sb, String text) {
        appendAndLog(sb, text);
    }

    public static void logPermission(StringBuilder sb, String text) {
        appendAndLog(sb, text);
    }

    public static void logInt(int value, String text) {
        // No separator is added between the number and the text: 3 and " items" log "3 items",
        // while 3 and "items" log "3items".
        DebugLog.log(value + text);
    }

    public static void logWithSuffix(int value, String text) {
        logInt(value, text);
    }

    // Views.

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // The inflater comes from parent's context, but the view is attached to root, which may be
        // a different group or null. With attach true and a non-null root, LayoutInflater returns
        // root instead of the inflated view.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static View w(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return inflate(parent, layout, root, attach);
    }

    public static void setupRecyclerView(RecyclerView recyclerView) {
        // A new DefaultItemAnimator is created per call, so calling twice on one list replaces the
        // first animator.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void configure(RecyclerView recyclerView) {
        setupRecyclerView(recyclerView);
    }

    public static void prepareRecyclerView(RecyclerView recyclerView) {
        setupRecyclerView(recyclerView);
    }

    public static void setupList(RecyclerView recyclerView) {
        setupRecyclerView(recyclerView);
    }

    public static void disableItemAnimator(RecyclerView recyclerView) {
        // Goes through setupRecyclerView like the other names, so it installs a
        // DefaultItemAnimator and item animations stay on.
        setupRecyclerView(recyclerView);
    }

    public static void setTextColorRes(Context context, int color, TextView textView) {
        // color is a colour resource id resolved against context, not a colour value; an id with
        // no colour resource makes ContextCompat.getColor throw Resources.NotFoundException.
        textView.setTextColor(ContextCompat.getColor(context, color));
    }
}
