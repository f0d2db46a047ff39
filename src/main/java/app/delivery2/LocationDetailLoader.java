/*
 * Fetches one JSON object, wraps it as a BuyPermissionInfo and passes it to the stored
 * OrderCallback2 on the main handler.
 */
package app.delivery2;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiCallback;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

import org.json.JSONObject;

/** 
 * 功能: 请求对象并解析为BuyPermissionInfo.
 * 参数1:是否成功
 * 参数2:对象 
 * 参数3:结果 
 */
public class LocationDetailLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public LocationDetailLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		DebugLog.log(url);
		ApiClient.requestObject(false, url, new ApiCallback(){
			@Override
			public void onResult(final Boolean success, JSONObject result, final ApiResult r){
				BuyPermissionInfo info = null;
				// Unlike the other object loaders here, construction is tried even when success is
				// false, and a throw leaves info null rather than an empty default, so receivers
				// must handle a null object.
				try  {
					info = new BuyPermissionInfo(result);
				}	
				catch(Exception ex){
					ex.printStackTrace();
				}
				if(listener != null) {
					final BuyPermissionInfo result2 = info;
					AppEnvironment.mainHandler.post(new Runnable(){
						@Override
						public void run(){
							listener.onResult(success, result2, r);
						}
					});
				}
			}
		});	
	}
}
