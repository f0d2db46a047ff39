/*
 * Confirm callback whose positive and negative handlers both do nothing; the constructor ignores
 * its activity argument.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;

import app.ui.base.BaseActivity;

public class NoopDialogCallback implements BaseActivity.ConfirmCallback {
    public NoopDialogCallback(OrderDetailActivity a) {}
    @Override public void onPositiveClick() {}
    @Override public void onNegativeClick() {}
}
