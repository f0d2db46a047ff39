/*
 * Callback for the notice fetch. On success it prunes stored read times to the ids in the fresh
 * list and writes them back. It then picks the notices to show: those never read, plus dailyOnce
 * notices last read on an earlier day. It posts TriFlags events and opens a SystemNoticeDialog
 * when there is anything to show. On failure it shows the result's message as a short toast.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.Toast;

import com.norladex.toBuyStore.model.systemNotice.SystemNotice;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.DateUtils;
import app.net.http.PrefsHelper;
import app.state.TriFlags;
import app.util.delivery.DeliveryHelper;

import androidx.fragment.app.FragmentManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeResultHandler implements OrderCallback2 {
    public final Context context;
    public final FragmentManager fragmentManager;

    public SystemNoticeResultHandler(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onResult(boolean success, Object data, ApiClient.ApiResult result) {
        // The cast is unchecked. On success, data must be an ArrayList of SystemNotice, or the
        // loop below throws.
        ArrayList<SystemNotice> noticeArrayList = (ArrayList<SystemNotice>) data;
        if (success) {
            HashMap<String, java.util.Date> noticeLastReadTimes = DeliveryHelper.loadReadNoticeTimes(context);
            HashSet<String> validIds = new HashSet<>();
            for (SystemNotice notice : noticeArrayList) {
                validIds.add(notice.objectId);
            }

            JSONArray newLastReadTime = new JSONArray();
            // Read times for notices that no longer appear in the list are dropped, so the stored
            // map never grows beyond the current notices.
            for (Map.Entry<String, java.util.Date> entry : noticeLastReadTimes.entrySet()) {
                if (!validIds.contains(entry.getKey()))
                    continue;

                try {
                    JSONObject object = new JSONObject();
                    object.put("noticeId", entry.getKey());
                    object.put("lastReadTime", DateUtils.formatIsoUtcOrEmpty(entry.getValue()));

                    newLastReadTime.put(object);
                } catch (JSONException ex) {
                }
            }

            PrefsHelper.putString(context, "SYSTEM_NOTICE_LAST_READ_TIME", newLastReadTime.toString());
            // The map is reloaded so the checks below see exactly what was just written.
            noticeLastReadTimes = DeliveryHelper.loadReadNoticeTimes(context);

            ArrayList<SystemNotice> unreadNotices = new ArrayList<>();
            java.util.Date now = new Date();
            for (int i = 0; i < noticeArrayList.size(); i++) {
                if (noticeLastReadTimes.get(noticeArrayList.get(i).objectId) != null) {
                    // This notice was read before. Check if it can be re-presented.
                    if (noticeArrayList.get(i).frequency == SystemNotice.Frequency.dailyOnce) {
                        // The comparison uses the start of each day. For example, a notice read at
                        // 23:50 yesterday is shown again at 09:00 today, while one read at 08:00
                        // today is not. Read notices with any other frequency are never shown
                        // again.
                        if (DateUtils.startOfDay(noticeLastReadTimes.get(noticeArrayList.get(i).objectId)).getTime() != DateUtils.startOfDay(now).getTime()) {
                            // 不是今日, 繼續表示.
                            unreadNotices.add(noticeArrayList.get(i));
                        }
                    }
                } else {
                    // The notice has not been read. Present it.
                    unreadNotices.add(noticeArrayList.get(i));
                }
            }

            // The TriFlags(true) post and the new dialog follow only when at least one notice
            // remains to show.
            EventBus.getDefault().post(new TriFlags(false));
            if (unreadNotices.size() > 0) {
                EventBus.getDefault().post(new TriFlags(true));
                final SystemNoticeDialog dialog = new SystemNoticeDialog();
                dialog.notices = unreadNotices;
                dialog.show(fragmentManager, SystemNoticeDialog.class.getName());
            }
        } else {
            // The failure branch reads only result, so result must be non-null when success is
            // false.
            Toast.makeText(context, result.b, Toast.LENGTH_SHORT).show();
        }
    }
}
