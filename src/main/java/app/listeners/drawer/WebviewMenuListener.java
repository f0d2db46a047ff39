/*
 * On confirm, it opens WebviewActivity on the store management page, with the URL from
 * ApiClient.storeManagementUrl and the title from a string resource. Zoom is turned on and the
 * option to open the page in a browser is turned off; cancel does nothing.
 */
package app.listeners.drawer;

import android.content.Intent;
import android.os.Bundle;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;

import app.core.util.ApiClient;
import app.ui.base.BaseActivity;

public class WebviewMenuListener implements BaseActivity.ConfirmCallback {
    public final MainActivity activity;

    public WebviewMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_WEBVIEW_ZOOM_ENABLE", true);
        bundle.putBoolean("EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE", false);
        bundle.putString("EXTRA_WEBVIEW_TITLE", this.activity.getString(R.string.store_management_webview_title));
        bundle.putString("EXTRA_WEBVIEW_URL", ApiClient.storeManagementUrl);
        intent.setClass(this.activity, WebviewActivity.class);
        // All four settings travel as one extras bundle on an explicit intent aimed at
        // WebviewActivity, under the EXTRA_WEBVIEW_* keys set above.
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

    @Override
    public void onNegativeClick() {
    }
}
