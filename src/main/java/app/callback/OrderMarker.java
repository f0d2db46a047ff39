package app.callback;

import app.core.util.ApiClient;

import org.json.JSONObject;

/**
 * Receives the login reply: the parsed flag and data, the server's result, and the transport
 * failure if there was one.
 */
public interface OrderMarker<T>
{
	void onLoginResult(Boolean success, JSONObject data, ApiClient.ApiResult result, Exception error);
}
