/*
 * Base DialogFragment adding showToast, which shows a short toast from a string resource only
 * while the fragment has a context.
 */
package app.ui.dialog;

import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

public class ToastDialogFragment extends DialogFragment {
    public void showToast(int messageId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
