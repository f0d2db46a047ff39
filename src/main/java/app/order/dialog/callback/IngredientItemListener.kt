/*
 * Relays IngredientRadioButtonGroup events to IngredientDialog: a selection is stored in
 * selectedIngredient, extra-row edits only refresh the confirm button, and a confirm request
 * clicks confirm only when it is enabled.
 */
package app.order.dialog.callback

import app.store.core.ui.singleselect.SingleSelectItemListener

class IngredientItemListener(val dialog: IngredientDialog) : SingleSelectItemListener {
    override fun onSelected(ingredient: String) {
        dialog.selectedIngredient = ingredient
        dialog.updateConfirmButton()
    }

    override fun onOtherOptionEdited(option: String) {
        dialog.updateConfirmButton()
    }

    override fun onConfirm() {
        if (dialog.confirmButton.isEnabled) {
            // performClick runs the confirm button's own click listener, as a tap would.
            dialog.confirmButton.performClick()
        }
    }
}
