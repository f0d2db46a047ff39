package ui.singleselect

/**
 * The single-choice "other" row reports the same events as the multiple-choice one.
 */
typealias SingleOtherOptionListener = ui.multiselect.OtherOptionChangedListener
