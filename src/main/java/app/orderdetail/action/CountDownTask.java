/*
 * Timer task that refreshes the order detail screen's countdown banner. Each run posts the work to
 * the presenter's handler, so the view is changed on that handler's thread rather than the timer
 * thread. The posted runnable picks a text and a highlight level from the order's display time,
 * type and status. It then shows, colours or hides the activity's countDownView to match.
 */
package app.orderdetail.action;

import android.os.Message;
import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.CountDownHighlightLevel;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;

import app.delivery2.DeliveryUtils;
import app.common.util.OrderUtils;

import java.util.Date;
import java.util.TimerTask;

public class CountDownTask extends TimerTask {
    public final OrderDetailPresenter presenter;

    public CountDownTask(OrderDetailPresenter p) {
        presenter = p;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.obj = new Date();
        presenter.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CountDownHighlightLevel highlightLevel = CountDownHighlightLevel.none;
                String countDownText = "";
                // Orders whose display time is more than an hour ahead get a pre-order notice, and
                // a day count appears only when at least one full day remains.
                if (DeliveryUtils.isMoreThanHourAhead(
                        presenter.order.getDisplayTime())) {
                    long diff = presenter.order.getDisplayTime()
                            .getTime() - System.currentTimeMillis();
                    // Example: 27 hours ahead gives diff 97,200,000 ms, so day = 1 and hour = 3.
                    long day = diff / ((long) 24 * 60 * 60 * 1000);
                    long hour = diff % ((long) 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                    if (day > 0) {
                        countDownText = presenter.view.getString(
                                R.string.pre_order_alert_with_day_and_hour, day, hour);
                    } else {
                        countDownText = presenter.view.getString(
                                R.string.pre_order_alert_with_hour, hour);
                    }
                    highlightLevel = CountDownHighlightLevel.low;
                } else {
                    long diff;
                    // Takeaway orders count down to expectedTime, and every other order type
                    // counts down to the adjusted pick-up time.
                    diff = presenter.orderType.equals("takeaway") ?
                            presenter.order.expectedTime.getTime() - new Date().getTime() :
                            presenter.order.getAdjustedPickUpTime().getTime() - new Date().getTime();

                    // Only orders in requestDelivery or handling with more than zero and at most
                    // sixty minutes left get a countdown; otherwise the level stays none.
                    if ((presenter.order.status.equals("requestDelivery") ||
                            presenter.order.status.equals("handling")) &&
                            diff <= 60 * 60 * 1000 && diff > 0) {
                        // Example: 1,830,000 ms becomes 1,830 s, giving minute 30, second 30 and
                        // level low, while 29 minutes or fewer is high. Exactly sixty minutes
                        // shows as 0 because of minute % 60.
                        diff = diff / 1000;
                        long minute = diff / 60;
                        countDownText = presenter.view.getString(R.string.order_time_alert, minute % 60, diff % 60);
                        // 剩餘時間 < 30分-> 以珊瑚橘作為背景色
                        if (minute < 30) {
                            highlightLevel = CountDownHighlightLevel.high;
                        } else {
                            highlightLevel = CountDownHighlightLevel.low;
                        }
                    }
                }
                // The presenter's view must be an OrderDetailActivity, or this cast throws
                // ClassCastException.
                OrderDetailActivity v = (OrderDetailActivity) presenter.view;
                switch (highlightLevel) {
                    case high:
                        v.countDownView.setVisibility(View.VISIBLE);
                        v.countDownView.setBackgroundColor(
                                OrderUtils.getThemeColor(v, R.attr.colorCoralOrange2));
                        break;
                    case low:
                        v.countDownView.setVisibility(View.VISIBLE);
                        v.countDownView.setBackgroundColor(
                                OrderUtils.getThemeColor(v, R.attr.colorBackgroundPlus1));
                        break;
                    // Level none only arises with an empty text, so the banner is hidden and
                    // cleared together.
                    default:
                        v.countDownView.setVisibility(View.GONE);
                }
                v.countDownView.setText(countDownText);
            }
        }, 0);
    }
}
