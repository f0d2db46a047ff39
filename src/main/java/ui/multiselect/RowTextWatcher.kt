/*
 * Keeps the checkbox in step with the editable title without firing the check listener. Non-blank
 * text checks it, and blank or whitespace-only text unchecks it. It then reports the text.
 */
package ui.multiselect

import android.text.Editable
import android.text.TextWatcher

internal class RowTextWatcher(
    private val row: MultiSelectionRow
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        val input = s.toString()
        row.setCheckedWithoutTriggeringListener(!input.isBlank())
        row.onOtherOptionChangedListener?.onOtherOptionEdited(input)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

}
