/*
 * Applies one preset server row when its option button is clicked. The row's API base URL and
 * store web URL go into ApiClient and are saved to preferences under keys marked to survive
 * clearing. The row name plus a trailing dash is saved too and set as AppUrls.pendingMessage, then
 * the dialog closes.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import app.links.AppUrls;
import app.core.util.ApiClient;
import app.net.http.PrefsHelper;

public class BaseUrlOptionClickListener implements View.OnClickListener {
    public final ChangeBaseUrlDialog dialog;
    /**
     * Read as name at index 0, API base URL at 1 and store web URL at 2.
     */
    public final String[] urls;

    public BaseUrlOptionClickListener(ChangeBaseUrlDialog dialog, String[] urls) {
        this.dialog = dialog;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        ApiClient.baseUrl = urls[1];

        //商家網 URL
        ApiClient.setStoreWebUrl(urls[2]);

        PrefsHelper.putString(dialog.getContext(), "PREFERENCE_BASE_URL_CACHE", urls[1]);
        PrefsHelper.addNotClearKey(dialog.getContext(), "PREFERENCE_BASE_URL_CACHE");

        PrefsHelper.putString(dialog.getContext(), "PREFERENCE_STORE_WEB_URL_CACHE", urls[2]);
        PrefsHelper.addNotClearKey(dialog.getContext(), "PREFERENCE_STORE_WEB_URL_CACHE");

        // The trailing dash is what ChangeBaseUrlDialog strips when it shows the current server,
        // so "Beta" is stored as "Beta-".
        PrefsHelper.putString(dialog.getContext(), "PREFERENCE_BASE_URL_NAME_CACHE", urls[0] + "-");
        PrefsHelper.addNotClearKey(dialog.getContext(), "PREFERENCE_BASE_URL_NAME_CACHE");

        AppUrls.pendingMessage = urls[0] + "-";
        Toast.makeText(dialog.getContext(), "設置成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
