/*
 * Shared touch listener that delegates to OrderTabsFragment.consumeTouch, which returns false, so
 * no touch is consumed here.
 */
package app.order.tabs;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer instance = new TouchConsumer();

    private TouchConsumer() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return OrderTabsFragment.consumeTouch(view, event);
    }
}
