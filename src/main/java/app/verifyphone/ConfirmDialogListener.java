/*
 * Confirm callback for the dialog shown after a code is verified: the positive choice does
 * nothing, while the negative one sets RESULT_OK for the caller and slides the screen away.
 */
package app.verifyphone;

import android.app.Activity;

import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;

import app.ui.base.BaseActivity;

public class ConfirmDialogListener implements BaseActivity.ConfirmCallback {
    public final VerifyPhoneActivity activity;

    @Override
    public void onPositiveClick() {
    }

    public ConfirmDialogListener(VerifyPhoneActivity verifyPhoneActivity) {
        this.activity = verifyPhoneActivity;
    }

    @Override
    public void onNegativeClick() {
        this.activity.setResult(Activity.RESULT_OK);
        VerifyPhoneActivity.slideOutAndFinish(this.activity);
    }
}
