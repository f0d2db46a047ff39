/*
 * Stateless singleton callback that ignores delivery store results; the private constructor keeps
 * INSTANCE the only instance.
 */
package app.listeners;

import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;
import com.norladex.toBuyStore.model.store.DeliveryStore;

public final class DeliveryStoreNoOpCallback implements OrderCallback2<DeliveryStore>{
	
	public static final DeliveryStoreNoOpCallback INSTANCE = 
	        new DeliveryStoreNoOpCallback();
	private DeliveryStoreNoOpCallback() {}

	@Override
	public final void onResult(boolean success, DeliveryStore store, ApiResult result) {
		// do nothing
	}
}
