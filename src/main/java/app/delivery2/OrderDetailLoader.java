/*
 * Fetches one JSON object, builds an OrderVo from it and passes it with the success flag and
 * ApiResult to the stored OrderCallback2 through the main handler.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.order.OrderVo;

import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiCallback;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

/** 
 * 功能: 请求对象并解析为OrderVo.
 * 参数1:是否成功
 * 参数2:对象 
 * 参数3:结果 
 */
public class OrderDetailLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public OrderDetailLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		DebugLog.log(url);
		ApiClient.requestObject(false, url, new ApiCallback(){
			@Override
			public void onResult(final Boolean success, JSONObject result, final ApiResult r){
				// The empty default means the listener never receives null: it stays when the
				// request fails or the OrderVo constructor throws, because obj is only replaced
				// once construction completes.
				OrderVo obj = new OrderVo();
				if(success){
					try {
						obj = new OrderVo(result);
					}	
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				if(listener != null) {
					final OrderVo result2 = obj;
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
