/*
 * Sorts ServiceTime objects by the first Date in each time list, earliest first; an empty list
 * makes get(0) throw.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.delivery.ServiceTime;

import java.util.Comparator;
import java.util.Date;

/** 
 * 功能描述: 服务时间类的比较器.
 * 
 */
public class ServiceTimeComparator implements Comparator {
    
	@Override
	public int compare(Object lhs, Object rhs) {
		ServiceTime left = (ServiceTime)lhs;
		ServiceTime right = (ServiceTime)rhs;

		Date s1 = left.time.get(0);
		Date s2 = right.time.get(0);

		return s1.compareTo(s2);
	}
}
