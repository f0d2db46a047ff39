/*
 * Final step of the order-list chain: calls the listener reached through task.delegate.callback
 * with the task's success flag and result plus the parsed list.
 */
package app.callback;

import java.util.ArrayList;

public class OrderListPostTask implements Runnable {
    public final OrderListResultTask task;
    public final ArrayList list;

    public OrderListPostTask(OrderListResultTask orderListResultTask, ArrayList arrayList) {
        this.task = orderListResultTask;
        this.list = arrayList;
    }

    public void run() {
        task.delegate.callback.listener.onResult(task.success, list, task.result);
    }
}
