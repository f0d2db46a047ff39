/*
 * Holds the notice fragment as SystemNoticeAdapter's NoticeLoadListener, assigned to the adapter's
 * loadListener, and declares no methods.
 */
package app.promotion.ui;

import app.adapter.SystemNoticeAdapter;

public class NoticeItemListener implements SystemNoticeAdapter.NoticeLoadListener {
    public final SystemNoticeFragment fragment;

    public NoticeItemListener(SystemNoticeFragment frag) {
        fragment = frag;
    }

}
