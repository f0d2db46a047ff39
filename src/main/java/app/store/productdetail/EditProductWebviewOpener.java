/*
 * Opens the webview from the edit-product screen after a positive confirmation. It builds the same
 * WebviewActivity intent as AddProductWebviewOpener: zoom enabled, browser button disabled, a
 * title resource, and the URL read from ApiClient.webviewUrl at click time. A negative answer does
 * nothing.
 */
package app.store.productdetail;

import android.content.Intent;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.EditProductDetailActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;

import app.core.util.ApiClient;
import app.ui.base.BaseActivity;

public class EditProductWebviewOpener implements BaseActivity.ConfirmCallback {

    public final EditProductDetailActivity activity;

    public EditProductWebviewOpener(EditProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        Intent webviewIntent = new Intent(activity, WebviewActivity.class);
        webviewIntent.putExtra("EXTRA_WEBVIEW_ZOOM_ENABLE", true);
        webviewIntent.putExtra("EXTRA_WEBVIEW_OPEN_BROWSER_ENABLE", false);
        webviewIntent.putExtra("EXTRA_WEBVIEW_TITLE", activity.getString(R.string.store_management_webview_title));
        webviewIntent.putExtra("EXTRA_WEBVIEW_URL", ApiClient.webviewUrl);
        // This is the one difference from the add-product opener: the activity is started through
        // slideInToStartActivity instead of plain startActivity.
        activity.slideInToStartActivity(webviewIntent);
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }
}
