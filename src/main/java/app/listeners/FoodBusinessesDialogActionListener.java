/*
 * Handles the food business registration prompt. Negative closes the dialog activity. Positive
 * opens PersonalSettingActivity with EXTRA_GOTO set to the registration value, then closes the
 * dialog.
 */
package app.listeners;

import android.content.Intent;

import app.ui.base.BaseActivity.ConfirmCallback;
import com.norladex.toBuyStore.activity.FoodBusinessesRegisteredSeqDialogActivity;
import com.norladex.toBuyStore.activity.UserSetting.PersonalSettingActivity;

public class FoodBusinessesDialogActionListener implements ConfirmCallback{

	public final FoodBusinessesRegisteredSeqDialogActivity activity;
	
	public FoodBusinessesDialogActionListener(FoodBusinessesRegisteredSeqDialogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onNegativeClick() {
		activity.finish();
	}

	@Override
	public void onPositiveClick() {
		Intent i = new Intent(activity, PersonalSettingActivity.class);
		i.putExtra("EXTRA_GOTO", "EXTRA_GOTO_FOOD_BUSINESSES_REGISTERED_SEQ");
		// Started for result with request code 68, after which finish closes the dialog activity
		// right away.
		activity.slideInToStartActivityForResult(i, 68);
		activity.finish();
	}

}
