/*
 * Swipe-to-refresh handler for system notices. Each pull reloads the first page through
 * SystemNoticeFragment.refreshNotices.
 */
package app.promotion.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class NoticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SystemNoticeFragment fragment;

    public NoticeRefreshListener(SystemNoticeFragment frag) {
        fragment = frag;
    }

    @Override
    public void onRefresh() {
        SystemNoticeFragment.refreshNotices(fragment);
    }
}
