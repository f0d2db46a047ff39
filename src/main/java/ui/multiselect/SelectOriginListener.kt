package ui.multiselect

/**
 * Told by a row when its check box changes; the group then reports its checked list.
 */
interface SelectOriginListener {
    fun onSelected(selectedOrigin: String)
}
