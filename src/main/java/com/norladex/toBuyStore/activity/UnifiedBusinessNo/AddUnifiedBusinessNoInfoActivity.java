/*
 * Edits the store's unified business number details: a value called emptor, an eight-digit number
 * and an email address. The form is prefilled from OwnedStore's current store. On confirm, the
 * three fields are checked in order, and only valid input is sent as an update to the store's URL
 * with authorization headers. The response goes to StoreApi.fetchStoreSettings together with a
 * UnifiedBusinessNoSaveCallback that holds this activity. editAction comes from the launching
 * intent and chooses the toolbar title, so initValues must run before configureAppBar.
 */
package com.norladex.toBuyStore.activity.UnifiedBusinessNo;

import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

import app.ui.base.BaseActivity;
import app.common.util.OrderUtils;
import app.net.store.StoreApi;
import app.callback.OrderCallback2;
import app.store.unifiedbusinessno.UnifiedBusinessNoSaveCallback;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class AddUnifiedBusinessNoInfoActivity extends BaseActivity {

    /**
     * These three fields are found in configLayout and stay null until then; onCreate fills them
     * only after configLayout has run.
     */
    public EditText emptorEditText;
    public EditText unifiedBusinessNoEditText;
    public EditText emailEditText;

    /**
     * This is true only when the intent carries EXTRA_EDIT_ACTION set to true, as the list
     * screen's editInfo does; otherwise the add title is shown.
     */
    public Boolean editAction = Boolean.FALSE;

    @Override
    public int getLayout() {
        return R.layout.activity_add_unified_business_no_info;
    }

    @Override
    public void configLayout() {
        emptorEditText = (EditText) findViewById(R.id.emptorEditText);
        unifiedBusinessNoEditText = (EditText) findViewById(R.id.unifiedBusinessNoEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
    }

    @Override
    public void configureAppBar() {

        int titleResId = editAction ? R.string.edit_unified_business_no : R.string.add_unified_business_no;

        String title = getString(titleResId);

        getToolBar().setTitle(title);

        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {

        mContext = this;

        try {

            Bundle b = getIntent().getExtras();

            if (b != null) {

                // Bundle.getBoolean returns false when the key is absent, so a bundle without the
                // flag keeps the add mode.
                editAction = b.getBoolean("EXTRA_EDIT_ACTION");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void refillValues() {
    }

    @Override
    public void onBackPressed() {

        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: configureAppBar reads editAction, and the setText calls below need
        // the views that configLayout looks up.
        initValues();

        configLayout();

        configureAppBar();

        // The form is prefilled from the shared store singleton, so it shows the saved values
        // whether the screen is in add or edit mode.
        UnifiedBusinessNoInfo info = OwnedStore.instance.myStore.getUnifiedBusinessNoInfo();
        emptorEditText.setText(info.emptor);
        unifiedBusinessNoEditText.setText(info.unifiedBusinessNo);
        emailEditText.setText(info.email);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_confirm, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            slideOutToFinish();
        }

        if (item.getItemId() == R.id.confirm) {

            // The checks run in order and stop at the first failure, so only one toast appears per
            // tap and nothing is sent.
            if (emptorEditText.getText().toString().equals("")) {

                showToast(getString(R.string.prompt_input_emptor));

            } else if (!unifiedBusinessNoEditText.getText().toString().matches("\\d\\d\\d\\d\\d\\d\\d\\d")) {

                // This branch is reached unless the number is exactly eight ASCII digits. For
                // example, "12345678" passes, while "1234567" and "1234-5678" end here.
                showToast(getString(R.string.prompt_input_unified_business_no));

            } else if (emailEditText.getText().toString().equals("") || !Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {

                // This branch is reached when the email is empty or does not match Android's
                // Patterns.EMAIL_ADDRESS.
                showToast(getString(R.string.prompt_input_email));

            } else {

                UnifiedBusinessNoInfo info = new UnifiedBusinessNoInfo();

                info.emptor = emptorEditText.getText().toString();
                info.unifiedBusinessNo = unifiedBusinessNoEditText.getText().toString();
                info.email = emailEditText.getText().toString();

                // The loading indicator is never hidden in this method; the save callback is given
                // this activity instead.
                getAnimationHelper().showLoading();

                OrderCallback2 callback = new UnifiedBusinessNoSaveCallback(this);

                new JSONObject();

                HashMap<String, String> headers = new HashMap<>();

                // RequestBuilder.authorize receives the header map and the header name, and
                // returns the JSON body that the three fields are added to.
                JSONObject params = RequestBuilder.authorize(LoginUser.instance, headers, "Authorization");

                try {
                    // These are the same three keys that the list screen's deleteInfo sends as
                    // empty strings.
                    params.put("email", info.email);
                    params.put("emptor", info.emptor);
                    params.put("unifiedBusinessNo", info.unifiedBusinessNo);
                } catch (Exception e) {
                }

                // The update targets the URL built from the store's objectId. The raw response or
                // error is handed to fetchStoreSettings, which reports the outcome to the
                // callback.
                HttpClient.update(OrderUtils.getStoreUrl(OwnedStore.instance.myStore.objectId), params, headers,
                        (response, error) -> StoreApi.fetchStoreSettings(callback, response, error));
            }
        }

        // Both the home item and the confirm item still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
