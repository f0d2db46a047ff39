/*
 * Fetches a JSON array, turns each element into a DeliveryMenuTag and posts the list, the success
 * flag and the ApiResult to the stored OrderCallback2 through the main handler.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.core.util.ApiClient.ArrayCallback;
import app.net.http.HttpClient.HttpCallback;

/** 
 * 功能: 请求列表并解析为DeliveryMenuTag.
 * 参数1:是否成功
 * 参数2:列表对象 
 * 参数3:结果 
 */
public class DeliveryMenuTagLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public DeliveryMenuTagLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		DebugLog.log(url);
		ApiClient.requestArray(url, new ArrayCallback(){
			@Override
			public void onResult(final Boolean success, JSONArray list, final ApiResult r){
				final ArrayList<Object> list2 = new ArrayList<Object>();
				// Parsing is tried even when success is false; any exception, including one from a
				// null array, is swallowed, so the listener then gets an empty list or the entries
				// parsed before the failure.
				try {
					for(int i = 0; i < list.length(); i++){
						JSONObject obj = list.getJSONObject(i);
						DeliveryMenuTag info = new DeliveryMenuTag(obj);
						list2.add(info);
					}
				}	
				catch(Exception ex){
				}
				if(listener != null) {
					AppEnvironment.mainHandler.post(new Runnable(){
						@Override
						public void run(){
							listener.onResult(success, list2, r);
						}
					});
				}
			}
		});	
	}
}
