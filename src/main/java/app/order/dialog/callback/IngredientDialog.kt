/*
 * Shows a non-cancelable single-choice dialog of five preset ingredients plus one editable extra
 * row, preselecting the value passed under EXTRA_SELECTED_INGREDIENT. onCreateView builds the rows
 * in IngredientRadioButtonGroup, wires both buttons to IngredientDialogClickListener and the group
 * to IngredientItemListener, then sets the confirm button state. That listener writes each
 * selection back into selectedIngredient and calls updateConfirmButton, so confirm stays enabled
 * only while a checked row has non-blank text.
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
import ui.singleselect.SingleSelectionRow
import com.norladex.toBuyStore.R
import com.norladex.toBuyStore.view.ingredientOption.IngredientRadioButtonGroup
import unnamed.IngredientDialogClickListener

class IngredientDialog : ToastDialogFragment() {

    /**
     * Preset rows, added in this order before the extra row; a passed-in value equal to one of
     * them checks that row instead of filling the extra row.
     */
    val ingredientOptions = listOf("豬肉", "牛肉", "羊肉", "雞肉", "茶葉")

    var listener: SingleSelectListener? = null

    lateinit var titleView: TextView
    lateinit var cancelButton: Button
    lateinit var confirmButton: Button
    lateinit var radioGroup: IngredientRadioButtonGroup

    /**
     * Starts empty and is filled from arguments in onCreateView, then overwritten by
     * IngredientItemListener on each selection.
     */
    var selectedIngredient = ""


    // Commits allowing state loss so showing after the state was saved does not throw
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * getIngredient yields the first checked row's text or an empty string, so having nothing
     * checked, or a checked row with blank text, leaves confirm disabled.
     */
    fun updateConfirmButton() {
        confirmButton.isEnabled = radioGroup.getIngredient().isNotBlank()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs here, before the dialog is created, so the no-title style and theme take
        // effect.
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
            // With no arguments or no such key the value stays empty, which later means no row is
            // checked.
            selectedIngredient = it.getString("EXTRA_SELECTED_INGREDIENT", "")
        }

        // Both dialogs inflate dialog_ingredient_origin; each !! throws if that layout lacks the
        // id.
        cancelButton = view.findViewById<Button>(R.id.cancelButton)!!
        confirmButton = view.findViewById<Button>(R.id.confirmButton)!!
        titleView = view.findViewById<TextView>(R.id.titleTextView)!!
        radioGroup = view.findViewById<IngredientRadioButtonGroup>(R.id.ingredientRadioButtonGroup)!!

        // Cancel and confirm share one listener class, told apart by the 0 and 1 passed along with
        // the dialog.
        cancelButton.setOnClickListener(IngredientDialogClickListener(0, this))
        confirmButton.setOnClickListener(IngredientDialogClickListener(1, this))
        radioGroup.onSelectIngredientItemListener = IngredientItemListener(this)

        // Back presses and outside taps no longer dismiss the dialog, so only the buttons close
        // it.
        isCancelable = false
        // These window calls are skipped when no dialog exists.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        titleView.setText(R.string.select_ingredients)

        // 準備選項
        var selectedIngredientIsDefaultOption = false

        for (item in ingredientOptions) {
            radioGroup.addIngredientOption(item, false)
            if (item == selectedIngredient) {
                selectedIngredientIsDefaultOption = true
            }
        }

        // 其他
        if (selectedIngredientIsDefaultOption) {
            // The extra row is added last in both branches. If the value matches a preset the row
            // starts empty, so its text cannot duplicate the preset and check both; otherwise it
            // carries the value, e.g. a custom entry "X" gives an extra row "X".
            radioGroup.addIngredientOption("", true)
        } else {
            radioGroup.addIngredientOption(selectedIngredient, true)
        }

        // With an empty value nothing is checked; otherwise the row whose text equals the value is
        // checked and the others unchecked, without firing row listeners during setup.
        if (selectedIngredient.isNotEmpty()) {
            for (i in 0 until radioGroup.childCount) {
                val child = radioGroup.getChildAt(i)
                if (child is SingleSelectionRow) {
                    child.setCheckedWithoutTriggeringListener(
                        child.ingredientString == selectedIngredient
                    )
                }
            }
        }

        // Runs after preselection so a restored value enables confirm at once.
        updateConfirmButton()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
