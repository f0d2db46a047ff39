/*
 * ConfirmCallback whose constructor ignores the activity it is given. Its positive and negative
 * handlers are both empty, so confirming or cancelling has no effect.
 */
package app.user.listeners;

import com.norladex.toBuyStore.activity.UserSetting.PrinterSettingActivity;

import app.ui.base.BaseActivity;

public class PrinterEmptyCallback implements BaseActivity.ConfirmCallback {
    public PrinterEmptyCallback(PrinterSettingActivity activity) {

    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onNegativeClick() {

    }
}
