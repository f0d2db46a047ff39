/*
 * Builds a single-choice list row from row_single_selection: a checkbox plus a title, shown as a
 * fixed label or, when editable, as a text field. Row taps, Done presses and title edits go
 * through listener classes that hold this row, and OptionCheckedListener receives checkbox
 * changes.
 */
package ui.singleselect

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norladex.toBuyStore.R

/**
 * There is no constructor taking a Context and AttributeSet, so this view cannot be inflated from
 * XML, and that lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class SingleSelectionRow(
    context: Context,
    text: String?,
    private val editable: Boolean
) : ConstraintLayout(context) {

    /**
     * This must run before the property initializers below, which look up views in the inflated
     * layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.row_single_selection, this)
    }

    var onSelectIngredientListener: SelectIngredientListener? = null
    var onOtherOptionChangedListener: SingleOtherOptionListener? = null

    private val titleEditText: EditText = findViewById<EditText>(R.id.titleEditText)!!
    private val titleTextView: TextView = findViewById<TextView>(R.id.titleTextView)!!
    private val subTitleTextView: TextView = findViewById<TextView>(R.id.subTitleTextView)!!
    internal val checkBox: CheckBox = findViewById<CheckBox>(R.id.checkBox)!!
    internal val checkedChangeListener = OptionCheckedListener(this)

    init {
        titleTextView.visibility = if (editable) View.GONE else View.VISIBLE
        titleEditText.visibility = if (editable) View.VISIBLE else View.GONE
        checkBox.setOnCheckedChangeListener(checkedChangeListener)
        setOnClickListener(SingleRowClickListener(this))
        titleEditText.setOnEditorActionListener(SingleEditorActionListener(this))
        titleEditText.addTextChangedListener(SingleRowTextWatcher(this))
        // Both listeners are attached before setText, so non-blank initial text checks the box and
        // runs checkedChangeListener during construction.
        if (editable) {
            titleEditText.setText(text)
        } else {
            titleTextView.text = text
        }
    }

    /**
     * Reads whichever title view is shown, so the user's edits are included when the row is
     * editable.
     */
    val ingredientString: String
        get() = if (editable) {
            titleEditText.text.toString()
        } else {
            titleTextView.text.toString()
        }

    /**
     * Detaches the listener so this change fires nothing, then attaches checkedChangeListener
     * again.
     */
    fun setCheckedWithoutTriggeringListener(checked: Boolean) {
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener(checkedChangeListener)
    }

}
