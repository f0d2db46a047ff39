package app.printer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import f.b.k.h_2;

/**
 * Same flow as the port name dialog, but for the port settings value. The arguments must hold the
 * tag and the positive label.
 */
public class PortSettingsDialogFragment extends CommonAlertDialogFragment {


	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		final Bundle arguments = getArguments();

		final h_2.a dialog = new h_2.a(getActivity());
		dialog.a.f = "Please enter the port settings.";
		setupBuilder(dialog);

		final EditText portSettingsInput = new EditText(getActivity());
		portSettingsInput.setInputType(InputType.TYPE_CLASS_TEXT);
		portSettingsInput.setText(arguments.getString("intent_key_port_settings"));
		dialog.a.t = portSettingsInput;
		dialog.a.s = 0;
		dialog.a.u = false;

		final String tagPositive = arguments.getString("bundle_label_positive");

		final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				final Intent intent = new Intent();
				intent.putExtra("bundle_label_positive", "bundle_label_positive");
				// Read back under the same key that was used to prefill the field.
				intent.putExtra("intent_key_port_settings", portSettingsInput.getText().toString());
				sendResult(arguments.getString("bundle_dialog_tag"), intent);
				dialog.dismiss();
			}
		};
		dialog.a.h = tagPositive;
		dialog.a.i = positiveListener;

		return dialog.a();
	}
}
