/*
 * Server switcher dialog. onCreate builds one option button per preset row, each with a
 * BaseUrlOptionClickListener, and wires the confirm text to CustomUrlClickListener for a typed
 * URL. Those listeners update ApiClient and preferences, set AppUrls.pendingMessage and dismiss
 * the dialog, and onCreate reads pendingMessage back to label the current server. The helper
 * listeners reach the public urlEditText field directly, so the view lookups in onCreate must run
 * before any of them can fire.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import app.links.AppUrls;
import app.core.util.ApiClient;

public class ChangeBaseUrlDialog extends Dialog {
    public LinearLayout urlContainer;

    public EditText urlEditText;
    public TextView confirmTextView;

    /**
     * Each row is {display name, API base URL, store web URL}; the order here is the order of the
     * buttons.
     */
    public String[][] serverUrls = new String[][]{
            {"正式", "https://api.storeapp.example/backend/api/v2/", "https://store.storeapp.example/"},
            {"Stag", "https://api-stag.storeapp.example/backend/api/v2/", "https://store-stag.storeapp.example/"},
            {"Beta", "https://api-beta.storeapp.example/backend/api/v2/", "https://store-beta.storeapp.example/"},
            {"Test", "https://api-test.storeapp.example/backend/api/v2/", "https://store-test.storeapp.example/"},
            {"Test2", "https://api-test2.storeapp.example/backend/api/v2/", "https://store-test2.storeapp.example/"},
    };

    public TextView nowTextView;
    public TextView urlTextView;

    public ChangeBaseUrlDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_base_url);
        // Clears the dim flag so the screen behind the dialog is not darkened.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        urlContainer = findViewById(R.id.urlContainer);
        urlEditText = findViewById(R.id.urlEditText);
        confirmTextView = findViewById(R.id.confirmTextView);
        nowTextView = findViewById(R.id.nowTextView);
        urlTextView = findViewById(R.id.urlTextView); // 顯示URL

        for (String[] strings : serverUrls) {
            // Rows with fewer than two entries get no button.
            if (strings.length >= 2) {
                LinearLayout container = urlContainer;
                String naming = strings[0];
                BaseUrlOptionClickListener listener = new BaseUrlOptionClickListener(this, strings);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View v = inflater.inflate(R.layout.item_filter_button, container, false);
                TextView txt = v.findViewById(R.id.contentTextView);
                txt.setText(naming);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                v.setLayoutParams(params);
                v.setOnClickListener(listener);
                // Every option is marked selected, so all buttons show the selected state of
                // item_filter_button.
                v.setSelected(true);
                container.addView(v);
            }
        }

        confirmTextView.setOnClickListener(new CustomUrlClickListener(this));
        // Drops the last character of pendingMessage, the dash the listeners append, so "Test-"
        // shows as "Test"; an empty value gives an empty name instead of a negative substring end.
        nowTextView.setText("目前server：" + AppUrls.pendingMessage.substring(0, AppUrls.pendingMessage.length() > 0 ? AppUrls.pendingMessage.length() - 1 : 0)); // 只顯示server名稱
        // The current URL line and its tap-to-copy listener appear only for the custom server,
        // which is stored as "自定義-".
        if (AppUrls.pendingMessage.equals("自定義-")) { // 只有自定義才顯示URL
            urlTextView.setVisibility(View.VISIBLE);
            urlTextView.setText("目前url：" + ApiClient.baseUrl);
            urlTextView.setOnClickListener(new CurrentUrlClickListener(this));
        }

        // Long press on the field fills in URL parts; see UrlPrefixLongClickListener.
        urlEditText.setOnLongClickListener(new UrlPrefixLongClickListener(this));
    }
}
