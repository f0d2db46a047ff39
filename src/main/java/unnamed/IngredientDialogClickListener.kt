package unnamed

import android.view.View
import app.order.dialog.callback.IngredientDialog

/**
 * Button 0 cancels and button 1 confirms the checked ingredient; both close the dialog.
 */
class IngredientDialogClickListener(private val which: Int, private val dialog: IngredientDialog) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (which == 1) {
            dialog.listener?.onSelected(dialog.radioGroup.getIngredient())
        } else {
            dialog.listener?.onCancel()
        }
        dialog.dismiss()
    }
}
