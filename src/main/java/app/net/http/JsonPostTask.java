/*
 * Sends a JSON object as the body of an HTTP POST and hands the outcome to a callback on the
 * thread behind the given Handler. run builds a new Apache client with fixed timeouts and UTF-8
 * settings, then sets the JSON content type and any caller headers. It treats a few status codes
 * as success and reads the body through HttpClient.readStream. The callback gets (url, content,
 * null) on success and (url, null, exception) on any failure. The client is shut down at the end
 * of every run.
 */
package app.net.http;

import android.os.Handler;

import app.core.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class JsonPostTask implements Runnable {
   public final String url;
   public final HashMap<String, String> headers;
   public final JSONObject body;
   public final Handler handler;
   public final HttpClient.ResponseCallback callback;
   
   public JsonPostTask(String url, HashMap<String, String> headers, JSONObject body, Handler handler, HttpClient.ResponseCallback callback) {
      this.url = url;
      this.headers = headers;
      this.body = body;
      this.handler = handler;
      this.callback = callback;
   }
   
   @Override
   public void run() {
      BasicHttpParams params = new BasicHttpParams();
      // Both limits are in milliseconds, so connecting and each wait for response data are capped
      // at 15 seconds; hitting either throws and ends in the catch below.
      HttpConnectionParams.setConnectionTimeout(params, 15000);
      HttpConnectionParams.setSoTimeout(params, 15000);
      HttpProtocolParams.setContentCharset(params, "UTF-8");
      HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
      // Sends the body straight after the headers instead of first waiting for a 100 Continue
      // reply.
      params.setBooleanParameter("http.protocol.expect-continue", false);
      DefaultHttpClient client = new DefaultHttpClient(params);
      HttpPost post = new HttpPost(this.url);
      post.setHeader("Content-Type", "application/json");
      // These are set after Content-Type, so a caller entry of the same name replaces it; a null
      // map sends only that default header.
      if (this.headers != null) {
         Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();
   
         while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String name = entry.getKey();
            String value = entry.getValue();
            post.setHeader(name, value);
         }
      }
      
      client.getParams().setParameter("http.protocol.content-charset", "UTF-8");
      client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
   
      try {
         // A null body makes toString throw here, which the catch reports like any other failure.
         post.setEntity(new StringEntity(this.body.toString(), "UTF-8"));
         DebugLog.log("SEND POST REQUEST: " + this.url);
         HttpResponse response = client.execute(post);
         HttpEntity entity = response.getEntity();
         int statusCode = response.getStatusLine().getStatusCode();
         // Only 200, 201 and 304 count as success
         if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED && statusCode != HttpStatus.SC_NOT_MODIFIED) {
            DebugLog.log("statusCode: " + statusCode);
            // A 404, for example, is thrown here and caught below, so the callback gets null
            // content and this exception.
            throw new Exception("SERVER RESPONSE ERROR");
         } else {
            if (entity != null) {
               final String content = HttpClient.readStream(entity.getContent());
               this.handler.post(() ->
               {
                  DebugLog.log("Received: " + content);
                  this.callback.onResponse(this.url, content, null);
               });
            } else {
               // A success status without an entity is still reported to the callback as an error.
               this.handler.post(() ->
               {
                  this.callback.onResponse(this.url, null, new Exception("not get HttpEntity"));
               });
            }
         }
      } catch (Exception exception) {
         DebugLog.log("POST REQUEST EXCEPTION: " + exception.toString());
         this.handler.post(() ->
         {
            try {
               this.callback.onResponse(this.url, null, exception);
            } catch (Exception ignored) {
               // failures inside the callback are ignored
            }
         });
      } finally {
         // Each run builds its own client, so its connections are released here on every path,
         // success or failure.
         client.getConnectionManager().shutdown();
      }
   }
}
