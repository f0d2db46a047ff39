package app.store.core.ui.multiselect

/**
 * Events of an origin check box group for its dialog.
 */
interface MultiSelectItemListener {
    fun onSelected(checkedOriginList: List<String>)

    fun onOtherOptionEdited(option: String)

    fun onConfirm()
}
