/*
 * Fetches one JSON object and passes it to the stored OrderCallback2 as a DeliveryRegion, or as
 * null when the request failed.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.delivery.DeliveryRegion;

import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiCallback;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

/** 
 * 功能: 请求对象, 成功时解析为DeliveryRegion.
 * 参数1:是否成功
 * 参数2:对象 
 * 参数3:结果 
 */
public class DeliveryRegionDetailLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public DeliveryRegionDetailLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		ApiClient.requestObject(false, url, new ApiCallback(){
			@Override
			public void onResult(final Boolean success, final JSONObject result, final ApiResult r){
				if(listener != null) {
					AppEnvironment.mainHandler.post(new Runnable(){
						@Override
						public void run(){
							// The region is built inside the Runnable, so parsing runs on the main
							// handler's thread; nothing here catches a constructor exception,
							// which would surface there rather than in the ApiClient callback.
							DeliveryRegion obj = success ? new DeliveryRegion(result) : null;
							listener.onResult(success, obj, r);
						}
					});
				}
			}
		});	
	}
}
