/*
 * Full-width, non-cancelable dialog that pages through the notices in its notices list with dot
 * indicators. The caller must fill notices before the view is created, because onCreateView copies
 * them into the adapter once. Pressing the button stamps every shown notice as read now, writes
 * the whole read-time map back to preferences as JSON, posts a TriFlags event and dismisses. The
 * dialog also listens on the default EventBus from onCreate to onDestroy and closes itself when a
 * TriFlags event arrives with primary false.
 */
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.greenrobot.event.EventBus;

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

public class SystemNoticeDialog extends DialogFragment {
    public NoticeDialogAdapter noticeAdapter;
    public ArrayList<SystemNotice> notices = new ArrayList<>();

    public View contentView;
    public ViewPager2 viewPager;
    public TabLayout tabDots;
    public TextView gotButton;

    /**
     * Skips showing once the manager has saved its state, because committing a transaction after
     * that point throws.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, 0);
        // With cancelling turned off, the button or a TriFlags event are the only ways to close
        // the dialog.
        this.setCancelable(false);

        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_system_notice, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }

        viewPager = contentView.findViewById(R.id.viewPager);
        gotButton = contentView.findViewById(R.id.gotTextView);
        tabDots = contentView.findViewById(R.id.tabDots);

        gotButton.setText(getString(R.string.btn_got_it));
        gotButton.setOnClickListener(view -> {
            AnalyticsTracker.logEvent(getContext(), AnalyticsTracker.popupPostOkEvent);
            markNoticesRead();
        });
        // The adapter gets its own copy of the list, so later changes to notices do not reach the
        // pager.
        this.noticeAdapter = new NoticeDialogAdapter();
        noticeAdapter.notices.clear();
        noticeAdapter.notices.addAll(notices);
        noticeAdapter.notifyDataSetChanged();
        // The holder gives the adapter a way back to this dialog.
        this.noticeAdapter.listener = new DialogListenerHolder(this);
        viewPager.setAdapter(noticeAdapter);

        // Attach the page indicator dots to the pager
        TabLayoutMediator mediator = new TabLayoutMediator(tabDots, viewPager, (tab, position) -> {});
        // The pager's adapter has to be set before this point, otherwise attach throws.
        mediator.attach();
        return contentView;
    }

    /**
     * Reloads the full stored map so that entries for notices not shown here are kept. Every
     * current notice gets the same timestamp, and the merged map overwrites the preference.
     */
    public final void markNoticesRead() {
        Context context = getContext();
        HashMap<String, java.util.Date> noticeLastReadTimes = DeliveryHelper.loadReadNoticeTimes(context);
        java.util.Date newTime = new java.util.Date();
        for (SystemNotice systemNotice : notices) {
            noticeLastReadTimes.put(systemNotice.objectId, newTime);
        }

        JSONArray newLastReadTime = new JSONArray();
        for (Map.Entry<String, java.util.Date> entry : noticeLastReadTimes.entrySet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("noticeId", entry.getKey());
                // A date that cannot be formatted is stored as an empty string, as the formatter's
                // name says.
                object.put("lastReadTime", DateUtils.formatIsoUtcOrEmpty(entry.getValue()));

                newLastReadTime.put(object);
            } catch (JSONException ex) {
            }
        }

        PrefsHelper.putString(context, "SYSTEM_NOTICE_LAST_READ_TIME", newLastReadTime.toString());

        EventBus.getDefault().post(new TriFlags(false, false, true));
        dismiss();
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

        // The window size is set before super.onStart, so the dialog opens at full screen width
        // and height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(AppEnvironment.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each posted TriFlags while registered. Any event with primary false
     * closes this dialog.
     */
    public void onEvent(TriFlags flags) {
        if (!flags.primary) {
            dismiss();
        }
    }


}
