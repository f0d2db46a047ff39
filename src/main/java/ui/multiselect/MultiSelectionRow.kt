/*
 * Builds a multi-select list row from row_multi_selection with a checkbox and a title. The title
 * is a fixed label, or a text field when editable. Taps, Done presses and title edits go through
 * small listener classes that each hold this row.
 */
package ui.multiselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norladex.toBuyStore.R

class MultiSelectionRow(
    context: Context,
    text: String?,
    private val editable: Boolean
) : ConstraintLayout(context) {

    /**
     * This must run before the property initializers below, because they look up views in the
     * inflated layout.
     */
    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.row_multi_selection, this)
    }

    var onSelectOriginListener: SelectOriginListener? = null
    var onOtherOptionChangedListener: OtherOptionChangedListener? = null

    var titleTextView: TextView = findViewById<TextView>(R.id.titleTextView)!!
    var checkBox: CheckBox = findViewById<CheckBox>(R.id.checkBox)!!
    private val titleEditText: EditText = findViewById<EditText>(R.id.titleEditText)!!
    internal val checkedChangeListener = OptionCheckedListener(this)

    init {
        setOnClickListener(RowClickListener(this))
        checkBox.setOnCheckedChangeListener(CheckChangeListener(this))
        titleEditText.setOnEditorActionListener(EditorActionListener(this))
        titleEditText.addTextChangedListener(RowTextWatcher(this))
        titleTextView.visibility = if (editable) View.GONE else View.VISIBLE
        titleEditText.visibility = if (editable) View.VISIBLE else View.GONE
        // The text watcher is attached before setText, so an editable row whose initial text is
        // non-blank starts checked.
        if (editable) {
            titleEditText.setText(text)
        } else {
            titleTextView.text = text
        }
    }

    /**
     * Reads whichever title view is shown, so it reflects the user's edits when the row is
     * editable.
     */
    val originString: String
        get() = if (editable) {
            titleEditText.text.toString()
        } else {
            titleTextView.text.toString()
        }

    /**
     * Detaches the listener so this change fires nothing, then attaches checkedChangeListener.
     */
    fun setCheckedWithoutTriggeringListener(checked: Boolean) {
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener(checkedChangeListener)
    }

}
