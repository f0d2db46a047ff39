/*
 * Click listener that dismisses its confirm dialog; the presenter attaches it to the text of the
 * code-sent notice, so tapping the message closes it.
 */
package app.verifyphone;

import android.view.View;

import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;

import app.ui.dialog.ConfirmDialog;

public class DismissDialogListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DismissDialogListener(VerifyPhoneActivity verifyPhoneActivity, ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
