// Stand-in for chanven's Cube-SDK pull-to-refresh (com.chanven.lib.cptr, not served): the members
// the app calls. It lays out its content as a FrameLayout and keeps the header view and handler;
// no pull gesture is drawn or tracked, so it is never refreshing.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    private View headerView;
    private PtrHandler ptrHandler;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View header) {
        headerView = header;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public boolean isRefreshing() {
        return false;
    }

    public void refreshComplete() {
    }
}
