/*
 * Stateless singleton callback that ignores store load results; the private constructor keeps
 * INSTANCE the only instance.
 */
package app.listeners;

import app.callback.OrderCallback2;
import app.core.util.ApiClient.ApiResult;
import com.norladex.toBuyStore.model.store.DeliveryStore;

public final class StoreNoOpCallback implements OrderCallback2<DeliveryStore> {
	
	public static final StoreNoOpCallback INSTANCE = 
	        new StoreNoOpCallback();
	private StoreNoOpCallback() {}

	@Override
	public final void onResult(boolean loadSuccess, DeliveryStore loadedStore, ApiResult result) {
		// do nothing
	}
}
