/*
 * On confirm, it switches MainActivity to the fragment at position 5 with an empty bundle and the
 * argument 2, then closes the navigation drawer if it is open; cancel does nothing.
 */
package app.listeners.drawer;

import android.os.Bundle;

import com.norladex.toBuyStore.activity.Main.MainActivity;

import app.ui.base.BaseActivity;

public class ServiceDialogListener implements BaseActivity.ConfirmCallback {
    public final MainActivity activity;

    public ServiceDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPositiveClick() {
        MainActivity.switchFragmentWithPosition(this.activity, 5, new Bundle(), 2);
        if (this.activity.navigationDrawer.isDrawerOpen()) {
            this.activity.navigationDrawer.toggleDrawer();
        }
    }

    @Override
    public void onNegativeClick() {
    }
}
