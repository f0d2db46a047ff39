/*
 * Shows system notices in a pull-to-refresh list, fetched through SystemNoticeService in pages of
 * up to 20. loadNotices fetches from offset 0, and onNoticesLoaded replaces the adapter's notices.
 * loadMoreNotices fetches from the adapter's item count, and onMoreNoticesLoaded appends the
 * result. The adapter's noMoreData flag is cleared before each full load and set when a page comes
 * back short. While the fragment is resumed it is registered on the EventBus, and it reloads when
 * a TriFlags event arrives with primary set.
 */
package app.promotion.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.util.RequestBuilder;
import app.adapter.SystemNoticeAdapter;
import app.state.TriFlags;
import app.misc.service.SystemNoticeService;
import app.core.util.ApiClient;
import app.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 通知
 */
public class SystemNoticeFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public SystemNoticeAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_system_notice;
    }

    /**
     * Static entry used by NoticeRefreshListener, so a swipe runs the same full reload as the
     * first load.
     */
    public static void refreshNotices(SystemNoticeFragment frag) {
        frag.loadNotices();
    }

    public final void loadNotices() {
        // Cleared first so that, after a refresh, the list can page again even if an earlier short
        // page had ended it.
        adapter.noMoreData = false;
        getAnimationHelper().showLoading();
        SystemNoticeService.fetchSystemNotices(0, this::onNoticesLoaded);
    }

    public void onNoticesLoaded(boolean success, ArrayList notices, ApiClient.ApiResult apiResult) {
        refreshLayout.setRefreshing(false);
        if (success) {
            adapter.notices.clear();
            adapter.notices.addAll(notices);
            // Page size is 20: 12 notices set noMoreData, while 20 leave paging open.
            if (notices.size() < 20) {
                adapter.noMoreData = true;
            }
            adapter.notifyDataSetChanged();
            // The notice badge is cleared only after a successful load, so a failed fetch keeps it
            // shown.
            BadgeManager.removeBadge(BadgeManager.NavBadge.ORDER_ANNOUNCE);
        } else {
            showToastById(R.string.error_occur_please_try_again);
        }
        getAnimationHelper().hideLoading();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        adapter = new SystemNoticeAdapter();
        adapter.actionListener = new NoticeLoadMoreListener(this);
        adapter.loadListener = new NoticeItemListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RequestBuilder.setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(
            new NoticeRefreshListener(this)
        );

        loadNotices();

        return rootView;
    }

    public static void loadMoreNotices(SystemNoticeFragment frag) {
        frag.getAnimationHelper().showLoading();
        // The offset is the adapter's current item count, so if the adapter reports 20 items the
        // next request starts at 20.
        SystemNoticeService.fetchSystemNotices(frag.adapter.getItemCount(), (success, notices, apiResult) -> { frag.onMoreNoticesLoaded(success, notices, apiResult); });
    }

    public void onMoreNoticesLoaded(boolean success, ArrayList notices, ApiClient.ApiResult apiResult) {
        if (success) {
            // Appends without clearing, and unlike onNoticesLoaded it does not stop the refresh
            // spinner.
            adapter.notices.addAll(notices);
            if (notices.size() < 20) {
                adapter.noMoreData = true;
            }
            adapter.notifyDataSetChanged();
        } else {
            showToastById(R.string.error_occur_please_try_again);
        }
        getAnimationHelper().hideLoading();
    }

// Event subscription

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so events posted while the fragment is
        // paused never reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TriFlags event) {
        if (event.primary) {
            loadNotices();
        }
    }
}
