/*
 * Dismisses the ConfirmDialog it was built with; AcceptOrderResultCallback uses it as the OK
 * action of its out-of-service notice.
 */
package app.order.dialog;

import android.view.View;

import app.ui.dialog.ConfirmDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DismissDialogClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
