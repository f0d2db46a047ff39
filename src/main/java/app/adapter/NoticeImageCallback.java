package app.adapter;

import g.j.a.e_2;

/**
 * Keeps the row holder for the image load started when SystemNoticeAdapter binds a row.
 */
public class NoticeImageCallback implements e_2 {
    public final SystemNoticeAdapter.NoticeViewHolder holder;

    public NoticeImageCallback(SystemNoticeAdapter.NoticeViewHolder holder) {
        this.holder = holder;
    }
}
