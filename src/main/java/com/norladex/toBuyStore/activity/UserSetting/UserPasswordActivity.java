/*
 * Lets the logged-in user change their password by entering the old one, a new one and a
 * confirmation. The confirm listener checks network, login and the three fields, then calls
 * UserApi.changePassword with an empty first argument. On success the three fields are cleared and
 * a success toast is shown; any other result is reported as a wrong old password, and the loading
 * indicator is hidden in both cases.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.user.session.UserApi;
import app.callback.OrderCallback2;
import app.net.http.DeviceHelper;

import org.json.JSONObject;

public class UserPasswordActivity extends BaseActivity {
    public EditText oldPasswordEdit;
    public EditText newPasswordEdit;
    public EditText checkPasswordEdit;
    public Button confirmButton;

    @Override
    public int getLayout() {
        return R.layout.activity_user_password;
    }

    @Override
    public void onBackPressed() {
        slideOutToFinish();
    }

    @Override
    public void configLayout() {
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_edittext);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edittext);
        checkPasswordEdit = (EditText) findViewById(R.id.check_password_edittext);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void initValues() {

        mContext = this;
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.modify_password));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initValues();
        configLayout();
        configureAppBar();
        refillValues();
    }

    /**
     * Nothing is prefilled; the password fields start empty.
     */
    @Override
    public void refillValues() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            slideOutToFinish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each check returns at its first failure with a single toast, so the request is sent only
     * when every check passes.
     */
    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String oldPassword = oldPasswordEdit.getText().toString();
            final String newPassword = newPasswordEdit.getText().toString();
            final String checkPassword = checkPasswordEdit.getText().toString();
            try {
                if (!DeviceHelper.getInstance(mContext).isNetworkConnected()) {
                    showToast(getString(R.string.no_network_please_check));
                    return;
                } else if (!LoginUser.instance.isLoggedIn()) {
                    showToast(getString(R.string.user_no_login));
                    return;
                } else if (oldPassword.equals("")) {
                    showToast(getString(R.string.old_password_no_value));
                    return;
                } else if (newPassword.equals("")) {
                    showToast(getString(R.string.new_password_no_value));
                    return;
                }  else if (!newPassword.matches("[\\x21-\\x7e]{6,32}")) {
                    showToast(getString(R.string.password_format_error));
                    return;
                } else if (!newPassword.equals(checkPassword)) {
                    showImageToast(getString(R.string.check_password_error), R.drawable.sad);
                    return;
                }

                getAnimationHelper().showLoading();
                UserApi.changePassword("", oldPassword, newPassword, new OrderCallback2() {
                    @Override
                    public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
                        JSONObject json = (JSONObject) result;
                        if (success) {
                            try {
                                // Clearing all three fields means a repeated tap fails the empty
                                // old-password check instead of resending the same change.
                                oldPasswordEdit.setText("");
                                newPasswordEdit.setText("");
                                checkPasswordEdit.setText("");

                                showToast(getString(R.string.reset_password_success));
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(R.string.error_occur_please_try_again);
                            }
                        } else {
                            // Every unsuccessful result shows the old-password message, whatever
                            // the cause.
                            showToast(getString(R.string.old_password_error));
                        }
                        // Runs after both branches, so the indicator shown before the request is
                        // always hidden once the callback fires.
                        getAnimationHelper().hideLoading();
                    }
                });

            } catch (Exception e) {
            }
        }
    };

}
