/*
 * Follows the same flow as the port-name dialog but for a port settings string: the text field
 * starts with the intent_key_port_settings argument, and the positive button returns the edited
 * text under the same key via sendResult.
 */
package app.printer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class PortSettingsDialogFragment extends CommonAlertDialogFragment {


	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		// There is no factory here, so the caller must set arguments holding the settings text,
		// the positive label and the dialog tag; without arguments the getString calls throw
		// NullPointerException.
		final Bundle arguments = getArguments();

		final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("Please enter the port settings.");
		setupBuilder(dialog);

		final EditText portSettingsInput = new EditText(getActivity());
		portSettingsInput.setInputType(InputType.TYPE_CLASS_TEXT);
		portSettingsInput.setText(arguments.getString("intent_key_port_settings"));
		dialog.setView(portSettingsInput);

		final String tagPositive = arguments.getString("bundle_label_positive");

		final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				final Intent intent = new Intent();
				// Marks the result as positive, with the value equal to the key.
				intent.putExtra("bundle_label_positive", "bundle_label_positive");
				intent.putExtra("intent_key_port_settings", portSettingsInput.getText().toString());
				sendResult(arguments.getString("bundle_dialog_tag"), intent);
				dialog.dismiss();
			}
		};
		dialog.setPositiveButton(tagPositive, positiveListener);

		return dialog.create();
	}
}
