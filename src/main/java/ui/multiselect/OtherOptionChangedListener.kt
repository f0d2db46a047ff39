package ui.multiselect

/**
 * Events of the typed "other" row: Done pressed, or its text changed.
 */
interface OtherOptionChangedListener {
    fun onOtherOptionChanged()

    fun onOtherOptionEdited(option: String)
}
