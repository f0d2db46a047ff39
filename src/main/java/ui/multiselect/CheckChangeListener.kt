package ui.multiselect

import android.widget.CompoundButton

/**
 * Installed at construction; the first setCheckedWithoutTriggeringListener call replaces it with
 * checkedChangeListener.
 */
internal class CheckChangeListener(
    private val row: MultiSelectionRow
) : CompoundButton.OnCheckedChangeListener {

    // Check changes made through this listener are not forwarded anywhere.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }
}
