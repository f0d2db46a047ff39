/*
 * Click listener that dismisses its ConfirmDialog; the activity argument is accepted but not kept.
 */
package app.listeners;

import android.view.View;

import com.norladex.toBuyStore.activity.CustomerPurchaseBuyCheckActivity;

import app.ui.dialog.ConfirmDialog;

public class DismissClickListener implements View.OnClickListener{

	public final ConfirmDialog dialog;
	public DismissClickListener(CustomerPurchaseBuyCheckActivity activity,
			ConfirmDialog dialog) {
		this.dialog = dialog;
		
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
