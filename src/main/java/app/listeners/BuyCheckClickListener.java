package app.listeners;

import android.view.View;

import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

public class BuyCheckClickListener implements View.OnClickListener{
	
	public final CustomerPurchaseBuyCheckActivity activity;
	
	public BuyCheckClickListener(CustomerPurchaseBuyCheckActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public void onClick(View v) {
		// fetchShippingFee(0) runs only when isValidForSubmit passes; otherwise the click is ignored.
		if (CustomerPurchaseBuyCheckActivity.isValidForSubmit(activity))
			activity.fetchShippingFee(0);
	}
}
