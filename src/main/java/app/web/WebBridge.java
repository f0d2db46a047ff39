/*
 * Base for objects exposed to WebView JavaScript: it returns the logged-in user's token, opens a
 * URI in an external viewer, and leaves model-change and close handling to subclasses.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.norladex.toBuyStore.model.user.LoginUser;

public abstract class WebBridge {
    public Context context;
    public WebBridge(Context context){
        this.context=context;
    }

    @JavascriptInterface
    public String getToken(){
        // Reads the shared LoginUser instance at call time, so the page sees the current token.
        LoginUser user=LoginUser.instance;
        return  user.token;
    }

    /**
     * js打开原生
     */
    @JavascriptInterface
    public void openNewWindow(String idx) {
        Uri uri= Uri.parse(idx);
        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public abstract void notifyAppModelDidChange(Object model);

    @JavascriptInterface
    public abstract void closeWebView(String refresh);
}
