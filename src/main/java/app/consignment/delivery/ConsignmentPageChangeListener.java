/*
 * Logs ViewPager paging events for the consignment screen. Scroll progress, scroll-state changes
 * and page selection each write one debug line, and only the page-selection line carries a value,
 * the new page index. No state is kept and the pager is not changed.
 */
package app.consignment.delivery;

import androidx.viewpager.widget.ViewPager;

import com.norladex.toBuyStore.activity.Consignment.ConsignmentActivity;

import app.core.DebugLog;

public class ConsignmentPageChangeListener implements ViewPager.OnPageChangeListener {

    public ConsignmentPageChangeListener(ConsignmentActivity activity) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DebugLog.log("ConsignmentActivity:onPageScrolled");

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DebugLog.log("ConsignmentActivity:onPageScrollStateChanged");

    }

    @Override
    public void onPageSelected(int position) {

        DebugLog.log("ConsignmentActivity:onPageSelected:" + position);

    }
}
