/*
 * Turns taps on the business calendar into server requests for the loaded store. A newly selected
 * day is posted to the timelines endpoint as an excluded date. A deselected day deletes each
 * stored entry that falls on that calendar day. Each request carries an authorization header built
 * from the logged-in user. Its response goes through a loader or refresher to a callback that
 * reloads the store or restores the selection.
 */
package app.business;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.core.util.ApiClient;
import app.net.http.DateUtils;
import app.net.http.HttpClient;
import app.store.servicetime.ServiceTimeLoader;
import app.store.servicetime.ServiceTimeRefresher;
import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessDateListener implements OnDateSelectedListener
{
    /**
     * The fragment supplies the store, its current list of days off, and the calendar reset used
     * when nothing can be sent.
     */
    public final BusinessFragment fragment;
    public BusinessDateListener(BusinessFragment f)
    {
        this.fragment = f;
    }

    /**
     * The calendar selects the store's days off. Selecting a day adds it as a day off, unselecting
     * removes its entry; both callbacks reload the store, or put the selection back on failure.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected)
    {
        // With no store loaded there is no id to post against, so the selection is reset;
        // markNotServiceDates only clears the calendar while store is null.
        if(fragment.store == null)
        {
            fragment.markNotServiceDates();
            return;
        }
        // The headers map is handed to RequestBuilder with the header name, and the same map and
        // body go with the post or with every delete below.
        HashMap headers = new HashMap<>();
        JSONObject body = RequestBuilder.createAuthorizedBody(LoginUser.instance, headers, "Authorization");
        if(selected)
        {
            try {
                body.put("type", "date");
                body.put("principle", "exclude");
                body.put("date", DateUtils.formatIsoUtc(date.getDate()));
                body.put("toBuyStore", fragment.store.objectId);
            } catch (JSONException e) {
            }
            HttpClient.post(ApiClient.baseUrl + "timelines", body, headers, new ServiceTimeLoader(new ServiceTimeCallbackPrimary(fragment)));
        }
        else
        {
            // Every day off on the same calendar day gets its own delete and callback; if none
            // match, no request is sent.
            for(ServiceTime time: fragment.serviceTimes)
            {
                if(DateUtils.isSameDay(time.date, date.getDate()))
                    HttpClient.delete(ApiClient.baseUrl + "timelines/" + time.objectId, body, headers, new ServiceTimeRefresher(new ServiceTimeCallbackSecondary(fragment)));
            }
        }
    }
}
