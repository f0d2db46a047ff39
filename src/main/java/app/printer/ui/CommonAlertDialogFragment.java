package app.printer.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the printer setting dialogs. Their arguments name the result's tag (bundle_dialog_tag),
 * the button labels and whether the parent fragment gets the result (bundle_callback).
 */
public class CommonAlertDialogFragment extends DialogFragment {

    /**
     * Implemented by the fragment that shows the dialog.
     */
    public interface Callback {
        void onDialogResult(String tag, Intent data);
    }

    /**
     * Adds the negative button when the arguments name one.
     */
    public void setupBuilder(AlertDialog.Builder builder) {
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.getString("bundle_label_negative") != null) {
            builder.setNegativeButton(arguments.getString("bundle_label_negative"), null);
        }
    }

    /**
     * Hands the result to the parent fragment, unless bundle_callback is false.
     */
    public void sendResult(String tag, Intent data) {
        if (getArguments().getBoolean("bundle_callback", true)) {
            ((Callback) getParentFragment()).onDialogResult(tag, data);
        }
    }
}
