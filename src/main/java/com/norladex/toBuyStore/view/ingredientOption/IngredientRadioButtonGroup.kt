/*
 * Stacks SingleSelectionRow views vertically and makes them behave as one radio group, reporting
 * selections, extra-row edits and confirm requests to onSelectIngredientItemListener. Rows are
 * appended by addIngredientOption, and getIngredient reads the current choice back by scanning the
 * children.
 */
package com.norladex.toBuyStore.view.ingredientOption

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ui.singleselect.SelectIngredientListener
import ui.singleselect.SingleOtherOptionListener
import app.store.core.ui.singleselect.SingleSelectItemListener
import ui.singleselect.SingleSelectionRow

class IngredientRadioButtonGroup(context: Context?, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    var onSelectIngredientItemListener: SingleSelectItemListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Each call appends one row; only rows created with hasOtherOption get the edit and confirm
     * callbacks.
     */
    fun addIngredientOption(ingredient: String, hasOtherOption: Boolean): SingleSelectionRow {
        val selectionRow = SingleSelectionRow(context, ingredient, hasOtherOption)
        super.addView(selectionRow)

        // Keeps only the selected row checked, like a radio group
        selectionRow.onSelectIngredientListener = object : SelectIngredientListener {
            override fun onIngredientSelected(selectedIngredient: String) {
                // Rows are matched by text, not by identity, so two rows with equal text would
                // both end up checked; the non-triggering setter keeps this sweep from firing the
                // rows' callbacks again.
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child is SingleSelectionRow) {
                        child.setCheckedWithoutTriggeringListener(
                            selectedIngredient == child.ingredientString
                        )
                    }
                }
                // The group listener hears the choice only after all rows are updated, so
                // getIngredient already returns it.
                onSelectIngredientItemListener?.onSelected(selectedIngredient)
            }
        }
        if (hasOtherOption) {
            selectionRow.onOtherOptionChangedListener = object : SingleOtherOptionListener {
                override fun onOtherOptionChanged() {
                    // A change on the extra row becomes a confirm request rather than a selection.
                    onSelectIngredientItemListener?.onConfirm()
                }

                override fun onOtherOptionEdited(option: String) {
                    onSelectIngredientItemListener?.onOtherOptionEdited(option)
                }
            }
        }

        return selectionRow
    }


    /**
     * Returns the first checked row's text in child order, or an empty string when none is
     * checked.
     */
    fun getIngredient(): String {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is SingleSelectionRow) {
                if (child.checkBox.isChecked) {
                    return child.ingredientString
                }
            }
        }

        return ""
    }
}
