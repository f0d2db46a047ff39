/*
 * Shows a non-cancelable multi-choice dialog of seven preset origins plus one editable extra row,
 * checking the rows that match values passed under EXTRA_SELECTED_ORIGIN_LIST. onCreateView fills
 * OriginCheckBoxGroup, wires cancel and confirm to OriginDialogClickListener and the group to
 * OriginItemListener, then sets the confirm state. Unlike the ingredient dialog, later selections
 * are not copied back into selectedOrigins; the checked values live in the group and are read
 * through getCheckedOriginList.
 */
package app.order.dialog.callback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.dialog.ToastDialogFragment
import ui.multiselect.MultiSelectionRow
import com.norladex.toBuyStore.R
import com.norladex.toBuyStore.view.originOption.OriginCheckBoxGroup
import unnamed.OriginDialogClickListener

class OriginDialog : ToastDialogFragment() {

    /**
     * Preset rows in display order; any selected value outside this list is treated as custom.
     */
    val origins = listOf("台灣", "澳洲", "紐西蘭", "美國", "日本", "越南", "中國大陸")

    var listener: MultiSelectListener? = null

    lateinit var titleView: TextView
    lateinit var cancelButton: Button
    lateinit var confirmButton: Button
    lateinit var originGroup: OriginCheckBoxGroup

    /**
     * Holds only the values passed in; row changes after setup do not update it.
     */
    var selectedOrigins: ArrayList<String> = arrayListOf()


    // Commits allowing state loss so showing after the state was saved does not throw
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * getCheckedOriginList already drops empty text; isNotBlank also ignores whitespace-only text,
     * so confirm needs at least one checked row with real text.
     */
    fun updateConfirmButton() {
        val checkedOriginList = originGroup.getCheckedOriginList()
        confirmButton.isEnabled =
            checkedOriginList.any { checkedOrigin -> checkedOrigin.isNotBlank() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.dialog_ingredient_origin, container, false)
        arguments?.let {
            // A missing list falls back to empty, leaving every row unchecked and confirm
            // disabled.
            selectedOrigins = it.getStringArrayList("EXTRA_SELECTED_ORIGIN_LIST")?: arrayListOf()
        }

        // Same shared layout as the ingredient dialog, so it must also contain originCheckBoxGroup
        // or !! throws.
        cancelButton = view.findViewById<Button>(R.id.cancelButton)!!
        confirmButton = view.findViewById<Button>(R.id.confirmButton)!!
        titleView = view.findViewById<TextView>(R.id.titleTextView)!!
        originGroup = view.findViewById<OriginCheckBoxGroup>(R.id.originCheckBoxGroup)!!

        cancelButton.setOnClickListener(OriginDialogClickListener(0, this))
        confirmButton.setOnClickListener(OriginDialogClickListener(1, this))
        originGroup.onSelectOriginItemListener = OriginItemListener(this)

        // Only the buttons can close the dialog.
        isCancelable = false
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        titleView.setText(R.string.select_origin)

        // 準備選項
        for (item in origins) {
            originGroup.addOriginOption(item, false)
        }

        var otherOptionOrigin = ""

        // Only the first non-preset value fills the extra row; e.g. selected [preset, X, Y] gives
        // an extra row X, while Y gets no row and is not shown as selected.
        for (origin in selectedOrigins){
            if(!origins.contains(origin)){
                otherOptionOrigin = origin
                break
            }
        }
        // 其他
        originGroup.addOriginOption(otherOptionOrigin, true)

        // The set gives each row a constant-time membership check; duplicates in the passed list
        // collapse.
        val selectedOriginSet = hashSetOf<String>()
        for (origin in selectedOrigins) {
            selectedOriginSet.add(origin)
        }

        // Rows are checked or unchecked without firing their listeners, so setup sends no
        // selection events.
        for (i in 0 until originGroup.childCount) {
            val child = originGroup.getChildAt(i)
            if (child is MultiSelectionRow) {
                child.setCheckedWithoutTriggeringListener(
                    selectedOriginSet.contains(child.originString)
                )
            }
        }

        // Reflects the preselection immediately.
        updateConfirmButton()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
