/*
 * Binds a PrintJob to ReceiptRenderer by storing it in the inherited data field.
 */
package app.printer.model;

import app.printer.PrintJob;

public class SettingsHolder extends ReceiptRenderer {

	public SettingsHolder(PrintJob data) {
		this.data = data;
	}
}
