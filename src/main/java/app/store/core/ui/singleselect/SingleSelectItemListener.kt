package app.store.core.ui.singleselect

/**
 * Events of an ingredient radio group for its dialog.
 */
interface SingleSelectItemListener {
    fun onSelected(ingredient: String)

    fun onOtherOptionEdited(option: String)

    fun onConfirm()
}
