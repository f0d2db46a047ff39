/*
 * Handles the keyboard Done action on the row's editable title by notifying the row's other-option
 * listener, if set, and consuming the event; other actions return false.
 */
package ui.multiselect

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class EditorActionListener(
    private val row: MultiSelectionRow
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            row.onOtherOptionChangedListener?.onOtherOptionChanged()
            true
        } else {
            false
        }

}
