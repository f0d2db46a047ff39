/*
 * Carries no data; RowItemAdapter uses only how many of them a row lists.
 */
package app.printer.ui;

public class SwitchItem {
}
