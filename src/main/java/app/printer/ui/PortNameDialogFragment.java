/*
 * Asks for a port name in a text field prefilled from the arguments, and on the positive button
 * sends the typed text back through sendResult under the dialog's tag. newInstance fills the
 * argument keys that onCreateDialog reads.
 */
package app.printer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class PortNameDialogFragment extends CommonAlertDialogFragment {

	public static PortNameDialogFragment newInstance(String tag, String portName) {

		final Bundle itemSelection = new Bundle();
		itemSelection.putString("bundle_dialog_tag", tag);
		itemSelection.putBoolean("bundle_cancel", false);
		itemSelection.putBoolean("bundle_callback", true);
		itemSelection.putString("bundle_label_positive", "OK");
		itemSelection.putString("bundle_label_negative", "Cancel");
		itemSelection.putString("intent_key_port_name", portName);

		final PortNameDialogFragment fragment = new PortNameDialogFragment();
		fragment.setArguments(itemSelection);
		// Back presses and outside taps cannot dismiss it, so only the button closes it.
		fragment.setCancelable(false);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		final Bundle arguments = getArguments();

		final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("Please enter the port name.");
		setupBuilder(dialog);

		final EditText portNameInput = new EditText(getActivity());
		portNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		portNameInput.setText(arguments.getString("intent_key_port_name"));
		dialog.setView(portNameInput);

		final String tagPositive = arguments.getString("bundle_label_positive");

		final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				final Intent intent = new Intent();
				// Marks the result as positive; the value is the key string itself.
				intent.putExtra("bundle_label_positive", "bundle_label_positive");
				intent.putExtra("intent_key_port_name", portNameInput.getText().toString());
				// The tag and text are read at click time, so the result holds the edited text
				// rather than the prefilled name.
				sendResult(arguments.getString("bundle_dialog_tag"), intent);
				dialog.dismiss();
			}
		};
		dialog.setPositiveButton(tagPositive, positiveListener);

		return dialog.create();
	}
}
