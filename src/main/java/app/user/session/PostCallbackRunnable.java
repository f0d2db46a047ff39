/*
 * Carries the result of a raw response parse so it can be posted to a handler as a Runnable. When
 * run, it passes success, the raw body string and the result to the callback, and does nothing if
 * the callback is null.
 */
package app.user.session;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

public class PostCallbackRunnable implements Runnable {

  final private OrderCallback2 callback;
  final private Boolean success;
  final private String body;
  final private ApiClient.ApiResult result;

  public PostCallbackRunnable(
      HttpClient.HttpCallback hc,
      OrderCallback2 callback, Boolean success, String body, ApiClient.ApiResult result) {
    this.callback = callback;
    this.success = success;
    this.body = body;
    this.result = result;
  }

  @Override
  public void run() {
    if (callback != null) {
      callback.onResult(success, body, result);
    }
  }
}
