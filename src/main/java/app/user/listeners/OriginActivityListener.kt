/*
 * Confirm callback that, on the positive choice, passes the owner's activity to
 * IngredientOriginActivity.discardChanges; the negative choice does nothing.
 */
package app.user.listeners

import app.ui.base.BaseActivity
import com.norladex.toBuyStore.activity.UserSetting.IngredientOriginActivity

class OriginActivityListener(val owner: IngredientOriginActivity.IngredientLoadCallback):BaseActivity.ConfirmCallback{
    override fun onPositiveClick() {
        IngredientOriginActivity.discardChanges(owner.activity)
    }

    override fun onNegativeClick() {
    }

}
