package lib.app.base;

/**
 * The app id and base URL the app was set up with; debugMode turns DebugLog on.
 */
public class HttpConfig {
    public final String appId;
    public final String baseUrl;
    public final boolean debugMode;

    public HttpConfig(Builder builder) {
        this.appId = builder.appId;
        this.baseUrl = builder.baseUrl;
        this.debugMode = builder.debugMode;
    }

    public static class Builder {
        public String appId;
        public String baseUrl;
        public boolean debugMode;
    }
}
