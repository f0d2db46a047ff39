/*
 * Ties the single-select row's checkbox to its editable title, then reports the new text to the
 * row's other-option listener, if set.
 */
package ui.singleselect

import android.text.Editable
import android.text.TextWatcher

internal class SingleRowTextWatcher(
    private val row: SingleSelectionRow
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        val input = s.toString()
        // Blank text unchecks silently, but non-blank text goes through the normal setter, so the
        // row's registered check listener runs. The isChecked guards skip changes that would set
        // the current state again.
        if (input.isBlank()) {
            if (row.checkBox.isChecked) {
                row.setCheckedWithoutTriggeringListener(false)
            }
        } else {
            if (!row.checkBox.isChecked) {
                row.checkBox.isChecked = true
            }
        }
        row.onOtherOptionChangedListener?.onOtherOptionEdited(input)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

}
