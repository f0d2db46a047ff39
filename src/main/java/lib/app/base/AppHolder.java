package lib.app.base;

/**
 * Holds the app's HttpConfig, set once by ToBuyStoreAppApplication.initSdk.
 */
public class AppHolder {
    public static final AppHolder instance = new AppHolder();

    public HttpConfig config;

    public static AppHolder getInstance() {
        return instance;
    }
}
