/*
 * Shows a web page whose URL, title, zoom switch and resource type come from intent extras, with a
 * progress wheel over it. onCreate runs initValues, configureAppBar, configLayout and refillValues
 * in that order. refillValues reads the extras and starts the load. The WebViewClient hides the
 * wheel when a page finishes, except for a "PDF" resource type, where it shows the wheel again and
 * starts a timer. Through that timer, ProgressHideTask hides the wheel on the main thread. The
 * timer field is shared by the client, the task and onPause, and each of them can cancel it.
 */
package com.norladex.toBuyStore.activity.Login;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.norladex.toBuyStore.R;

import app.ui.base.BaseActivity;
import app.core.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class LoginLawViewActivity extends BaseActivity {
    public WebView webView;
    public ProgressWheel progressWheel;
    public String url = "";
    public String title = "";
    public Boolean zoomEnabled = false;
    public String resourceType = "";
    /**
     * Created as a daemon timer; a new one replaces it on each PDF page finish, because a
     * cancelled Timer cannot schedule again.
     */
    public Timer timer = new Timer(true);

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initValues() {


    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("onPause");
        // Stops any pending hide task while the screen is not in front.
        timer.cancel();
    }

    @Override
    public void configLayout() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressWheel.setVisibility(View.GONE);
                // PDF resources keep the progress wheel up until the timer hides it
                if (resourceType.equals("PDF")) {
                    progressWheel.setVisibility(View.VISIBLE);
                    DebugLog.log("PROGRESS: SHOW");
                    try {
                        // First hide after 3000 ms, then every 3000 ms until ProgressHideTask
                        // cancels the timer. A fresh timer replaces any earlier, possibly
                        // cancelled, one.
                        timer.cancel();
                        timer = new Timer(true);
                        timer.schedule(new ProgressHideTask(), 3000, 3000);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links load in this same view, and the wheel stays up until
                // onPageFinished runs again.
                view.loadUrl(url);
                progressWheel.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Bound after the client is set; the client's callbacks only run once refillValues has
        // started a load, by which time this field is assigned.
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    @Override
    public void configureAppBar() {


        // The app name stays as the title unless refillValues finds a non-empty title extra.
        getToolBar().setTitle(getString(R.string.app_name));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);

    }


    @Override
    public void onBackPressed() {
        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initValues();
        // configureAppBar and configLayout must come before refillValues, which sets the toolbar
        // title and uses webView and progressWheel.
        configureAppBar();
        configLayout();
        refillValues();

    }


    @Override
    public void refillValues() {

        try {
            progressWheel.setVisibility(View.VISIBLE);
            // An exception anywhere in this block, such as missing extras or a null title, ends
            // the method silently, leaving the wheel visible and no page loaded.
            zoomEnabled = getIntent().getExtras().getBoolean("EXTRA_WEBVIEW_ZOOM_ENABLE", false);
            if (zoomEnabled) {
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);

            }
            url = getIntent().getExtras().getString("EXTRA_WEBVIEW_URL");
            title = getIntent().getExtras().getString("EXTRA_WEBVIEW_TITLE");

            if (!title.equals("")) {
                getToolBar().setTitle(title);
            }
            // resourceType stays empty unless this extra is given, so only an explicit "PDF" takes
            // the timer path.
            if (getIntent().getExtras().containsKey("EXTRA_WEBVIEW_RESOURCE_TYPE")) {
                resourceType = getIntent().getExtras().getString("EXTRA_WEBVIEW_RESOURCE_TYPE", "");

            }
            webView.loadUrl(url);

        } catch (Exception e) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button leaves the screen the same way as the back key.
        if (id == android.R.id.home) {
            slideOutToFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the timer's thread, so the view change is posted to the main looper. Cancelling the
     * timer inside that post stops the repeats, so the wheel is hidden once, about 3000 ms after a
     * PDF page finishes.
     */
    public class ProgressHideTask extends TimerTask {

        @Override
        public void run() {
            DebugLog.log("PROGRESS: HIDE");
            try {
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressWheel.setVisibility(View.GONE);
                        timer.cancel();
                    }
                });
            } catch (Exception e) {

            }
        }
    }

}
