/*
 * Final step of SMS login: once the store load answers, the activity is told that login succeeded.
 * The success flag and the store result are not checked before onLoginSuccess.
 */
package app.verifyphone;

import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;
import com.norladex.toBuyStore.model.store.DeliveryStore;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public final class VerifyPhoneReloadCallback implements OrderCallback2 {
    public final VerifyPhonePresenter presenter;

    @Override
    public final void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
        DeliveryStore deliveryStore = (DeliveryStore) result;
        ((VerifyPhoneActivity) this.presenter.view).onLoginSuccess();
    }

    public VerifyPhoneReloadCallback(VerifyPhonePresenter verifyPhonePresenter) {
        this.presenter = verifyPhonePresenter;
    }
}
