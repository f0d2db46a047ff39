/*
 * Holds the data for one drawer entry, filled in by DrawerMenuBuilder. The title is resolved from
 * its string resource once, at construction, and stored as a plain String.
 */
package app.listeners.drawer;

import android.content.Context;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.Type;

public class DrawerMenuItem {
    public int backgroundRes;
    public String className;
    public int iconRes;
    public boolean pinned;
    public boolean showArrow;
    public String title;
    public Type type;
    public boolean visible;
    public int menuId;

    public DrawerMenuItem(Context context, Type type, int menuId, int iconRes, int titleRes, String className, boolean visible, boolean showArrow) {
        // Every default here is overwritten below except pinned and backgroundRes, which callers
        // may set after construction.
        this.title = "";
        this.className = "";
        this.menuId = 0;
        this.visible = true;
        this.pinned = false;
        this.showArrow = false;
        this.type = Type.normal;
        this.backgroundRes = R.drawable.bg_toolbar;
        this.title = context.getResources().getString(titleRes);
        this.type = type;
        this.className = className;
        this.menuId = menuId;
        this.iconRes = iconRes;
        this.visible = visible;
        this.showArrow = showArrow;
    }
}
