/*
 * Callback for a choice of several strings: it gets the chosen list, or a cancel.
 */
package app.order.dialog.callback;

import java.util.ArrayList;

public interface MultiSelectListener {

    public void onSelected(ArrayList<String> selectedTargets);

    public void onCancel();
}
