/*
 * General-purpose HTTP callback. It logs the response, parses it with ApiClient.parseResponse, and
 * posts the success flag, parsed JSON and result to the main handler. The null check on the
 * callback happens inside the posted runnable, so a null callback simply drops the result.
 */
package app.user.session;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class PostResultCallback implements HttpClient.HttpCallback {

  private final OrderCallback2 callback;

  public PostResultCallback(OrderCallback2 callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(String requestTag, String response) {
    DebugLog.log(response);
    ApiClient.parseResponse(false, response, new ApiClient.ApiCallback() {
      @Override
      public void onResult(Boolean success, JSONObject resp, ApiClient.ApiResult result) {
        AppEnvironment.mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onResult(success, resp, result);
            }
          }
        });
      }
    });
  }
}
