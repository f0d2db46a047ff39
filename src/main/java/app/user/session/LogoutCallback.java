/*
 * Ignores the logout response and only logs a fixed message.
 */
package app.user.session;

import app.core.DebugLog;
import app.net.http.HttpClient;

public class LogoutCallback implements HttpClient.HttpCallback {

  @Override
  public void onResponse(String requestTag, String response) {
    DebugLog.log("I am logouted");
  }
}
