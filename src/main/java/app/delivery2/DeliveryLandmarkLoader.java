/*
 * Fetches a JSON array from the given URL, builds one DeliveryLandmark per element and passes the
 * list to the stored OrderCallback2 through the main handler. The listener always receives a list,
 * never null, and it is empty when the request fails.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.delivery.DeliveryLandmark;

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
 * 功能: 请求列表并解析为DeliveryLandmark.<br>
 * 格式: 参数1:是否成功, 参数2:列表<br>
 * 参数3:结果 
 */
public class DeliveryLandmarkLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public DeliveryLandmarkLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		DebugLog.log(url);
		ApiClient.requestArray(url, new ArrayCallback(){
			@Override
			public void onResult(final Boolean success, JSONArray list, final ApiResult r){
				// Final so the Runnable below can capture it.
				final ArrayList<Object> list2 = new ArrayList<Object>();
				if(success){
					// If an element is not an object or its constructor throws, the loop stops
					// there; entries already parsed stay in the list and success is still passed
					// on as true.
					try {
						for(int i = 0; i < list.length(); i++){
							DebugLog.log("DeliveryLandmark: jsonObject: pos: " + i + ": " + list.getJSONObject(i).toString());
							JSONObject obj = list.getJSONObject(i);
							DeliveryLandmark info = new DeliveryLandmark(obj);
							list2.add(info);
						}
						DebugLog.log("DeliveryLandmark: list: "+list2.size());
					}
					catch(Exception ex){
						DebugLog.log("DeliveryLandmark: error: " + ex.toString());
						ex.printStackTrace();
					}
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
