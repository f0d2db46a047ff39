// Stands in for the app's Application in tests that don't need the whole app: the same set-up of the
// app's singletons as ToBuyStoreAppApplication, with the base URL pointed at the backend stand-in.
package launcher;

import android.app.Application;

import app.core.AppEnvironment;
import app.core.util.ApiClient;

import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import lib.app.base.AppHolder;
import lib.app.base.HttpConfig;

public class InterimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Host.startProviders(this);
            Host.freshProcess();
            ApiClient.baseUrl = Host.backend().baseUrl();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: " + e.getMessage(), e);
        }
        ApiClient.setStoreWebUrl(ApiClient.baseUrl);
        HttpConfig.Builder builder = new HttpConfig.Builder();
        builder.baseUrl = ApiClient.baseUrl;
        AppHolder.getInstance().config = new HttpConfig(builder);
        AppEnvironment.getInstance(this);
        LoginUser.getInstance(this).loadFromPreference();
        OwnedStore.instance = new OwnedStore(this);
    }
}
