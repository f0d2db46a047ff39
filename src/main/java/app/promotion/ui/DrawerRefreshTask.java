/*
 * A Runnable wrapper that lets the toggle sync be queued for later. It keeps only the fragment,
 * whose drawerToggle must be set before run() executes.
 */
package app.promotion.ui;

import com.norladex.toBuyStore.fragment.NavigationDrawerFragment;

/**
 * Runs drawerToggle.syncState() later, reading fragment.drawerToggle only when run.
 */
public class DrawerRefreshTask implements Runnable {
    public DrawerRefreshTask(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.drawerToggle.syncState();
    }

    public final NavigationDrawerFragment fragment;
}
