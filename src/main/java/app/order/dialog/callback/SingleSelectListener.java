/*
 * Callback for a choice of one string: it gets the chosen value, or a cancel.
 */
package app.order.dialog.callback;

public interface SingleSelectListener {

    public void onSelected(String selectedTarget);

    public void onCancel();
}
