/*
 * Opens a notice's link in WebviewActivity when its row is tapped, titled with the system notice
 * content string. It reaches the hosting fragment through the adapter's action listener. The
 * activity only starts while that fragment is added and has an activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.model.systemNotice.SystemNotice;

import app.ui.base.BaseActivity;
import app.promotion.ui.NoticeLoadMoreListener;

public class NoticeClickListener implements View.OnClickListener {
    public final SystemNoticeAdapter.NoticeViewHolder holder;
    public final SystemNotice notice;

    public NoticeClickListener(SystemNoticeAdapter.NoticeViewHolder holder, SystemNotice notice) {
        this.holder = holder;
        this.notice = notice;
    }

    @Override
    public void onClick(View view) {
        // The action listener is cast to NoticeLoadMoreListener without a check.
        if (holder.owner.actionListener != null) {
            NoticeLoadMoreListener handler = (NoticeLoadMoreListener) holder.owner.actionListener;
            // A notice with an empty link does nothing when tapped; a null link would throw here.
            if (!notice.link.isEmpty()) {
                Intent intent = new Intent(handler.fragment.getContext(), WebviewActivity.class);
                intent.putExtra("EXTRA_WEBVIEW_URL", notice.link);
                intent.putExtra("EXTRA_WEBVIEW_TITLE", handler.fragment.getString(R.string.system_notice_content));
                Fragment fragment = handler.fragment;
                // Skips taps that arrive after the fragment is detached, when getActivity returns
                // null.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    // The host activity is cast to BaseActivity for its slide-in start. Any
                    // exception here, including a failed cast, is only printed.
                    try {
                        ((BaseActivity) fragment.getActivity()).slideInToStartActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
