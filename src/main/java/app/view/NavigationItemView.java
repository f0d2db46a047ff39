/*
 * A FrameLayout that inflates a drawer-entry layout into itself, keeps its icon, title and badge
 * views, and fills them from a DrawerMenuItem when setItem is called; the badge view shows only
 * while BadgeManager reports a badge for the item's menuId.
 */
package app.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.listeners.drawer.DrawerMenuItem;

/**
 * One drawer entry, its icon, title and background taken from a DrawerMenuItem, with a dot while its
 * page has a drawer badge.
 */
public class NavigationItemView extends FrameLayout {
    public ImageView iconImageView;
    public TextView titleTextView;
    public View badgeView;

    public NavigationItemView(Context context) {
        this(context, R.layout.item_navigation_normal);
    }

    /**
     * The layout is inflated with this view as its root, so it must contain all three ids, because
     * setItem uses every one of them.
     */
    public NavigationItemView(Context context, int layout) {
        super(context);
        inflate(context, layout, this);
        iconImageView = findViewById(R.id.iconImageView);
        titleTextView = findViewById(R.id.titleTextView);
        badgeView = findViewById(R.id.badgeView);
    }

    public void setItem(DrawerMenuItem item) {
        iconImageView.setImageResource(item.iconRes);
        titleTextView.setText(item.title);
        setBackgroundResource(item.backgroundRes);
        // The badge state is read on each setItem call, so binding the item again is what
        // refreshes the dot.
        badgeView.setVisibility(BadgeManager.hasBadge(getContext(), item.menuId) ? VISIBLE : GONE);
    }
}
