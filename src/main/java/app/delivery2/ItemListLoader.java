/*
 * Fetches a JSON array, turns each element into an ArrearsInfo and hands the list to the stored
 * OrderCallback2, along with the success flag and ApiResult, through the main handler.
 */
package app.delivery2;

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
 * 功能: 请求列表并解析为ArrearsInfo.
 * 参数1:是否成功
 * 参数2:列表对象 
 * 参数3:结果 
 */
public class ItemListLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public ItemListLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		DebugLog.log(url);
		ApiClient.requestArray(url, new ArrayCallback(){
			@Override
			public void onResult(final Boolean success, JSONArray list, final ApiResult r){
				// Empty when the request fails; if an element fails to parse, the entries before
				// it are kept and success is still reported as ApiClient gave it.
				final ArrayList<Object> list2 = new ArrayList<Object>();
				if(success){
					try {
						for(int i = 0; i < list.length(); i++){
							JSONObject obj = list.getJSONObject(i);
							ArrearsInfo info = new ArrearsInfo(obj);
							list2.add(info);
						}
					}	
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				// Without a listener the parsed list is simply dropped.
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
