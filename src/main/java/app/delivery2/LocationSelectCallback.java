/*
 * Reacts to a BuyPermissionInfo result for a chosen DeliveryLocation. When purchase is refused it
 * stops the activity's animation and shows a reminder dialog. When purchase is allowed it asks the
 * server which delivery region the location's landmark belongs to, routing the answer through
 * DeliveryRegionLoader to a SearchLocationCallback. When the check itself failed it hands the
 * outcome back to the activity. Every branch does nothing if the client has no notifier.
 */
package app.delivery2;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationClient;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.consignment.listener.SearchLocationCallback;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数1:是否成功<br>
 * 参数2:对象参数<br>
 * 参数3:详细结果<br>
 */
public class LocationSelectCallback implements OrderCallback2 {

	public final DeliveryLocationClient client;
	public final DeliveryLocation location;
	public LocationSelectCallback(DeliveryLocationClient client, DeliveryLocation location){
		this.client = client;
		this.location = location;
	} 

	/** 加载完成处理. */
	@Override
	public void onResult(final boolean success, Object param1, final ApiResult r){
		BuyPermissionInfo info = (BuyPermissionInfo)param1;
		if(success && info != null){
			if(!info.allowBuy){
				DeliveryLocationClient.Notifier notifier = client.notifier;
				if(notifier != null){
					// The notifier must be a SearchAddressActivity; any other Notifier makes this
					// cast throw ClassCastException.
					SearchAddressActivity a = (SearchAddressActivity)notifier;
					a.getAnimationHelper().stopAnimation();
					String title = a.getString(R.string.dialog_remind);
					String content = a.getString(R.string.please_select_another_receiver);
					String okText = a.getString(R.string.button_ok);
					a.showConfirmDialog(title, content, okText, null);
				}
			}
			else{
				DeliveryLocationClient.Notifier notifier = client.notifier;
		    	if(notifier != null){
		        	SearchAddressActivity a = (SearchAddressActivity)notifier;
		        	
		        	// 按地标查询所属的配送区域
		        	final String landmarkId = this.location.landmarkId;
		        	final SearchLocationCallback callback = new SearchLocationCallback(a, this.location);
		            HashMap<String, String> headers = new HashMap();
		        	// Builds the request body from the logged-in user, passing the headers map and
		        	// the header name Authorization, then adds the landmark id; a JSONException is
		        	// only printed and the request still goes out.
		        	JSONObject paramObject = RequestBuilder.authorizedParams(LoginUser.instance, headers, "Authorization");
		        	try {
		        		paramObject.put("landmarkId", landmarkId);
		        	} catch (JSONException e) {
		        		e.printStackTrace();
		        	}
		        	String url = RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "regions");
		        	HttpClient.post(url, paramObject, headers, new DeliveryRegionLoader(callback));
		    	}
			}
		}
		else{
			DeliveryLocationClient.Notifier notifier = client.notifier;
			if(notifier != null){
				SearchAddressActivity a = (SearchAddressActivity)notifier;
				// A coded answer is the service's refusal, not a server error: code 2 (out of the
				// area) then asks for another receiver.
				a.onCheckGpsResult(location, Boolean.valueOf(r == null || r.code == 0), r);
			}
		}
	}
}
