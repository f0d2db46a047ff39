/*
 * Long-press helper for the URL field. An empty field gets a fixed address prefix, and a filled
 * field gets a port and API path appended; the cursor moves to the end each time.
 */
package app.ui.dialog;

import android.view.View;

public class UrlPrefixLongClickListener implements View.OnLongClickListener {
    public final ChangeBaseUrlDialog dialog;

    public UrlPrefixLongClickListener(ChangeBaseUrlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        if (dialog.urlEditText.getText().length() == 0) {
            dialog.urlEditText.setText("http://192.168.");
            dialog.urlEditText.setSelection(dialog.urlEditText.getText().length());
        } else {
            // The suffix is appended whatever the field already holds, so a second long press adds
            // ":3002/api/v2/" a second time.
            String s = dialog.urlEditText.getText().toString();
            String toAdd = s + ":3002/api/v2/";
            dialog.urlEditText.setText(toAdd);
            dialog.urlEditText.setSelection(toAdd.length());
        }
        // Returning true consumes the long press.
        return true;
    }
}
