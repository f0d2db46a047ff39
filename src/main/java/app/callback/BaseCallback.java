package app.callback;

import app.core.util.ApiClient;

import com.norladex.toBuyStore.model.store.DeliveryStore;

/**
 * Told once a login has loaded the user's store.
 */
public abstract class BaseCallback {
    public abstract void onLoginSuccess(boolean isValid, DeliveryStore resultStore, ApiClient.ApiResult apiResult);
}
