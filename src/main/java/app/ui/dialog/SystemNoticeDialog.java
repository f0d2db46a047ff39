package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.systemNotice.SystemNotice;

import f.m.a.a;
import f.m.a.c;

import app.adapter.NoticeDialogAdapter;
import app.core.AppEnvironment;
import app.net.http.DateUtils;
import app.net.http.PrefsHelper;
import app.state.TriFlags;
import app.ui.AnalyticsTracker;
import app.util.delivery.DeliveryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-width dialog that pages through notices with dot indicators. "Got it" stamps every listed
 * notice as read and saves the result.
 */
public class SystemNoticeDialog extends c {
    public NoticeDialogAdapter noticeAdapter;
    public ArrayList<SystemNotice> notices = new ArrayList<>();

    public View contentView;
    public ViewPager2 viewPager;
    public TabLayout tabDots;
    public TextView gotButton;

    @Override
    public void h(f.m.a.i_2 manager, String tag) {
        f.m.a.j_2 managerImpl = (f.m.a.j_2) manager;
        if (managerImpl.x) {
            return;
        }
        f.m.a.r ft = new a(managerImpl);
        ft.e(0, this, tag, 1);
        ft.d();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.g(1, 0);
        this.f(false);

        i.a.b.c.b().i(this, false, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // notices must be set before the view is created, because the adapter takes a copy of the
        // list below.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_system_notice, container, false);

        // requestFeature is only accepted before the window's content is added, so this runs while
        // the view is being built.
        if (h != null && h.getWindow() != null) {
            h.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            h.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }

        viewPager = contentView.findViewById(R.id.viewPager);
        gotButton = contentView.findViewById(R.id.gotTextView);
        tabDots = contentView.findViewById(R.id.tabDots);

        gotButton.setText((String) getString(R.string.btn_got_it));
        gotButton.setOnClickListener(view -> {
            AnalyticsTracker.logEvent(getContext(), AnalyticsTracker.popupPostOkEvent);
            markNoticesRead();
        });
        // The adapter holds its own copy of the notice elements. Later changes to notices don't
        // reach it.
        this.noticeAdapter = new NoticeDialogAdapter();
        noticeAdapter.items.clear();
        noticeAdapter.items.addAll(notices);
        noticeAdapter.notifyDataSetChanged();
        this.noticeAdapter.listener = new DialogListenerHolder(this);
        viewPager.setAdapter(noticeAdapter);

        // Attach the page indicator dots to the pager
        TabLayoutMediator mediator = new TabLayoutMediator(tabDots, viewPager, (tab, position) -> {});
        // Attaching a second time is rejected.
        if (mediator.g) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        // The pager's adapter has to be set before this point, otherwise this throws.
        if ((mediator.f = mediator.b.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.g = true;
        TabLayoutMediator.TabLayoutOnPageChangeCallback pageChangeCallback = mediator.h = new TabLayoutMediator.TabLayoutOnPageChangeCallback(mediator.a);
        mediator.b.c.a.add(pageChangeCallback);
        TabLayoutMediator.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayoutMediator.ViewPagerOnTabSelectedListener(mediator.b, mediator.d);
        mediator.i = tabSelectedListener;
        TabLayout mediatorTabLayout = mediator.a;
        // The tab listener is added only once, even if it is already present.
        if (!mediatorTabLayout.H.contains(tabSelectedListener)) {
            mediatorTabLayout.H.add(tabSelectedListener);
        }
        if (mediator.c) {
            TabLayoutMediator.PagerAdapterObserver adapterObserver = mediator.new PagerAdapterObserver();
            mediator.j = adapterObserver;
            mediator.f.registerAdapterDataObserver(adapterObserver);
        }
        mediator.a();
        mediator.a.n(mediator.b.getCurrentItem(), 0.0F, true, true);
        return contentView;
    }

    /**
     * Keeps existing read times and gives every notice in this dialog the same current timestamp.
     * The whole map is rewritten as a JSON array of noticeId/lastReadTime objects, and an entry
     * that fails to serialise is dropped.
     */
    public final void markNoticesRead() {
        Context context = getContext();
        ArrayList<SystemNotice> notices = this.notices;
        HashMap<String, java.util.Date> noticeLastReadTimes = DeliveryHelper.loadReadNoticeTimes(context);
        java.util.Date newTime = new java.util.Date();
        for (SystemNotice systemNotice : notices) {
            // Duplicate objectIds collapse into a single entry.
            noticeLastReadTimes.put(systemNotice.objectId, newTime);
        }

        JSONArray newLastReadTime = new JSONArray();
        for (Map.Entry<String, java.util.Date> entry : noticeLastReadTimes.entrySet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("noticeId", entry.getKey());
                object.put("lastReadTime", DateUtils.formatIsoUtcOrEmpty(entry.getValue()));

                newLastReadTime.put(object);
            } catch (JSONException ex) {
            }
        }

        PrefsHelper.putString(context, "SYSTEM_NOTICE_LAST_READ_TIME", newLastReadTime.toString());

        i.a.b.c.b().e(new TriFlags(false, false, true));
        c();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {

        // The window is set to full screen width and parent height each time the dialog starts.
        if (h != null && h.getWindow() != null) {
            h.getWindow().setLayout(AppEnvironment.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        i.a.b.c.b().k(this);
    }

    public void onEvent(TriFlags flags) {
        if (!flags.primary) {
            c();
        }
    }


}
