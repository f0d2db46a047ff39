/*
 * Static helpers for the store app's order screens. They build API URLs and JSON query bodies,
 * send order fetch and status-change requests with the logged-in user's Authorization header, and
 * hand results to OrderCallback2 callbacks, either through wrapper callbacks or the main-thread
 * handler. The receipt methods turn a ReceiptRenderer bitmap into printer command bytes, and
 * startPrinterThread passes such bytes to a PrintTask. The remaining methods resolve theme
 * attributes and colours, load rounded images with Picasso, log Firebase select_content events,
 * map print results to user-facing text and pack a bitmap into a raster print command.
 */
package app.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.printer.Communication;

import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;
import app.core.util.ApiConstants;
import app.core.util.ApiClient;
import app.callback.CallbackRunnable;
import app.callback.OrderCallback2;
import app.callback.OrderListCallback;
import app.callback.SingleOrderCallback;
import app.printer.PrintResult;
import app.printer.PrintResultListener;
import app.printer.PrintTask;
import app.printer.model.ReceiptRenderer;
import app.raster.RasterCommandBuilder;
import app.ui.AnalyticsTracker;
import app.ui.RoundedTransformation;
import app.order.api.OrderUrls;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.net.http.DeviceHelper;
import app.net.http.HttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUtils extends ApiConstants {

    public static String getTagUrl(String tagId) {
        return RequestBuilder.buildTemplateUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyTags/:tagId", ":tagId", tagId);
    }

    public static int resolveThemeAttribute(Context context, int attribute) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attribute, typedValue, true);
        // If the attribute refers to a resource, its resource id is returned; otherwise the raw
        // data field, such as an inline colour or dimension value, is returned, so a caller gets
        // either an id or a literal value from the same method.
        return typedValue.resourceId != 0 ? typedValue.resourceId : typedValue.data;
    }

    public static void startPrinterThread(
            Object model,
            byte[] dataByte,
            String portName,
            String portSettings,
            int timeoutMillis,
            int orderModelIndex,
            Context context,
            PrintResultListener printResultListener) {

        // This method builds the task and calls start(); it returns nothing, so any print outcome
        // must come through the PrintResultListener passed to the task.
        PrintTask task = new PrintTask(model, dataByte, portName, portSettings, timeoutMillis, orderModelIndex, context, printResultListener);
        task.start();
    }

    public static void fetchOrders(String url, JSONObject queryJson, OrderCallback2<ArrayList<OrderVo>> postCallback) {
        HashMap<String, String> headers = new HashMap<>();
        // The token is read from LoginUser.instance on each call, so a new login takes effect on
        // the next fetch.
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        // OrderListCallback wraps postCallback and receives the response to the GET on url with
        // queryJson.
        HttpClient.getJson(url, queryJson, headers, new OrderListCallback(postCallback));
    }
    public static void logContentClick(Context context, AnalyticsTracker.TrackingEvent event){
        // Any exception, including a null event or a failure inside FirebaseAnalytics, is caught
        // and printed so that logging a click does not propagate into the caller.
        try {
            logSelectContent(
                    context,
                    "click",
                    event.actionName,
                    event.screenName,
                    new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static String getProductUrl(String productId) {
        return RequestBuilder.buildTemplateUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreProducts/:productId", ":productId", productId);
    }

    public static void updateOrderStatus(String orderId, String status,  OrderCallback2<OrderVo> postCallback) {
        DebugLog.log("toBuyOrderId" + orderId);
        HashMap<String, String> headers = new HashMap<>();
        // buildAuthorizedRequest receives the headers map and the header name and returns the base
        // JSON body; the new status is then added to that body.
        JSONObject dataJson = RequestBuilder.buildAuthorizedRequest(LoginUser.instance, headers, "Authorization");
        try {
            dataJson.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The PATCH goes to toBuyOrders/<orderId>/status, and SingleOrderCallback wraps
        // postCallback for the single-order response.
        HttpClient.patchJson(OrderUrls.getOrderStatusUrl(orderId), dataJson, headers, new SingleOrderCallback(postCallback));
    }

    public static void markOrderDelivering(OrderVo order, long expectPickUpTimeMillis, String carrier, OrderCallback2<OrderVo> postCallback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject dataJson = RequestBuilder.buildAuthorizedRequest(LoginUser.instance, headers, "Authorization");
        try {
            // Maps the current status to the next one: established becomes requestDelivery and
            // await becomes handling. Any other status sends no status field, so only the pick-up
            // time and carrier are patched.
            switch (order.status) {
                case "established":
                    dataJson.put("status", "requestDelivery");
                    break;

                case "await":
                    dataJson.put("status", "handling");
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Zero means no pick-up time was chosen, so expectPickUpTime is left out; any other value
        // is sent as the string from DateUtils.toIsoString.
        if (expectPickUpTimeMillis != 0) {
            try {
                dataJson.put("expectPickUpTime", DateUtils.toIsoString(expectPickUpTimeMillis));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            dataJson.put("carrier", carrier);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same status endpoint as updateOrderStatus, keyed by the order's objectId.
        HttpClient.patchJson(OrderUrls.getOrderStatusUrl(order.objectId), dataJson, headers, new SingleOrderCallback(postCallback));
    }

    public static <T> T requireNonNull(T targetObject, String message) {
        // Returns the object itself so the check can be written inline, e.g. String id =
        // requireNonNull(order.objectId, "no id").
        if (targetObject == null) {
            throw new NullPointerException(message);
        } else {
            return targetObject;
        }
    }

    public static byte[] buildReceiptData(StarIoExt.Emulation emulation, ReceiptRenderer renderer, Resources resources) {
        // The builder is cast to RasterCommandBuilder below, so createCommandBuilder must return
        // that type for the given emulation or a ClassCastException follows.
        ICommandBuilder builder = DeliveryHelper.createCommandBuilder(emulation);
        builder.beginDocument();

        // The whole receipt is one bitmap from the renderer, sent as a single raster image
        // followed by a partial cut with feed.
        Bitmap bitmap = renderer.render();
        ((RasterCommandBuilder) builder).appendBitmap(bitmap, false);

        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);  // Cutter

        builder.endDocument();

        return ((RasterCommandBuilder) builder).toByteArray();
    }

    public static byte[] buildLogoReceiptData(StarIoExt.Emulation emulation, ReceiptRenderer renderer, Resources resources) {
        ICommandBuilder builder = DeliveryHelper.createCommandBuilder(emulation);
        builder.beginDocument();

        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.logo);
        Bitmap logoBitmap = null;
        // Widths 384 and 432 use 22 as the second argument, while 512, 576 and 832 use 24. Any
        // other width falls back to 24 at width 576; e.g. a paperWidth of 600 yields the 576
        // layout.
        switch (renderer.paperWidth) {
            case 384:
                logoBitmap = ReceiptRenderer.createConnectedNotice(bitmap, 22, renderer.paperWidth);
                break;
            case 432:
                logoBitmap = ReceiptRenderer.createConnectedNotice(bitmap, 22, renderer.paperWidth);
                break;
            case 512:
                logoBitmap = ReceiptRenderer.createConnectedNotice(bitmap, 24, renderer.paperWidth);
                break;
            case 576:
                logoBitmap = ReceiptRenderer.createConnectedNotice(bitmap, 24, renderer.paperWidth);
                break;
            case 832:
                logoBitmap = ReceiptRenderer.createConnectedNotice(bitmap, 24, renderer.paperWidth);
                break;
            default:
                logoBitmap = ReceiptRenderer.createConnectedNotice(bitmap, 24, 576);
        }

        ((RasterCommandBuilder) builder).appendBitmap(logoBitmap, false);
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);  // Cutter
        builder.endDocument();
        return ((RasterCommandBuilder) builder).toByteArray();
    }


    public static void loadImage(Context context, Uri imageUri, ImageView imageView, int defaultResId, int width, int borderSize, int borderColor) {
        // width and borderSize are dp values converted to pixels; the image is resized to a square
        // of that size, and the transformation is given half of it as its radius.
        int imageViewSize = DeviceHelper.getInstance(context).dpToPx(width);
        int borderWidth = DeviceHelper.getInstance(context).dpToPx(borderSize);

        // Load from the uri if given, else from the default resource
        Picasso picasso = Picasso.get();
        RequestCreator requestCreator;
        if (imageUri != null) {
            requestCreator = picasso.load(imageUri);
        } else {
            // A zero defaultResId never reaches into(): it throws here when there is no uri, and
            // later in the chain when there is one.
            if (defaultResId == 0) {
                throw new IllegalArgumentException("Resource ID must not be zero.");
            }
            requestCreator = picasso.load(defaultResId);
        }

        requestCreator.transform(new RoundedTransformation(imageViewSize / 2, 0, borderWidth, borderColor));
        requestCreator.placeholder(defaultResId);
        if (defaultResId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        requestCreator.error(defaultResId);
        requestCreator.resize(imageViewSize, imageViewSize);
        requestCreator.centerCrop();
        // into() loads asynchronously with no callback; the placeholder shows until the load
        // completes and defaultResId shows on error.
        requestCreator.into(imageView, null);
    }

    public static String getUserUrl(String userId) {
        return RequestBuilder.buildTemplateUrl(new StringBuilder(), ApiClient.baseUrl, "users/:user", ":user", userId);
    }


    public static String getPrinterErrorMessage(PrintResult printResult) {
        StringBuilder ret = new StringBuilder();
        // Switches on the enum's ordinal rather than its constants, so the messages follow the
        // declaration order of Communication.Result. Ordinal 0 gets the success text, while
        // ordinal 1 and any above 6 get the unknown-error text.
        switch (printResult.result.ordinal()) {
            case 0:
                ret.append("成功");
                break;
            case 2:
                ret.append("開啟通訊埠失敗(請確認您裝置的網路，是否與出單機在同一區域網路？)");
                break;
            case 3:
                ret.append("出單機已離線 (beginCheckedBlock)");
                break;
            case 4:
                ret.append("出單機已離線 (endCheckedBlock)");
                break;
            case 5:
                ret.append("寫入通訊埠錯誤 (writePort)");
                break;
            case 6:
                ret.append("寫入讀取錯誤 (readPort)");
                break;
            default:
                ret.append("未知錯誤");
                break;
        }
        // For any non-success result, modelIndex is appended as the error code, with an extra
        // label for -1, -100 and -3; e.g. a failed result with modelIndex -100 ends with the code
        // -100 and the in-use label.
        if (printResult.result != Communication.Result.Success) {
            ret.append("\n\n錯誤碼: ").append(printResult.modelIndex);
            if (printResult.modelIndex == -1) {
                ret.append(" (失敗)");
            }
            if (printResult.modelIndex == -100) {
                ret.append(" (使用中)");
            }
            if (printResult.modelIndex == -3) {
                ret.append(" (紙張)");
            }
        }
        return ret.toString();
    }

    public static String createJpegFile(String fileName) {
        StringBuilder jpgFileName = new StringBuilder();
        // The directory is fileName under the external storage root and is created if missing;
        // e.g. fileName "photos" gives <root>/photos/<uuid>.jpg.
        String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName + "/";
        File dir = new File(rootpath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only a path is returned and no file is written; the random UUID gives repeated calls
        // distinct names.
        jpgFileName.append(rootpath).append(UUID.randomUUID().toString() + ".jpg");
        return jpgFileName.toString();
    }

    public static String getThemeColorHex(Context context, int themeColor) {
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC becomes #3366CC; %06X keeps
        // leading zeros, e.g. 0x0000FF gives #0000FF.
        int rgb = getThemeColor(context, themeColor) & 16777215;
        return String.format("#%06X", Integer.valueOf(rgb));
    }
    /**
     * Packs the bitmap into a 1-bit raster command of 48 bytes (384 dots) per row. The layout is
     * an 8-byte header, five blank rows, one row per bitmap row, and then two line feeds.
     */
    public static byte[] bitmapToRasterBytes(Bitmap bitmap) {
        final int BYTE_SIZE = 8;
        final int GS = 29;           // 0x1D
        final byte WIDTH_LEN = 48;
        int imgHeight = bitmap.getHeight();
        // Size = 48 bytes × (height + 5 rows) + 8 header bytes + 2 line feeds; for a
        // 100-pixel-high bitmap that is 48 × 105 + 10 = 5050 bytes.
        int dataSize = (WIDTH_LEN * (imgHeight + 5)) + 8 + 2;
        byte[] data = new byte[dataSize];
        final int INT_MAIN_COLOR = 0x80;
        int x, y;
        for (y = 0; y < bitmap.getHeight(); y++) {
            for (x = 0; x < bitmap.getWidth(); x++) {
                int x2 = x + 0;
                // Columns past 384 dots do not fit the 48-byte row and are dropped.
                if (x2 >= WIDTH_LEN * BYTE_SIZE) {
                    break;
                }
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // A pixel prints black when it is more than half opaque and any channel is below
                // 128; transparent or light pixels leave their bit at 0.
                if ((alpha > INT_MAIN_COLOR) && ((red < INT_MAIN_COLOR) || (green < INT_MAIN_COLOR) || (blue < INT_MAIN_COLOR))) {
                    // The byte is x/8 within the row, offset past the header and the five blank
                    // rows, and bits count from the high end; e.g. x=10, y=0 sets bit 0x20 of byte
                    // 1 + 48 × 5 + 8 = 249.
                    data[(x2 / BYTE_SIZE) + WIDTH_LEN * (y + 5) + 8] |= (0x80 >> (x2 - (x2 / BYTE_SIZE) * BYTE_SIZE));
                }
            }
        }
        final byte LF = 0x0A;
        // The two line feeds sit after the last raster row, outside the row count in the header.
        data[dataSize - 2] = LF;
        data[dataSize - 1] = LF;
        // GS v 0 raster image header: width in bytes, then row count (low, high)
        byte[] command = new byte[]{
                GS, 'v', '0', 0x00,
                WIDTH_LEN, 0x00,
                (byte) (((dataSize - 8) / WIDTH_LEN) & 0xFF),
                (byte) ((((dataSize - 8) / WIDTH_LEN) >> 8) & 0xFF),
        };
        // The header overwrites the first 8 bytes, which the pixel loop never touches. Its row
        // count includes the five blank rows: for the 100-row example it is (5050 − 8) / 48 = 105,
        // stored as low and high bytes.
        System.arraycopy(command, 0, data, 0, command.length);
        return data;
    }

    public static JSONObject buildOrderQuery(int limit, String[] status, String sort) {
        JSONArray jsonArray = new JSONArray();
        // Each status becomes one element of the "status" array; an empty status array sends an
        // empty list.
        for (String statusString : status) {
            jsonArray.put(statusString);
        }
        JSONObject queryJson = new JSONObject();
        // Each key is put in its own try, so a failed put is logged and the remaining keys are
        // still added.
        try {
            queryJson.put("sort", sort);
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }
        try {
            queryJson.put("limit", limit);
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }
        try {
            queryJson.put("status", jsonArray);
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }
        try {
            // Limits the query to orders created since midnight three days back, as computed by
            // OrderUrls.
            queryJson.put("createdAfter", OrderUrls.formatThreeDaysAgo());
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }
        return queryJson;
    }

    public static void fetchOrderList(int limit, String[] status, String sort, OrderCallback2<ArrayList<OrderVo>> callback) {
        fetchOrders(OrderUrls.getOrdersUrl(), buildOrderQuery(limit, status, sort), callback);
    }

    public static String getSystemSettingUrl(String key) {
        return RequestBuilder.buildTemplateUrl(new StringBuilder(), ApiClient.baseUrl, "systemSettings/:key", ":key", key);
    }
    public static String getStoreUrl(String objectId) {
        return RequestBuilder.buildTemplateUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStores/:toBuyStoreId", ":toBuyStoreId", objectId);
    }

    public static int getThemeColor(Context context, int colorAttributeResId) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(colorAttributeResId, typedValue, true);
        // Unlike resolveThemeAttribute, a resource reference is resolved to its colour through
        // ContextCompat, so both branches give a colour int rather than an id.
        return typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : typedValue.data;
    }

    public static boolean isWriteMethod(String method) {
        // The comparison is exact and case-sensitive, so "post" returns false.
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }

    public static void fetchPayload(OrderCallback2 postCallback, String storeId, String url) {

        DebugLog.log(url);
        // The raw result, success flag and ApiResult are wrapped in a CallbackRunnable posted to
        // AppEnvironment.mainHandler, so postCallback runs on that handler's thread.
        ApiClient.requestRaw(url, (success, result, apiResult) ->
                AppEnvironment.mainHandler.post(new CallbackRunnable(
                        postCallback, success, result, apiResult)));
    }

    public static void fetchObject(OrderCallback2 postCallback, String storeId, String url) {
        DebugLog.log(url);
        // url is the response body to parse; a null postCallback drops the result.
        ApiClient.request(false, url, (success, result, apiResult) -> {
            if (postCallback != null) {
                AppEnvironment.mainHandler.post(() -> postCallback.onResult(success, result, apiResult));
            }
        });
    }

    public static void logSelectContent(Context context, String actionType, String actionName, String pageName, Bundle paramsBundle) {
        // The three keys are written into the caller's Bundle, overwriting any entries with the
        // same names, before the select_content event is logged.
        paramsBundle.putString("content_type", actionType);
        paramsBundle.putString("page_name", pageName);
        paramsBundle.putString("action_name", actionName);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", paramsBundle);
    }
    public static void pushContentClickLog(JSONObject pushJson, OrderCallback2<JSONObject> callback) {
        HashMap<String, String> headers = new HashMap<>();
        // The Authorization header is added only for a non-empty token, so the log is also sent
        // without a logged-in user.
        if (!LoginUser.instance.getAuthorization().isEmpty()) {
            headers.put("Authorization", LoginUser.instance.getAuthorization());
        }
        JSONObject queryJson = new JSONObject();
        try {
            // The click payload is nested under "data" in the request body.
            queryJson.put("data", pushJson);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // On completion the response body is passed into fetchObject's url parameter, and
        // fetchObject parses it and posts the result to callback on the main handler.
        HttpClient.postJson(RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "pushContentClickLogs"), queryJson, headers, (url, body) ->
                fetchObject(callback, url, body));

    }

    // Remainder that is never negative for a positive modulus
    public static final int floorMod(int value, int modulus) {
        // e.g. floorMod(-7, 3): -7 % 3 is -1, so 3 is added to give 2, while floorMod(7, 3) stays
        // 1. A zero modulus throws ArithmeticException.
        int remainder = value % modulus;
        return remainder < 0 ? remainder + modulus : remainder;
    }

    public static boolean permitsRequestBody(String method) {
        // Case-sensitive: any method other than exactly GET or HEAD, including unknown ones, is
        // treated as allowing a body.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    // Path plus the query string, if there is one
    public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // Both parts stay percent-encoded as OkHttp holds them; e.g. /a/b with query x=1 gives
        // /a/b?x=1, and no query gives just /a/b.
        return query != null ? path + "?" + query : path;
    }

}
