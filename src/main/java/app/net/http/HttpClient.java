/*
 * Each public verb method hands its request to call. call swaps the Google host when googleApiBase
 * is set, runs perform on a pooled worker and posts the result through mainHandler. perform builds
 * a new DefaultHttpClient for each request and chooses the request class by method. It encodes
 * params with query for GET and DELETE, and throws on any other status so that call reports null.
 * postWithoutHeaders goes around call and gives its POST to JsonPostTask on the same pool.
 * googleApiBase is shared static state that is read on every call.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import app.core.DebugLog;
import app.user.session.SessionResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

/**
 * Sends the app's requests on Apache HttpClient, one worker thread each, as JsonPostTask and
 * UpdateChecker do: 15 s timeouts, UTF-8 JSON, success only on 200, 201 and 304. GET and DELETE
 * put the params in the query, the others send them as the body. The callback gets the URL and
 * the body (null on failure) on the main thread.
 */
public class HttpClient {

    /**
     * The callback gets the URL as the caller passed it, before any Google host swap, together
     * with the body or null.
     */
    public interface HttpCallback {
        void onResponse(String url, String body);
    }

    public interface ResponseCallback extends SessionResponseCallback {
    }

    /**
     * This is the prefix each URL is checked against. Only URLs that start with exactly this
     * string are redirected to googleApiBase.
     */
    public static final String GOOGLE_API_BASE = "https://maps.googleapis.com/";
    /**
     * Where calls to Google's web API go; Google's own host unless set.
     */
    public static String googleApiBase = GOOGLE_API_BASE;

    /**
     * A cached pool gives each concurrent request its own thread and reuses idle threads, so
     * simultaneous calls run in parallel and do not queue.
     */
    public static final ExecutorService workers = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run where they can touch views.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A request that carries a body and whose method line reads PATCH. perform uses it for every
     * body verb other than POST and PUT.
     */
    public static class HttpPatch extends HttpEntityEnclosingRequestBase {
        public HttpPatch(String url) {
            // URI.create throws on a malformed URL. Inside perform that ends as a logged failure
            // with a null body.
            setURI(java.net.URI.create(url));
        }

        @Override
        public String getMethod() {
            return "PATCH";
        }
    }

    /**
     * Seven names map to GET and behave the same. The verb, not the method name, decides whether
     * params go in the query or the body.
     */
    public static void get(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("GET", url, params, headers, callback);
    }

    public static void getList(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("GET", url, params, headers, callback);
    }

    public static void getJson(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("GET", url, params, headers, callback);
    }

    public static void request(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("GET", url, params, headers, callback);
    }

    public static void sendRequest(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("GET", url, params, headers, callback);
    }

    public static void execute(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("GET", url, params, headers, callback);
    }

    public static void send(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("GET", url, params, headers, callback);
    }

    /**
     * POST, postJson and submit all send params as a JSON body.
     */
    public static void post(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("POST", url, params, headers, callback);
    }

    public static void postJson(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("POST", url, params, headers, callback);
    }

    public static void submit(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("POST", url, params, headers, callback);
    }

    public static void put(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("PUT", url, params, headers, callback);
    }

    public static void update(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("PUT", url, params, headers, callback);
    }

    public static void sendJson(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("PUT", url, params, headers, callback);
    }

    public static void patch(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("PATCH", url, params, headers, callback);
    }

    public static void patchJson(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("PATCH", url, params, headers, callback);
    }

    /**
     * DELETE puts params in the query, as GET does, and sends no body.
     */
    public static void delete(String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        call("DELETE", url, params, headers, callback);
    }

    /**
     * A POST with no headers but Content-Type, reported with its failure as JsonPostTask does.
     */
    public static void postWithoutHeaders(String url, JSONObject body, ResponseCallback callback) {
        // This skips call, so the Google host swap does not apply here.
        workers.execute(new JsonPostTask(url, null, body, mainHandler, callback));
    }

    public static void call(String method, String url, JSONObject params, HashMap<String, String> headers, HttpCallback callback) {
        // The part after the Google prefix is appended to googleApiBase, so a different base keeps
        // the same path. Other URLs pass through unchanged.
        final String target = url.startsWith(GOOGLE_API_BASE) ? googleApiBase + url.substring(GOOGLE_API_BASE.length()) : url;
        // call returns at once and the network work happens on a worker thread.
        workers.execute(() -> {
            String body = null;
            try {
                // Null params become an empty object, so query never sees null and the body verbs
                // send {}.
                body = perform(method, target, params != null ? params : new JSONObject(), headers);
            } catch (Exception e) {
                // Every failure, whether a bad status, a timeout or a bad URL, is only logged, and
                // result stays null.
                DebugLog.log(method + " REQUEST EXCEPTION: " + e);
            }
            final String result = body;
            // With a null callback the request still runs, but nobody hears the result.
            if (callback != null) {
                // Posting instead of calling directly puts the callback on the main thread.
                mainHandler.post(() -> callback.onResponse(url, result));
            }
        });
    }

    public static String perform(String method, String url, JSONObject params, HashMap<String, String> headers) throws Exception {
        BasicHttpParams httpParams = new BasicHttpParams();
        // 15000 ms to connect and 15000 ms of silence allowed between reads. A slow but steady
        // response can take longer than 15 s in total.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        HttpProtocolParams.setHttpElementCharset(httpParams, "UTF-8");
        // Sends the body straight away instead of waiting for a 100-continue reply.
        httpParams.setBooleanParameter("http.protocol.expect-continue", false);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        HttpRequestBase request;
        // Any method other than GET, DELETE, POST or PUT falls into the PATCH branch.
        if (method.equals("GET") || method.equals("DELETE")) {
            String full = url + query(url, params);
            request = method.equals("GET") ? new HttpGet(full) : new HttpDelete(full);
        } else {
            HttpEntityEnclosingRequestBase withBody = method.equals("POST") ? new HttpPost(url)
                    : method.equals("PUT") ? new HttpPut(url) : new HttpPatch(url);
            // The whole params object becomes the body, so {"id":5} is sent as that text in UTF-8.
            withBody.setEntity(new StringEntity(params.toString(), "UTF-8"));
            request = withBody;
        }
        // This is set before the caller's headers. setHeader replaces existing values, so a
        // Content-Type supplied by the caller wins.
        request.setHeader("Content-Type", "application/json");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.setHeader(entry.getKey(), entry.getValue());
            }
        }
        // For GET and DELETE the logged URL leaves out the query.
        DebugLog.log("SEND " + method + " REQUEST: " + url);
        try {
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // 304 counts as success. When it has no entity, null is returned, which the callback
            // cannot tell apart from a failure.
            if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED && statusCode != HttpStatus.SC_NOT_MODIFIED) {
                // The throw makes call's catch turn the response into a null body. The error body
                // is never read.
                throw new IOException("SERVER RESPONSE ERROR " + statusCode);
            }
            return entity != null ? readStream(entity.getContent()) : null;
        } finally {
            // This runs on success and on error, after readStream has drained and closed the
            // entity stream.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * "?k=v&..." for each key: strings as they are, other values as their JSON text, each
     * URL-encoded.
     */
    public static String query(String url, JSONObject params) throws IOException {
        // For {"q":"a b","n":2} on "/list" this gives "?q=a+b&n=2"; on "/list?x=1" it gives
        // "&q=a+b&n=2". Empty params give "", which leaves the URL unchanged.
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON null comes back as JSONObject.NULL, and String.valueOf turns it into "null".
            // Nested objects are sent as their JSON text.
            Object value = params.opt(key);
            // Only the first pair starts with '?', and only when the URL has no query yet.
            sb.append(sb.length() == 0 && !url.contains("?") ? '?' : '&').append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies 4096 bytes at a time until end of stream, so the whole body is held in memory.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes the bytes as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
