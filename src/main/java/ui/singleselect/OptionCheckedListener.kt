package ui.singleselect

import android.widget.CompoundButton

/**
 * Reports the row to its select listener when it becomes checked.
 */
internal class OptionCheckedListener(
    private val row: SingleSelectionRow
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            row.onSelectIngredientListener?.onIngredientSelected(row.ingredientString)
        }
    }
}
