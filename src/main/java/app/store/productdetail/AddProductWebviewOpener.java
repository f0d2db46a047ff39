/*
 * Handles the add-product confirmation as a ConfirmCallback. A positive answer builds an Intent
 * for WebviewActivity and starts it from the held activity. A negative answer does nothing. The
 * webview opens with zoom on, the open-in-browser option off, and a title taken from a string
 * resource.
 */
package app.store.productdetail;

import android.content.Intent;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.AddProductDetailActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;

import app.core.util.ApiClient;
import app.ui.base.BaseActivity;

public class AddProductWebviewOpener implements BaseActivity.ConfirmCallback {

    public final AddProductDetailActivity activity;

    public AddProductWebviewOpener(AddProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        Intent webviewIntent = new Intent(activity, WebviewActivity.class);
        webviewIntent.putExtra("EXTRA_WEBVIEW_ZOOM_ENABLE", true);
        webviewIntent.putExtra("EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE", false);
        webviewIntent.putExtra("EXTRA_WEBVIEW_TITLE", activity.getString(R.string.store_management_webview_title));
        // The URL is read from the static ApiClient.webviewUrl when the button is pressed, not
        // when this object is built, so a value assigned in between is the one used.
        webviewIntent.putExtra("EXTRA_WEBVIEW_URL", ApiClient.webviewUrl);
        activity.startActivity(webviewIntent);
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }
}
