/*
 * Forwards OriginCheckBoxGroup events to OriginDialog: selection changes and extra-row edits only
 * recompute the confirm button, the passed list is ignored, and a confirm request clicks confirm
 * only if it is enabled.
 */
package app.order.dialog.callback

import app.store.core.ui.multiselect.MultiSelectItemListener

class OriginItemListener(val dialog: OriginDialog) : MultiSelectItemListener {
    override fun onSelected(checkedOriginList: List<String>) {
        dialog.updateConfirmButton()
    }

    override fun onOtherOptionEdited(option: String) {
        dialog.updateConfirmButton()
    }

    override fun onConfirm() {
        if (dialog.confirmButton.isEnabled) {
            dialog.confirmButton.performClick()
        }
    }
}
