/*
 * Requests store fee records from the server and hands parsed FeeRecord objects back through
 * OrderCallback2. loadFeeRecord, loadFeeRecords and withdrawFee build an Authorization header from
 * LoginUser and send through HttpClient. The HttpClient callback passes an operation and URL on to
 * ApiClient, whose response is parsed into FeeRecord objects and posted to
 * AppEnvironment.mainHandler. loadFeeRecord and withdrawFee reuse the fetch helpers for that
 * response step.
 */
package app.model.feeRecord;

import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeRecordApi {
    // 入金記録の詳細を読み込み
    public static void loadFeeRecord(String feeRecordId, OrderCallback2<FeeRecord> callback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = new JSONObject();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        // The :storeFeeRecordId placeholder is replaced with the given id, so id abc gives
        // .../toBuyStoreFeeRecords/abc/detailOfRecord; a null id makes String.replace throw.
        String url = (ApiClient.baseUrl + "toBuyStoreFeeRecords/:storeFeeRecordId/detailOfRecord").replace(":storeFeeRecordId", feeRecordId);
        // The response step is fetchFeeRecordDetail; the lambda's status and result arguments are
        // its operation and URL.
        HttpClient.send(url, params, headers, (status, result) -> fetchFeeRecordDetail(callback, status, result));
    }

    // 入金記録の一覧を読み込み
    public static void loadFeeRecords(int skip, OrderCallback2<ArrayList<FeeRecord>>callback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = new JSONObject();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        try {
            // The page size is fixed at 25, and callers choose only skip; a JSONException here is
            // only printed, so the request is still sent.
            params.put("skip", skip);
            params.put("limit", 25);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiClient.baseUrl + "toBuyStoreFeeRecords/";
        HttpClient.send(url, params, headers, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String operation, String url) {
                DebugLog.log(url);
                ApiClient.requestArray(url, (status, result, info) -> {
                    ArrayList<FeeRecord> records = new ArrayList<>();
                    if (status) {
                        try {
                            // A record that fails to parse ends the loop, so the callback may get
                            // the records before it together with a true status.
                            for (int i = 0; i < result.length(); i++)
                                records.add(new FeeRecord(result.getJSONObject(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With a null callback the parsed list is dropped; otherwise the result is
                    // posted rather than called directly.
                    if (callback != null) {
                        AppEnvironment.mainHandler.post(new CallbackRunnable(this, callback, status, records, info));
                    }
                });
            }
        });

    }

    /**
     * On a false status, or if parsing throws, the callback receives an empty default FeeRecord
     * alongside the original status and info.
     */
    public static void fetchFeeRecordDetail(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, (status, result, info) -> {
            FeeRecord newDetail = new FeeRecord();
            if (status) {
                try {
                    newDetail = new FeeRecord(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                FeeRecord finalNewDetail = newDetail;
                AppEnvironment.mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onResult(status, finalNewDetail, info);
                    }
                });
            }
        });
    }

    /**
     * Same flow as fetchFeeRecordDetail: an empty FeeRecord unless the status is true, delivered
     * on AppEnvironment.mainHandler when callback is non-null.
     */
    public static void fetchFeeRecordSummary(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, (status, result, info) -> {
            FeeRecord newDetail = new FeeRecord();
            if (status) {
                try {
                    newDetail = new FeeRecord(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                FeeRecord finalNewDetail = newDetail;
                AppEnvironment.mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onResult(status, finalNewDetail, info);
                    }
                });
            }
        });
    }

    /**
     * Same flow again; withdrawFee uses it to deliver the record returned after the withdrawal
     * request.
     */
    public static void fetchFeeRecordStatus(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, (status, result, info) -> {
            FeeRecord newDetail = new FeeRecord();
            if (status) {
                try {
                    newDetail = new FeeRecord(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                FeeRecord finalNewDetail = newDetail;
                AppEnvironment.mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onResult(status, finalNewDetail, info);
                    }
                });
            }
        });
    }

    // 振り込み申請を実行
    public static void withdrawFee(OrderCallback2<FeeRecord> callback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = new JSONObject();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        String url = ApiClient.baseUrl + "toBuyStoreFeeRecords/" + "withdrawFee";
        // The request goes through HttpClient.submit with an empty params object, and its response
        // URL is parsed by fetchFeeRecordStatus.
        HttpClient.submit(url, params, headers, (operation, ur2) -> FeeRecordApi.fetchFeeRecordStatus(callback, operation, ur2));
    }
}
