package unnamed

import android.view.View
import app.order.dialog.callback.OriginDialog

/**
 * Button 0 cancels and button 1 confirms the checked origins; both close the dialog.
 */
class OriginDialogClickListener(private val which: Int, private val dialog: OriginDialog) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (which == 1) {
            dialog.listener?.onSelected(dialog.originGroup.getCheckedOriginList())
        } else {
            dialog.listener?.onCancel()
        }
        dialog.dismiss()
    }
}
