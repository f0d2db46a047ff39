package com.norladex.toBuyStore.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.norladex.toBuyStore.R;

import app.core.DebugLog;
import app.ui.base.BaseActivity;
import app.web.WebBridge;

/**
 * In-app web page. Extras: EXTRA_WEBVIEW_URL, EXTRA_WEBVIEW_TITLE, EXTRA_WEBVIEW_ZOOM_ENABLE,
 * EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE (menu item opening the page in the browser, on unless false),
 * EXTRA_WEBVIEW_SHOW_TITLE_FROM_WEB (the page's own title replaces the given one) and
 * EXTRA_WEBVIEW_SLIDE_BOTTOM_TO_FINISH (pages slid in from the bottom slide out the same way).
 * The page closes it through the "callback" bridge: closeWebView("true") returns
 * EXTRA_WEBVIEW_RESULT_SHOULD_RELOAD = true with RESULT_OK.
 */
public class WebviewActivity extends BaseActivity {
    public static final int MENU_OPEN_BROWSER = 1;
    public WebView webView;
    public ProgressWheel progressWheel;
    public String url = "";
    public String title = "";
    public boolean zoomEnabled = false;
    public boolean openBrowserEnabled = true;
    public boolean showTitleFromWeb = false;
    public boolean slideBottomToFinish = false;

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initValues() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        url = extras.getString("EXTRA_WEBVIEW_URL", "");
        title = extras.getString("EXTRA_WEBVIEW_TITLE", "");
        zoomEnabled = extras.getBoolean("EXTRA_WEBVIEW_ZOOM_ENABLE", false);
        openBrowserEnabled = extras.getBoolean("EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE", true);
        showTitleFromWeb = extras.getBoolean("EXTRA_WEBVIEW_SHOW_TITLE_FROM_WEB", false);
        slideBottomToFinish = extras.getBoolean("EXTRA_WEBVIEW_SLIDE_BOTTOM_TO_FINISH", false);
    }

    @Override
    public void configLayout() {
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (zoomEnabled) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }
        // Pages reach the bridge through the JavaScript name "callback", as in WebViewFragment.
        webView.addJavascriptInterface(new WebBridge(this) {
            @JavascriptInterface
            @Override
            public void notifyAppModelDidChange(Object model) {

            }

            @JavascriptInterface
            @Override
            public void closeWebView(final String refresh) {
                // Bridge calls come on a background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeWithResult("true".equals(refresh));
                    }
                });
            }
        }, "callback");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressWheel.setVisibility(View.VISIBLE);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                if (showTitleFromWeb && webTitle != null && !webTitle.equals("")) {
                    getToolBar().setTitle(webTitle);
                }
            }
        });
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(title.equals("") ? getString(R.string.app_name) : title);
        getToolBar().setNavigationIcon(slideBottomToFinish ? R.drawable.btn_top_cancel_selector : R.drawable.btn_top_back_selector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValues();
        configLayout();
        configureAppBar();
        refillValues();
    }

    @Override
    public void refillValues() {
        DebugLog.log("WebviewActivity: url: " + url);
        if (!url.equals("")) {
            progressWheel.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    public void closeWithResult(boolean shouldReload) {
        Intent data = new Intent();
        data.putExtra("EXTRA_WEBVIEW_RESULT_SHOULD_RELOAD", shouldReload);
        setResult(RESULT_OK, data);
        close();
    }

    public void close() {
        if (slideBottomToFinish) {
            slideBottomOutToFinish();
        } else {
            slideOutToFinish();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (openBrowserEnabled) {
            menu.add(Menu.NONE, MENU_OPEN_BROWSER, Menu.NONE, R.string.webview_open_browser);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            close();
            return true;
        } else if (id == MENU_OPEN_BROWSER) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl() != null ? webView.getUrl() : url)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
