/*
 * Stacks MultiSelectionRow views vertically as independent check boxes and reports changes to
 * onSelectOriginItemListener. Every toggle sends the full list of checked, non-empty values,
 * rebuilt from the children on each call to getCheckedOriginList.
 */
package com.norladex.toBuyStore.view.originOption

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.store.core.ui.multiselect.MultiSelectItemListener
import ui.multiselect.MultiSelectionRow
import ui.multiselect.OtherOptionChangedListener
import ui.multiselect.SelectOriginListener

class OriginCheckBoxGroup(context: Context?, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    var onSelectOriginItemListener: MultiSelectItemListener? = null

    init {
        orientation = VERTICAL
    }

    fun addOriginOption(origin: String, hasOtherOption: Boolean) {
        val selectionRow = MultiSelectionRow(context, origin, hasOtherOption)
        addView(selectionRow)

        // The toggled value is ignored; the listener gets the whole current selection instead.
        selectionRow.onSelectOriginListener = object : SelectOriginListener {
            override fun onSelected(selectedOrigin: String) {
                onSelectOriginItemListener?.onSelected(getCheckedOriginList())
            }
        }

        if (hasOtherOption) {
            selectionRow.onOtherOptionChangedListener = object : OtherOptionChangedListener {
                override fun onOtherOptionChanged() {
                    onSelectOriginItemListener?.onConfirm()
                }

                override fun onOtherOptionEdited(option: String) {
                    // Forwards the row's current originString rather than the edited text passed
                    // in.
                    onSelectOriginItemListener?.onOtherOptionEdited(selectionRow.originString)
                }

            }
        }
    }


    /**
     * Collects checked rows in child order and skips empty text, so a checked extra row left empty
     * adds nothing; a new list is built on each call.
     */
    fun getCheckedOriginList(): ArrayList<String> {
        val checkedOriginList = arrayListOf<String>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is MultiSelectionRow) {
                if (child.checkBox.isChecked && child.originString.isNotEmpty()) {
                    checkedOriginList.add(child.originString)
                }
            }
        }

        return checkedOriginList
    }
}
