/*
 * Picasso load callback tied to the holder of one notice row; both the success and the error
 * outcome are ignored.
 */
package app.adapter;

import com.squareup.picasso.Callback;

public class NoticeImageCallback implements Callback {
    public final SystemNoticeAdapter.NoticeViewHolder holder;

    public NoticeImageCallback(SystemNoticeAdapter.NoticeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }
}
