/*
 * Copies the current API base URL into the dialog's edit field and moves the cursor to its end, so
 * a custom URL can be edited starting from the active one.
 */
package app.ui.dialog;

import android.view.View;

import app.core.util.ApiClient;

public class CurrentUrlClickListener implements View.OnClickListener {
    public final ChangeBaseUrlDialog dialog;

    public CurrentUrlClickListener(ChangeBaseUrlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.urlEditText.setText(ApiClient.baseUrl);
        dialog.urlEditText.setSelection(dialog.urlEditText.getText().length());
    }
}
