package ui.multiselect

import android.widget.CompoundButton

/**
 * Reports every check change of the row to its select listener.
 */
internal class OptionCheckedListener(
    private val row: MultiSelectionRow
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        row.onSelectOriginListener?.onSelected(row.originString)
    }
}
