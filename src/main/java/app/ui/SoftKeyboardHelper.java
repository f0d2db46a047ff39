/*
 * Resizes an activity's root content view when the soft keyboard appears or disappears. A global
 * layout listener records the view's first measured height as the full height. On each later
 * layout it compares the window's visible frame with the root view's height. It then sets the
 * content height to the visible area plus the status bar, or back to the full height.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardHelper {
    public int statusBarHeight;
    public int fullHeight;
    public int lastVisibleHeight;
    public View contentView;
    public FrameLayout.LayoutParams contentParams;

    public boolean firstLayout = true;


    public SoftKeyboardHelper(Activity activity, Runnable adjuster) {
        // getIdentifier returns 0 when no such dimension exists, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = activity.getResources( ).getIdentifier("status_bar_height", "dimen", "android");
        this.statusBarHeight = activity.getResources( ).getDimensionPixelSize(resourceId);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver( ).addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight( );
                    firstLayout = false;
                }
                possiblyResizeChildOfContent( );
            }
        });
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams( );
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect( );
        this.contentView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Acting only when the visible height changed stops the requestLayout below from
        // re-running this work on every layout pass.
        if (usableHeightNow != this.lastVisibleHeight) {
            int heightDifference = this.contentView.getRootView( ).getHeight( ) - usableHeightNow;
            // The soft keyboard is treated as shown when it covers more than a quarter of the screen
            if (heightDifference > (this.contentView.getRootView( ).getHeight( ) / 4)) {
                // Example: root 1920, visible 1000 gives a difference of 920, which is more than
                // 480. The height becomes 1920 − 920 + a status bar of 60, so 1060.
                this.contentParams.height = (this.contentView.getRootView( ).getHeight( ) - heightDifference) + this.statusBarHeight;
            } else {
                this.contentParams.height = this.fullHeight;
            }
            this.contentView.requestLayout( );
            this.lastVisibleHeight = usableHeightNow;
        }
    }
}
