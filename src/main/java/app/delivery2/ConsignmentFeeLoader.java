/*
 * Fetches one JSON object from the URL passed to onResponse, turns it into a ConsignmentFee and
 * hands it to the stored OrderCallback2 with the success flag and the raw ApiResult.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.order.consignmentFee.ConsignmentFee;

import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiCallback;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

/** 
 * 功能: 请求对象并解析为ConsignmentFee.
 * 参数1:是否成功
 * 参数2:对象 
 * 参数3:结果 
 */
public class ConsignmentFeeLoader implements HttpCallback {

	public final OrderCallback2 listener;
	public ConsignmentFeeLoader(OrderCallback2 listener){
		this.listener = listener;
	}

	/** 请求url, 在主线程回调结果. */
	@Override
	public void onResponse(final String type, final String url) {
		DebugLog.log(url);
		ApiClient.requestObject(false, url, new ApiCallback(){
			@Override
			public void onResult(final Boolean success, JSONObject result, final ApiResult r){
				DebugLog.log("getConsignmentFee" + result);
				// Starts from an empty fee so the listener gets a non-null object when the request
				// fails or the constructor throws; a throw keeps this default, because obj is only
				// reassigned after the constructor returns.
				ConsignmentFee obj = new ConsignmentFee();
				if(success){
					try {
						obj = new ConsignmentFee(result);
					}	
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				if(listener != null) {
					final ConsignmentFee result2 = obj;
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
