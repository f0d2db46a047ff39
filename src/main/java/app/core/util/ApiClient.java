package app.core.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend's base URLs, and the parsers that turn a response body into (success, data, result).
 * A body is the envelope {"result": {"isSuccess": ..., "result": data, "code", "message", "detail"}}.
 * The parsers do no I/O and call back on the calling thread; a null or unreadable body fails with
 * an empty message.
 */
public class ApiClient {

    /**
     * Ends with '/', since paths are appended to it as they are.
     */
    public static String baseUrl = "https://api.storeapp.example/backend/api/v2/";
    public static String storeManagementUrl = "https://store.storeapp.example/";
    public static String webviewUrl = "https://store.storeapp.example/";

    public static void setStoreWebUrl(String url) {
        storeManagementUrl = url;
        webviewUrl = url;
    }

    public interface ApiCallback {
        void onResult(Boolean success, JSONObject data, ApiResult result);
    }

    public interface ArrayCallback {
        void onResult(Boolean success, JSONArray data, ApiResult result);
    }

    public interface StatusCallback {
        void onResult(Boolean success, int count, ApiResult result);
    }

    public interface RawCallback {
        void onResult(Boolean success, String body, ApiResult result);
    }

    public static class ApiResult {
        public int code;
        public String message = "";
        public String errorMessage = "";
        public String detail = "";
        public String b = "";

        public ApiResult() {
        }

        public ApiResult(int code, String message, String detail) {
            this.code = code;
            this.message = this.errorMessage = this.b = message != null ? message : "";
            this.detail = detail != null ? detail : "";
        }
    }

    /**
     * The inner "result" object of the envelope, or null when the body is not one.
     */
    public static JSONObject envelope(String body) {
        try {
            return new JSONObject(body).getJSONObject("result");
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResult resultOf(JSONObject envelope) {
        if (envelope == null || envelope.optBoolean("isSuccess")) {
            return new ApiResult();
        }
        return new ApiResult(envelope.optInt("code"), envelope.optString("message"), envelope.optString("detail"));
    }

    /**
     * Object data. lenient counts a success without an object as success too.
     */
    public static void requestObject(boolean lenient, String body, ApiCallback callback) {
        JSONObject envelope = envelope(body);
        JSONObject data = envelope != null ? envelope.optJSONObject("result") : null;
        boolean success = envelope != null && envelope.optBoolean("isSuccess") && (data != null || lenient);
        callback.onResult(success, data, resultOf(envelope));
    }

    public static void request(boolean lenient, String body, ApiCallback callback) {
        requestObject(lenient, body, callback);
    }

    public static void getObject(boolean lenient, String body, ApiCallback callback) {
        requestObject(lenient, body, callback);
    }

    public static void requestJson(boolean lenient, String body, ApiCallback callback) {
        requestObject(lenient, body, callback);
    }

    public static void parse(boolean lenient, String body, ApiCallback callback) {
        requestObject(lenient, body, callback);
    }

    public static void parseResponse(boolean lenient, String body, ApiCallback callback) {
        requestObject(lenient, body, callback);
    }

    public static void handleResponse(boolean lenient, String body, ApiCallback callback) {
        requestObject(lenient, body, callback);
    }

    public static void parseFileObject(boolean lenient, String body, ApiCallback callback) {
        requestObject(lenient, body, callback);
    }

    public static void updateStatus(String body, ApiCallback callback) {
        requestObject(false, body, callback);
    }

    /**
     * Array data; on failure the array is whatever the envelope holds, or null.
     */
    public static void requestArray(String body, ArrayCallback callback) {
        JSONObject envelope = envelope(body);
        JSONArray data = envelope != null ? envelope.optJSONArray("result") : null;
        boolean success = envelope != null && envelope.optBoolean("isSuccess") && data != null;
        callback.onResult(success, data, resultOf(envelope));
    }

    public static void getArray(String body, ArrayCallback callback) {
        requestArray(body, callback);
    }

    public static void parseArray(String body, ArrayCallback callback) {
        requestArray(body, callback);
    }

    public static void handleResponse(String body, ArrayCallback callback) {
        requestArray(body, callback);
    }

    /**
     * A count, as the getCount endpoints answer.
     */
    public static void requestStatus(String body, StatusCallback callback) {
        JSONObject envelope = envelope(body);
        boolean success = envelope != null && envelope.optBoolean("isSuccess") && envelope.opt("result") instanceof Number;
        callback.onResult(success, success ? envelope.optInt("result") : 0, resultOf(envelope));
    }

    public static void requestRaw(String body, StatusCallback callback) {
        requestStatus(body, callback);
    }

    /**
     * Success as the envelope says, with the body itself as data.
     */
    public static void parseRawResponse(String body, RawCallback callback) {
        JSONObject envelope = envelope(body);
        callback.onResult(envelope != null && envelope.optBoolean("isSuccess"), body, resultOf(envelope));
    }
}
