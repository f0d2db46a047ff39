/*
 * A tap anywhere on the row toggles its checkbox, unless the checkbox is disabled.
 */
package ui.multiselect

import android.view.View

internal class RowClickListener(
    private val row: MultiSelectionRow
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (row.checkBox.isEnabled) {
            row.checkBox.toggle()
        }
    }

}
