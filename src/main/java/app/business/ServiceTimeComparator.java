/*
 * Orders service times by the time of day of their first time entry, in ascending order; dates are
 * ignored, and the fragment argument is not kept.
 */
package app.business;

import com.norladex.toBuyStore.model.delivery.ServiceTime;

import java.util.Calendar;
import java.util.Comparator;

public class ServiceTimeComparator implements Comparator<ServiceTime>
{
    public ServiceTimeComparator(BusinessFragment f) { }
    @Override
    public int compare(ServiceTime o1, ServiceTime o2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(o1.time.get(0));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(o2.time.get(0));
        c1.get(Calendar.HOUR_OF_DAY);
        int v1, v2;
        // Hours decide unless they are equal; then minutes do. Example: 09:30 vs 09:05 gives 30-5
        // = 25, so 09:30 sorts later; 09:00 vs 13:00 gives -4.
        if (c1.get(Calendar.HOUR_OF_DAY) - c2.get(Calendar.HOUR_OF_DAY) == 0) {
            v1 = c1.get(Calendar.MINUTE);
            v2 = c2.get(Calendar.MINUTE);
        } else {
            v1 = c1.get(Calendar.HOUR_OF_DAY);
            v2 = c2.get(Calendar.HOUR_OF_DAY);
        }
        return v1 - v2;
    }
}
