package ui.singleselect

/**
 * Told by a row when it becomes checked.
 */
interface SelectIngredientListener {
    fun onIngredientSelected(selectedIngredient: String)
}
