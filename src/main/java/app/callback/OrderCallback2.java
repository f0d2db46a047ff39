/*
 * Callback that receives a success flag, a typed result and the API result.
 */
package app.callback;

import app.core.util.ApiClient;

public interface OrderCallback2<T>
{
	public void onResult(boolean success, T result, ApiClient.ApiResult apiResult);
}
