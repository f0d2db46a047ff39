/*
 * Applies the URL typed into ChangeBaseUrlDialog as a custom server. The same text becomes both
 * the API base URL and the store web URL, and is saved to preferences under keys marked to survive
 * clearing. The server name is set to the custom label before the dialog closes.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import app.links.AppUrls;
import app.core.util.ApiClient;
import app.net.http.PrefsHelper;

public class CustomUrlClickListener implements View.OnClickListener {
    public final ChangeBaseUrlDialog dialog;

    public CustomUrlClickListener(ChangeBaseUrlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String u = dialog.urlEditText.getText().toString();
        // Any non-empty text is accepted as typed; an empty field only shows a toast and leaves
        // the dialog open.
        if (u.length() > 0) {
            ApiClient.baseUrl = u;

            // 商家網網址
            ApiClient.setStoreWebUrl(u);

            PrefsHelper.putString(dialog.getContext().getApplicationContext(), "PREFERENCE_BASE_URL_CACHE", u);
            PrefsHelper.addNotClearKey(dialog.getContext(), "PREFERENCE_BASE_URL_CACHE");

            PrefsHelper.putString(dialog.getContext().getApplicationContext(), "PREFERENCE_STORE_WEB_URL_CACHE", u);
            PrefsHelper.addNotClearKey(dialog.getContext(), "PREFERENCE_STORE_WEB_URL_CACHE");

            // This label, dash included, is what ChangeBaseUrlDialog compares against to decide
            // whether to show the current URL line.
            PrefsHelper.putString(dialog.getContext().getApplicationContext(), "PREFERENCE_BASE_URL_NAME_CACHE", "自定義-");
            PrefsHelper.addNotClearKey(dialog.getContext(), "PREFERENCE_BASE_URL_NAME_CACHE");
            AppUrls.pendingMessage = "自定義-";
            Toast.makeText(dialog.getContext(), "設置成功", Toast.LENGTH_SHORT).show();
            dialog.dismiss();

        } else {
            Toast.makeText(dialog.getContext(), "網址不可以為空", Toast.LENGTH_SHORT).show();
        }
    }
}
