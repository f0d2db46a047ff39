/*
 * Answers the start screen's token prompt. Positive retries the token exchange with the activity's
 * own callback. Negative logs the user out, opens LoginActivity and finishes the start activity.
 */
package app.listeners;

import android.content.Intent;

import com.norladex.toBuyStore.activity.Login.LoginActivity;
import com.norladex.toBuyStore.activity.StartActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.ui.base.BaseActivity.ConfirmCallback;

public class StartActionListener implements ConfirmCallback {

	public final StartActivity.TokenCheckHandler startHandler;

	public StartActionListener(StartActivity.TokenCheckHandler startHandler) {
		this.startHandler = startHandler;
	}

	@Override
	public void onPositiveClick() {
		startHandler.activity.exchangeToken(
				startHandler.activity.exchangeTokenCallback);
	}

	@Override
	public void onNegativeClick() {
		LoginUser.instance.logout();

		Intent i = new Intent();
		i.setClass(startHandler.activity, LoginActivity.class);
		startHandler.activity.startActivity(i);
		// Finishing removes the start screen from the back stack once the login screen is open.
		startHandler.activity.finish();
	}
}
