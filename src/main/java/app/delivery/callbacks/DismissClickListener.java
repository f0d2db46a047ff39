/*
 * Click handler whose only action is to dismiss the ConfirmDialog it was built with.
 */
package app.delivery.callbacks;

import android.view.View;

import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;

import app.ui.dialog.ConfirmDialog;

public class DismissClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DismissClickListener(MyFirebaseMessagingService parent, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
