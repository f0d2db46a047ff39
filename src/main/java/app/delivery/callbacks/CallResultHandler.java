/*
 * Reports the restarted dispatch with a long toast on the parent CallOrderHandler's context: a
 * fixed message on success, or a fixed prefix followed by apiResult.message on failure.
 */
package app.delivery.callbacks;

import android.widget.Toast;

import app.util.RequestBuilder;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public class CallResultHandler implements OrderCallback2 {
    public CallResultHandler(CallOrderHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onResult(boolean success, Object payload, ApiClient.ApiResult apiResult) {
        if (success) {
            Toast.makeText(this.parent.context, "繼續呼叫中", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parent.context, RequestBuilder.newBuilder("呼叫失敗，").append(apiResult.message).toString(), Toast.LENGTH_LONG).show();
        }
    }

    public final CallOrderHandler parent;
}
