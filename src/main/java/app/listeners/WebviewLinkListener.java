/*
 * Offers a platform event page from the check-service dialog. Positive opens WebviewActivity for
 * result with the event page, a title and the bottom-slide flag. Both choices then call showRetry.
 */
package app.listeners;

import android.content.Intent;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.CheckServiceDialogActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;

import app.ui.base.BaseActivity.ConfirmCallback;
import app.util.delivery.DeliveryHelper;

public class WebviewLinkListener implements ConfirmCallback {
    public final CheckServiceDialogActivity activity;
    public final String url;

    public WebviewLinkListener(CheckServiceDialogActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(activity.mContext, WebviewActivity.class);
        // url is the event's id; the webview gets its page.
        intent.putExtra("EXTRA_WEBVIEW_URL", DeliveryHelper.getGroupActivityUrl(url));
        intent.putExtra("EXTRA_WEBVIEW_TITLE",
                activity.mContext.getString(R.string.events_plus_discounts_title_platform_event));
        intent.putExtra("EXTRA_WEBVIEW_SLIDE_BOTTOM_TO_FINISH", true);
        // Request code 76 identifies this launch when its result returns to the activity.
        activity.slideBottomInToStartActivityForResult(intent, 76);
        // Runs right after the launch, not when the web page closes.
        activity.showRetry();
    }

    @Override
    public void onNegativeClick() {
        activity.showRetry();
    }

}
