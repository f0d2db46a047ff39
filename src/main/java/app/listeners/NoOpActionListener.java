/*
 * Confirm callback whose positive and negative clicks both do nothing; the constructor's activity
 * is not kept.
 */
package app.listeners;

import app.ui.base.BaseActivity.ConfirmCallback;
import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

public class NoOpActionListener implements ConfirmCallback{

	public NoOpActionListener(CustomerPurchaseBuyCheckActivity activity) {
	}
	@Override
	public void onPositiveClick() {
		
	}

	@Override
	public void onNegativeClick() {
		
	}

}
