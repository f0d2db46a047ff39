/*
 * Confirm callback whose positive and negative handlers both do nothing, for prompts needing no
 * follow-up.
 */
package app.user.listeners

import app.ui.base.BaseActivity

class NoOpDialogListener : BaseActivity.ConfirmCallback {
    override fun onPositiveClick() {
    }

    override fun onNegativeClick() {
    }
}
