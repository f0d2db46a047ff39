/*
 * Checks WebviewActivity and LoginLawViewActivity, each built with Robolectric from an intent
 * carrying the page URL, title and option extras. page builds such an intent and open builds and
 * sets up the activity. fetch reads a URL's body as UTF-8, so a test can check what is served
 * there as well as what the web view loaded. A page closes in one of two ways: back, or the page
 * calling closeWebView on the JavaScript interface named callback. Only the value "true" sets the
 * reload flag in the result.
 */
package com.norladex.toBuyStore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.util.ApiClient;
import app.util.delivery.DeliveryHelper;
import app.web.WebBridge;

/** In-app web pages: opened with their title from the stand-in's site, closed by back or by the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class WebviewActivityTest {

    static WebviewActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so the toolbar, web view and
        // options menu exist when it is returned.
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    static Intent page(String url, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("EXTRA_WEBVIEW_URL", url).putExtra("EXTRA_WEBVIEW_TITLE", title);
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The back office as the drawer opens it: its title, the site's page, no browser item; back closes it. */
    @Test
    public void theBackOfficeOpensWithItsTitleAndBackClosesIt() throws Exception {
        WebviewActivity activity = open(page(ApiClient.storeManagementUrl, "商家後台")
                .putExtra("EXTRA_WEBVIEW_ZOOM_ENABLE", true).putExtra("EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE", false));

        assertEquals("商家後台", activity.getToolBar().getTitle().toString());
        assertEquals(ApiClient.storeManagementUrl, shadowOf(activity.webView).getLastLoadedUrl());
        // The page served at storeManagementUrl is titled 商家後台.
        assertTrue(fetch(ApiClient.storeManagementUrl).contains("<title>商家後台</title>"));
        assertNull(shadowOf(activity).getOptionsMenu().findItem(WebviewActivity.MENU_OPEN_BROWSER));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** An event page that closes itself with refresh "true" returns the reload flag its opener reads. */
    @Test
    public void aPageClosedWithRefreshAsksItsOpenerToReload() throws Exception {
        WebviewActivity activity = open(page(DeliveryHelper.getGroupActivityUrl("act01"), "平台活動")
                .putExtra("EXTRA_WEBVIEW_SLIDE_BOTTOM_TO_FINISH", true));
        // The event page's own script calls closeWebView('true'); the test makes that same call
        // directly on the registered interface.
        assertTrue(fetch(DeliveryHelper.getGroupActivityUrl("act01")).contains("callback.closeWebView('true')"));

        ((WebBridge) shadowOf(activity.webView).getJavascriptInterface("callback")).closeWebView("true");
        // Idling the main looper lets what closeWebView set in motion run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With "true" the result is RESULT_OK and carries EXTRA_WEBVIEW_RESULT_SHOULD_RELOAD as
        // true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_WEBVIEW_RESULT_SHOULD_RELOAD", false));
    }

    /** Any other refresh value closes without asking for a reload; the browser item is there by default. */
    @Test
    public void otherRefreshValuesDontReload() {
        WebviewActivity activity = open(page(ApiClient.baseUrl + "to-buy-store-notice", "活動公告"));
        // With no EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE extra, the browser item is present.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(WebviewActivity.MENU_OPEN_BROWSER) != null);

        ((WebBridge) shadowOf(activity.webView).getJavascriptInterface("callback")).closeWebView("false");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The default of true passed to getBooleanExtra means this passes only if the flag is
        // present and false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_WEBVIEW_RESULT_SHOULD_RELOAD", true));
    }

    /** The terms page from the login screen: its title and page; back closes it. */
    @Test
    public void theTermsOpenFromTheLoginScreenAndBackClosesThem() {
        // LoginLawViewActivity reads the same URL and title extras as WebviewActivity and exposes
        // getToolBar and webView in the same way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.norladex.toBuyStore.activity.Login.LoginLawViewActivity.class)
                .putExtra("EXTRA_WEBVIEW_URL", ApiClient.baseUrl + "to-buy-store-notice").putExtra("EXTRA_WEBVIEW_TITLE", "使用者條款");
        com.norladex.toBuyStore.activity.Login.LoginLawViewActivity activity =
                Robolectric.buildActivity(com.norladex.toBuyStore.activity.Login.LoginLawViewActivity.class, intent).setup().get();

        assertEquals("使用者條款", activity.getToolBar().getTitle().toString());
        assertEquals(ApiClient.baseUrl + "to-buy-store-notice", shadowOf(activity.webView).getLastLoadedUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
