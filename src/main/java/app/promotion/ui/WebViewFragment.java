/*
 * Shows a web page in a WebView, taking the address from the FRAGMENT_ARGS_URL argument.
 * onCreateView enables JavaScript and exposes a bridge object to page scripts under the name
 * callback. It also installs a client that shows the loading overlay when a page starts, hides it
 * when the page finishes, and keeps every followed link inside the same WebView.
 */
package app.promotion.ui;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norladex.toBuyStore.R;

import app.links.AppUrls;
import app.core.DebugLog;
import app.web.WebBridge;
import app.ui.base.BaseFragment;

/**
 * 外部連結Fragment
 *
 */
public class WebViewFragment extends BaseFragment {
    public WebView webView;
    public String url = "";

    @Override
    public int getLayout() {
        return R.layout.fragment_webview;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        webView = rootView.findViewById(R.id.webView);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true); //支持javascript

        // Web view debug模式
        if ((hostActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && AppUrls.enabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Both bridge methods have empty bodies, so calls from the page are accepted and ignored.
        WebBridge payload = new WebBridge(hostActivity) {
            @JavascriptInterface
            @Override
            public void closeWebView(String data) {

            }

            @JavascriptInterface
            @Override
            public void notifyAppModelDidChange(Object data) {

            }
        };

        webView.addJavascriptInterface(payload, "callback");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                getAnimationHelper().showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                getAnimationHelper().hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });

        // A missing bundle or a null URL throws a NullPointerException, which the catch logs,
        // leaving the page blank. An empty URL is simply not loaded.
        try {
            // Bundle
            Bundle bundle = getArguments();
            bundle.getInt("FRAGMENT_ARGS_POSITION");
            url = bundle.getString("FRAGMENT_ARGS_URL");
            DebugLog.log("WebviewFragment: webviewUrl: " + url);

            if(!url.equals("")) {
                webView.loadUrl(url);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
