/*
 * Handles the token-exchange HTTP response. On success it logs LoginUser in with the returned JSON
 * on the callback thread, and only then posts the outcome to the main handler. Login state is
 * therefore updated before the caller's callback runs.
 */
package app.user.session;

import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class ExchangeTokenCallback implements HttpClient.HttpCallback {

  private final OrderCallback2 callback;

  public ExchangeTokenCallback(OrderCallback2 callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(String requestTag, String response) {
    DebugLog.log(response);
    ApiClient.parseResponse(false, response, new ApiClient.ApiCallback() {
      @Override
      public void onResult(Boolean success, JSONObject resp, ApiClient.ApiResult result) {
        DebugLog.log("exchangeToken: " + success);
        if (success) {
          LoginUser.instance.login(resp);
        }
        AppEnvironment.mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // There is no null check here, so the callback given to the constructor must be
            // non-null.
            callback.onResult(success, resp, result);
          }
        });
      }
    });
  }
}
