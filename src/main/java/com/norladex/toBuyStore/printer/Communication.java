package com.norladex.toBuyStore.printer;

/**
 * Printer port exchange results, reported by PrintTask.
 */
public class Communication {

	/**
	 * Outcome of a printer port exchange. Success is the only non-error value.
	 */
	public enum Result {
		Success,
		ErrorUnknown,
		ErrorOpenPort,
		ErrorBeginCheckedBlock,
		ErrorEndCheckedBlock,
		ErrorWritePort,
		ErrorReadPort
	}
}
