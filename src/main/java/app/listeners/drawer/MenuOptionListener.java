/*
 * Handles the choice in the contact-service list. Index 0 calls the service phone through the
 * activity; index 1 records an AppEvents contact event and then opens an external support page;
 * any other index does nothing.
 */
package app.listeners.drawer;

import com.norladex.toBuyStore.activity.Main.MainActivity;

import app.AppEvents;
import app.ui.base.BaseActivity;

public class MenuOptionListener implements BaseActivity.ChoiceCallback {
    public final MainActivity activity;

    public MenuOptionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onChoiceSelected(int which) {
        if (which != 0) {
            if (which != 1) {
                return;
            }
            AppEvents.onLineContactSelected();
            MainActivity.openExternalUrl(this.activity, "https://support.example/lineMsgRedirect.html?group=LINE_GROUP_ID");
        } else {
            this.activity.callServicePhone();
        }
    }
}
