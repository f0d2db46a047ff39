/*
 * Dialog listener that, on confirm, passes the stored text to the delegate activity's callPhone;
 * the negative button does nothing.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivityDelegate;

import app.ui.base.BaseActivity2;

public class ActivityDelegateAction implements BaseActivity2.DialogActionListener {
    public final OrderDetailActivityDelegate delegate;
    public final String text;

    public ActivityDelegateAction(OrderDetailActivityDelegate d, String t) {
        delegate = d;
        text = t;
    }
    @Override
    public void onPositiveClick(){
        // The text is handed over unchanged, so whatever string was given at construction is what
        // callPhone receives.
        delegate.activity.callPhone(text);
    }
    @Override
    public void onNegativeClick(){}
}
