/*
 * Click listener that dismisses its confirm dialog; the presenter sets it as the OK action of the
 * wrong-number warning, so OK only closes it.
 */
package app.verifyphone;

import android.view.View;

import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;

import app.ui.dialog.ConfirmDialog;

public class CloseDialogListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public CloseDialogListener(VerifyPhoneActivity verifyPhoneActivity, ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
