/*
 * Handles the reply to creating a receiver. On success it hands the created receiver back to
 * whoever started AddReceiverActivity and closes it. On failure it shows the server's message or a
 * fallback network error, and loading is hidden in both cases.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.AddReceiverActivity;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

public class AddReceiverCreateCallback implements OrderCallback2<ToBuyStoreContactInfo> {

	public final AddReceiverActivity activity;
	
	public AddReceiverCreateCallback(AddReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, ToBuyStoreContactInfo contactInfo, ApiResult result) {

		/* get result */
		if(success==true) {	
			/* 記錄結果 */ 			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The starting activity reads the new receiver under this key from the result intent.
			bundle.putSerializable("RESULT_GET_CREATED_RECEIVER", contactInfo.contactInfoReceiver);
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			
		}else if(success==false){
			// An empty server message falls back to the generic network error string.
			String msg = result.message.length() > 0 ?
					result.message : 
						activity.getString(R.string.network_error_please_try_again);
			activity.showToast(msg);
		}
		
		// Runs after finish too, so the loading overlay is removed even while the activity is
		// closing.
		activity.getAnimationHelper().hideLoading();
	}
}
