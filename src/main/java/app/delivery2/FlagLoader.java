/*
 * Requests the given URL and reports only the outcome: the stored OrderCallback2 gets the success
 * flag and ApiResult with null in place of a parsed object, so the response body is ignored.
 */
package app.delivery2;

import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiCallback;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

/** 
 * 功能: 请求url, 只回调是否成功.
 * 参数1:是否成功
 * 参数2:null 
 * 参数3:结果 
 */
public class FlagLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public FlagLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		DebugLog.log(url);
		ApiClient.requestObject(false, url, new ApiCallback(){
			@Override
			public void onResult(final Boolean success, JSONObject result, final ApiResult r){
				success.booleanValue();
				if(listener != null) {
					AppEnvironment.mainHandler.post(new Runnable(){
						@Override
						public void run(){
							// Posted to the main handler, so the listener runs there rather than
							// inside the ApiClient callback.
							listener.onResult(success, null, r);
						}
					});
				}
			}
		});	
	}
}
