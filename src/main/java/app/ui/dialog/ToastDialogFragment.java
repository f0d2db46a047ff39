package app.ui.dialog;

import android.widget.Toast;

import f.m.a.c;

public class ToastDialogFragment extends c {
    public void showToast(int messageId) {
        // When getContext() returns null the message is dropped silently.
        if (getContext() != null) {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
