/*
 * Fetches a JSON array, turns each element into a DeliveryRegion and passes the list to the stored
 * OrderCallback2 with the success flag and ApiResult. The list is never null, and on a failed
 * request it is empty.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.delivery.DeliveryRegion;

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
 * 功能: 请求列表并解析为DeliveryRegion.<br>
 * 格式: 参数1:是否成功, 参数2:列表<br>
 * 参数3:结果 
 */
public class DeliveryRegionLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public DeliveryRegionLoader(OrderCallback2 listener){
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
				if(success){
					// A failure on any element ends the loop but keeps the regions already added,
					// and the listener still receives success as true; the error is only logged.
					try {
						DebugLog.log("DeliveryRegion: list size: " + list2.size());
						for(int i = 0; i < list.length(); i++){
							DebugLog.log("DeliveryRegion: jsonObject: pos: " + i + ": " + list.getJSONObject(i).toString());
							JSONObject obj = list.getJSONObject(i);
							if(obj != null) {
								DeliveryRegion resultObj = new DeliveryRegion(obj);
								list2.add(resultObj);
							}
						}
					}
					catch(Exception ex){
						DebugLog.log("DeliveryRegion: error: " + ex.toString());
						ex.printStackTrace();
					}
				}
				if(listener != null) {
					AppEnvironment.mainHandler.post(new Runnable(){
						@Override
						public void run(){
							// Runs later on the main handler and reads list2, which is final so
							// the anonymous Runnable may capture it.
							listener.onResult(success, list2, r);
						}
					});
				}
			}
        });	
	}
	
}
