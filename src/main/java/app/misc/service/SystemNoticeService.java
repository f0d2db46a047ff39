/*
 * Requests one page of system notices and delivers them as an ArrayList<SystemNotice> to an
 * OrderCallback2. fetchSystemNotices builds auth params from LoginUser.instance, adds the query
 * fields and sends a GET to systemNotices under ApiClient.baseUrl. The response is logged, passed
 * to ApiClient.requestArray, parsed, and posted to AppEnvironment.mainHandler.
 */
package app.misc.service;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import com.norladex.toBuyStore.model.systemNotice.SystemNotice;
import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeService {

    /**
     * i is the number of notices to skip and each page asks for 20, so to read the third page a
     * caller would pass 40.
     */
    public static void fetchSystemNotices(int i, final OrderCallback2<ArrayList<SystemNotice>> orderCallback2) {
        String path = "systemNotices";
        // The map goes to buildAuthParams with the name "Authorization" and is then passed with
        // the params to HttpClient.get.
        HashMap hashMap = new HashMap();
        JSONObject buildAuthParams = RequestBuilder.buildAuthParams(LoginUser.instance, hashMap, "Authorization");
        try {
            // A JSONException while adding these fields is only printed; the GET is still sent
            // with whatever fields were added.
            buildAuthParams.put("type", "toBuyStoreApp");
            buildAuthParams.put("skip", i);
            buildAuthParams.put("limit", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.get(RequestBuilder.joinPath(new StringBuilder(), ApiClient.baseUrl, path), buildAuthParams, hashMap, new HttpClient.HttpCallback() {
            public void onResponse(String status, String response) {
                DebugLog.log(response);

                ApiClient.requestArray(response, new ApiClient.ArrayCallback() {
                    @Override
                    public void onResult(Boolean success, JSONArray jsonArray, ApiClient.ApiResult result) {
                        // An empty list is the fallback on failure; a parse error stops the loop
                        // and keeps the notices parsed so far.
                        ArrayList<SystemNotice> arrayList = new ArrayList<>();


                        if(success) {
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    arrayList.add(new SystemNotice(jsonArray.getJSONObject(i)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (orderCallback2 != null) {
                            final ArrayList<SystemNotice> list = arrayList;
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    orderCallback2.onResult(success, list, result);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
