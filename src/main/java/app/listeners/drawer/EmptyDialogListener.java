/*
 * Confirm callback for MainActivity dialogs whose two button handlers do nothing, for dialogs that
 * only need to be acknowledged.
 */
package app.listeners.drawer;

import com.norladex.toBuyStore.activity.Main.MainActivity;

import app.ui.base.BaseActivity;

public class EmptyDialogListener implements BaseActivity.ConfirmCallback {
    public EmptyDialogListener(MainActivity mainActivity) {
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }
}
