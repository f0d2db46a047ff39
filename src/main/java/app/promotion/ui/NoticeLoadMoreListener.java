/*
 * Holds the notice fragment as SystemNoticeAdapter's NoticeActionListener, assigned to the
 * adapter's actionListener, and declares no methods.
 */
package app.promotion.ui;

import app.adapter.SystemNoticeAdapter;

public class NoticeLoadMoreListener implements SystemNoticeAdapter.NoticeActionListener {
    public final SystemNoticeFragment fragment;

    public NoticeLoadMoreListener(SystemNoticeFragment frag) {
        fragment = frag;
    }
}
