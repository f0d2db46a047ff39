/*
 * Click listener that only dismisses its ConfirmDialog, for buttons with no other action.
 */
package app.ui.dialog;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DialogDismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
