/*
 * Turns an HTTP reply into an order and delivers it to a listener on the main thread. The raw JSON
 * is logged and handed to ApiClient for parsing. On success the parsed object is wrapped in an
 * OrderVo. The listener call is then posted to the main handler, so it does not run on the thread
 * that called onResponse.
 */
package app.callback;

import com.norladex.toBuyStore.model.order.OrderVo;

import org.json.JSONObject;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient.HttpCallback;

public class OrderLoader implements HttpCallback
{
	public final OrderCallback2 listener;
	
	public OrderLoader(OrderCallback2 listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onResponse(final String method, String json)
	{
		DebugLog.log(json);
		
		ApiClient.parseResponse(false, json, new ApiClient.ApiCallback() {
			@Override
			public void onResult(final Boolean success, final JSONObject jsonOut, final ApiClient.ApiResult result){
				OrderVo order = new OrderVo();
				// The empty OrderVo is the fallback. The listener therefore gets a non-null order
				// even when success is false or the OrderVo constructor throws.
				if (success)
				{
					try
					{
						order = new OrderVo(jsonOut);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
				if (listener != null)
				{
					final OrderVo finalOrder = order;
					// deliver the result on the main thread
					AppEnvironment.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onResult(success, finalOrder, result);
						}
					});
					
				}
				
			}
		});
	}
}
