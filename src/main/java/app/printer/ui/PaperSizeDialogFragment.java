/*
 * Shows a list dialog of three paper widths and hands the chosen width to the parent fragment as
 * an Intent extra, sent under the dialog tag from the arguments.
 */
package app.printer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class PaperSizeDialogFragment extends CommonAlertDialogFragment {

	public CommonAlertDialogFragment.Callback callback;

	public DialogInterface.OnClickListener sizeClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Indices 0, 1 and 2 map to 384, 576 and 832; any other index keeps 576.
			int paperSize = 576;
			switch (which) {
				case 0:
					paperSize = 384;
					break;
				case 1:
					paperSize = 576;
					break;
				case 2:
					paperSize = 832;
					break;
			}
			Intent intent = new Intent();
			intent.putExtra("bundle_key_paper_size", paperSize);
			callback.onDialogResult(getArguments().getString("bundle_dialog_tag"), intent);
			dismiss();
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Instantiate the dialog builder with its constructor
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("請選擇紙張尺寸");

		String[] sizeItems = {
				"2英吋 (約6公分紙寬)",
				"3英吋 (約8公分紙寬)(原廠機附的紙捲)",
				"4英吋 (約10公分紙寬)",
		};

		builder.setItems(sizeItems, sizeClickListener);

		setupBuilder(builder);
		// The parent fragment must implement Callback; the cast is made at creation so that
		// sizeClickListener can use it on a later click.
		this.callback = (CommonAlertDialogFragment.Callback) getParentFragment();

		return builder.create();

	}
}
