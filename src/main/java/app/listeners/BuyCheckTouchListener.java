/*
 * Touch listener that clears the buy-check price field and recalculates the price.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

public class BuyCheckTouchListener implements View.OnTouchListener{

	public final CustomerPurchaseBuyCheckActivity activity;
	
	public BuyCheckTouchListener(CustomerPurchaseBuyCheckActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a non-empty field is cleared, so later touches on an empty field do not refresh
		// again.
		if (activity.priceEditText.getText().toString().length() > 0){
			activity.priceEditText.setText("");
			activity.refreshPrice();
		}
		// Returning false lets the touch continue to the view's normal handling.
		return false;
	}

}
