/*
 * Final step of the single-order chain: calls the listener reached through task.delegate.callback
 * with the task's success flag and result and the parsed OrderVo.
 */
package app.callback;

import com.norladex.toBuyStore.model.order.OrderVo;

public class OrderPostTask implements Runnable {
    public final OrderResultTask task;
    public final OrderVo vo;


    public OrderPostTask(OrderResultTask orderResultTask, OrderVo orderVo) {
        this.task = orderResultTask;
        this.vo = orderVo;
    }

    public void run() {
        task.delegate.callback.listener.onResult(task.success, vo, task.result);
    }
}
