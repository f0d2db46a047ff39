package app.user.session;

/**
 * What JsonPostTask reports: the URL, the body (null on failure) and the failure, if any.
 */
public interface SessionResponseCallback {
    void onResponse(String url, String body, Exception error);
}
