/*
 * Click listener that closes the confirm dialog it is given; the presenter attaches it as the
 * Cancel action of the already-registered dialog.
 */
package app.verifyphone;

import android.view.View;

import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;

import app.ui.dialog.ConfirmDialog;

public class CancelDialogListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public CancelDialogListener(VerifyPhoneActivity verifyPhoneActivity, ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
