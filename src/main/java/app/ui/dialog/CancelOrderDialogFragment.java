/*
 * Dialog fragment that asks for a reason before an order is cancelled. onCreateView inflates the
 * layout and wires the buttons: cancel dismisses, and confirm passes a non-blank reason to the
 * listener or shows a toast through the base class's showToast. Confirm does not dismiss the
 * dialog itself, so the listener decides whether it closes; show adds the fragment in its own
 * committed transaction.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norladex.toBuyStore.R;

public class CancelOrderDialogFragment extends ToastDialogFragment {

    public Button cancelButton;
    public Button confirmButton;
    public EditText reasonEditText;
    /**
     * Optional; when null, a valid reason is accepted but nothing else happens.
     */
    public CancelOrderListener listener = null;

    // Adds this dialog to the manager in a new transaction and commits it
    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater i = LayoutInflater.from(getContext());
        View v = i.inflate(R.layout.dialog_fragment_cancel_order, container, false);

        reasonEditText = v.findViewById(R.id.reasonEditText);
        cancelButton = v.findViewById(R.id.cancelButton);
        confirmButton = v.findViewById(R.id.confirmButton);
        cancelButton.setOnClickListener(v1 -> {
            dismiss();
        });

        confirmButton.setOnClickListener(v1 -> {
            String reason = reasonEditText.getText().toString();
            // Only whitespace counts as empty, yet the listener receives the untrimmed text, so "
            // late " arrives with its spaces.
            if (reason.trim().isEmpty()) {
                showToast(R.string.reject_order_reason_is_required);
            } else {
                if(listener != null) {
                    listener.onConfirm(reason);
                }
            }
        });
        // getDialog() can be null when the fragment is not shown as a dialog, so the transparent
        // background is only set when both dialog and window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        return v;
    }

    public interface CancelOrderListener{
        void onConfirm(String reason);
    }
}
