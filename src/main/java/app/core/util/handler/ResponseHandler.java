package app.core.util.handler;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

/**
 * Hands a response body, parsed as object data, to an OrderCallback2 on the calling thread.
 */
public class ResponseHandler {
    public static void handle(OrderCallback2 callback, String url, String body) {
        ApiClient.requestObject(false, body, (success, data, result) -> callback.onResult(success, data, result));
    }
}
