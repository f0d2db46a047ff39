/*
 * A tap on the row checks its enabled checkbox, and tapping again never unchecks it.
 */
package ui.singleselect

import android.view.View

internal class SingleRowClickListener(
    private val row: SingleSelectionRow
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (row.checkBox.isEnabled) {
            row.checkBox.isChecked = true
        }
    }

}
