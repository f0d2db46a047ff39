/*
 * Drawer toggle that keeps the host fragment in step with the drawer. On each open or close it
 * rebuilds the activity's options menu. On the first open it records that the drawer has been
 * seen, both in the fragment's learned field and in the default shared preferences.
 */
package app.promotion.ui;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.norladex.toBuyStore.fragment.NavigationDrawerFragment;

import androidx.legacy.app.ActionBarDrawerToggle;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    public NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes, int third) {
        super(activity, drawerLayout, openRes, closeRes, third);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Returns early when the fragment is not added, since getActivity() may then be null.
        if (!this.fragment.isAdded()) return;
        if (!this.fragment.learned) {
            this.fragment.learned = true;
            // learned is set before the write so later opens skip this block, and apply() saves
            // the preference asynchronously.
            PreferenceManager.getDefaultSharedPreferences(
                            this.fragment.getActivity())
                    .edit()
                    .putBoolean("navigation_drawer_learned", true)
                    .apply();
        }
        this.fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!this.fragment.isAdded()) return;
        this.fragment.getActivity().supportInvalidateOptionsMenu();
    }

    public final NavigationDrawerFragment fragment;
}
