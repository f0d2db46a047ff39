/*
 * Holds a SystemNoticeDialog in an object that can be passed where a
 * NoticeDialogAdapter.NoticeDialogListener is expected.
 */
package app.ui.dialog;

import app.adapter.NoticeDialogAdapter;

public  class DialogListenerHolder implements NoticeDialogAdapter.NoticeDialogListener{
	
	public final SystemNoticeDialog dialog;
	
	public DialogListenerHolder(SystemNoticeDialog systemNoticeDialog) {
		this.dialog = systemNoticeDialog;
	}
}
