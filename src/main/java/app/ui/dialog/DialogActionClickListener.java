/*
 * Click listener for a ConfirmDialog button that runs the given action when one was passed, then
 * dismisses the dialog; a null action only dismisses.
 */
package app.ui.dialog;

import android.view.View;

public class DialogActionClickListener implements View.OnClickListener {
    public final Runnable runnable;
    public final ConfirmDialog dialog;

    public DialogActionClickListener(Runnable runnable, ConfirmDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (runnable != null) {
            runnable.run();
        }
        dialog.dismiss();
    }
}
