/*
 * Puts fetched orders into the presenter's shared order list and refreshes the activity's adapter,
 * or logs the error message. It then hides the loading animation if the view still exists.
 */
package app.order.statistics;

import com.norladex.toBuyStore.activity.StatisticalDataList.StatisticalDataListActivity;

import app.callback.OrderCallback2;
import app.core.DebugLog;
import app.core.util.ApiClient;

import java.util.ArrayList;

public class OrdersLoadCallback implements OrderCallback2
{
    public final StatisticalDataPresenter presenter;

    public OrdersLoadCallback( StatisticalDataPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult)
    {
        ArrayList orders = (ArrayList) result;
        if (success) {
            // A null view or order list drops the result here, which also skips hiding the
            // animation.
            if (presenter.view == null) {
                return;
            }
            if (presenter.orderList == null) {
                return;
            }
            // The adapter was built on this same list, so changing it in place and notifying is
            // enough.
            presenter.orderList.orders.clear();
            presenter.orderList.orders.addAll(orders);
            ((StatisticalDataListActivity) presenter.view).itemsAdapter.notifyDataSetChanged();

        }
        else {
           DebugLog.log(apiResult.message);
        }
        if (presenter.view != null) {
            ((StatisticalDataListActivity) presenter.view).getAnimationHelper().hide();
        }
    }
}
